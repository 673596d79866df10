public final class Soldier {
    String name;
    short id;
    byte ownerId;
    byte headId;
    byte location;
    byte level;
    short attack;
    short defense;
    short speed;
    short range;
    short accuracy;
    byte attackGrowth;
    byte defenseGrowth;
    byte speedGrowth;
    byte rangeGrowth;
    byte accuracyGrowth;
    short price;
    byte prevLocation;
    int xp;
    boolean alive;
    boolean selected;
    byte prevLevel;
    short prevAttack;
    short prevDefense;
    short prevSpeed;
    short prevRange;
    short prevAccuracy;

    /**
     * Scales price by (level * 20 + 80) / 200, so level 1 gives half and level 6 gives full; price
     * 300 at level 1 gives 150.
     */
    public final int getEffectivePrice() {
        return this.price * (this.level * 20 + 80) / 200;
    }

    Soldier() {
    }
}
