/**
 * Field-only record with no behaviour of its own.
 */
public final class SkillInfo {
    String label;
    byte minLevel;
    byte maxLevel;
    short cost;
    short power;
    int duration;
}
