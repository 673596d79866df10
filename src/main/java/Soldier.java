public final class Soldier {
    String name;
    short typeId;
    byte row;
    byte col;
    byte facing;
    byte level;
    short attack;
    short defense;
    short speed;
    short range;
    short accuracy;
    byte moveRange;
    byte ammo;
    byte stance;
    byte morale;
    byte fatigue;
    short maxHp;
    byte sprite;
    int xp;
    boolean alive;
    boolean hidden;
    byte tier;
    short baseAttack;
    short baseDefense;
    short baseSpeed;
    short baseRange;
    short baseMorale;

    /**
     * Scales maxHp by (level * 20 + 80) / 200, so level 1 gives half and level 6 gives full; maxHp
     * 300 at level 1 gives 150.
     */
    public final int getEffectiveHp() {
        return this.maxHp * (this.level * 20 + 80) / 200;
    }

    Soldier() {
    }
}
