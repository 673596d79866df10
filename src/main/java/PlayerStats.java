/**
 * Field-only record; level starts at 7 and the three indices start at -1.
 */
public final class PlayerStats {
    String name;
    byte level = 7;
    byte rank;
    int exp;
    short hp;
    short targetIndex = -1;
    short skillIndex = -1;
    short itemIndex = -1;
    short statusFlags;
    short mp = 0;
    int gold;

    PlayerStats() {
    }
}
