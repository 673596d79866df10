/**
 * Skill record holding a label, effect type, kind, amount range and amount.
 */
public final class SkillInfo {
    String label;
    byte effectType;
    byte kind;
    short minAmount;
    short maxAmount;
    int amount;
}
