/**
 * A city's record: ownerId starts at 7 (no owner) and the three stationed generals start at -1.
 */
public final class PlayerStats {
    String name;
    byte ownerId = 7;
    byte rank;
    int wealth;
    short garrison;
    short general1 = -1;
    short general2 = -1;
    short general3 = -1;
    short maxGarrison;
    short food = 0;
    int production;

    PlayerStats() {
    }
}
