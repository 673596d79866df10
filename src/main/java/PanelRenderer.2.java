import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class PanelRenderer {
    static short panelWidth;
    static short panelHeight;
    static short panelX;
    static short panelY;
    static short innerX;
    static short innerWidth;
    public static MonsterType[] items;
    public static Soldier[] generals;
    public static StringTable[] castles;
    public static SkillInfo[] buildings;
    static Image[] images;
    static Image[] bgImages;
    static Image[] icons;
    static RichRole[] armies;
    static Soldier[] soldiers;
    static int visibleRows;
    /**
     * The cell width is measured from one fixed glyph and narrowed to a byte, so widths above 127
     * would wrap.
     */
    static final byte charWidth = (byte)font.charWidth('\u6b63');
    /**
     * Rows are the font height plus 2 pixels of spacing.
     */
    static final byte rowHeight = (byte)(fontHeight + 2);
    static int tickCount;
    private static String[] menuItems = new String[]{"\u5b58\u50a8\u8fdb\u5ea6", "\u8bfb\u53d6\u8fdb\u5ea6", "\u6e38\u620f\u8bbe\u7f6e", "\u9000\u51fa\u6e38\u620f"};
    private static String[] infoMenuItems = new String[]{"\u5173\u5361\u4fe1\u606f", "\u4e3b\u516c\u4fe1\u606f", "\u6b66\u5c06\u4fe1\u606f", "\u57ce\u6c60\u4fe1\u606f", "\u67e5\u770b\u5730\u56fe"};
    static String footerText = "\u6e38\u620f\u4e2d\u5fc3games.example";
    static int[] defaultSlots = new int[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
    private static int[] rowOrder;
    private static int[] slotOrder;
    static String[] labels;
    public static byte dialogKind;
    static byte flagA;
    private static String[] captions;
    private static String[] chatTexts;
    private static int[] counts;

    // Picks a random event and applies its effect to the player or to all members.
    public static void applyEvent() {
        int i;
        int n;
        int n2;
        // The drawn index stays in pendingOpCode, so state 133 can read which event fired. The
        // code uses randomInRange's upper bound as exclusive, both here and in the other draws
        // that pick an index.
        GameScreen2.pendingOpCode = (short)(i = PanelRenderer.randomInRange(0, buildings.length));
        // The amount is rerolled only when both bounds are set (not -1). Otherwise the stored
        // amount is used as it is.
        if (!(buildings[GameScreen2.pendingOpCode].minAmount == -1 || buildings[GameScreen2.pendingOpCode].maxAmount == -1)) {
            buildings[GameScreen2.pendingOpCode].amount = n = PanelRenderer.randomInRange(buildings[GameScreen2.pendingOpCode].minAmount, buildings[GameScreen2.pendingOpCode].maxAmount + 1);
        }
        switch (buildings[GameScreen2.pendingOpCode].effectType) {
            case 0:
                GameScreen2.playerHero.gold += buildings[GameScreen2.pendingOpCode].amount;
                break;
            case 1:
                GameScreen2.playerHero.troops += buildings[GameScreen2.pendingOpCode].amount;
                break;
            case 2:
                GameScreen2.playerHero.gold -= buildings[GameScreen2.pendingOpCode].amount;
                if (GameScreen2.playerHero.gold > 0) break;
                GameScreen2.playerHero.gold = 0;
                break;
            case 3:
                GameScreen2.playerHero.troops -= buildings[GameScreen2.pendingOpCode].amount;
                if (GameScreen2.playerHero.troops > 0) break;
                GameScreen2.playerHero.troops = 0;
                break;
            case 4:
                // This overwrites the stored percentage with the actual loss, so later readers see
                // the real amount. Example: 2500 gold at 20 gives 500.
                buildings[GameScreen2.pendingOpCode].amount = GameScreen2.playerHero.gold * buildings[GameScreen2.pendingOpCode].amount / 100;
                GameScreen2.playerHero.gold -= buildings[GameScreen2.pendingOpCode].amount;
                if (GameScreen2.playerHero.gold > 0) break;
                GameScreen2.playerHero.gold = 0;
                break;
            case 5:
                buildings[GameScreen2.pendingOpCode].amount = GameScreen2.playerHero.troops * buildings[GameScreen2.pendingOpCode].amount / 100;
                GameScreen2.playerHero.troops -= buildings[GameScreen2.pendingOpCode].amount;
                if (GameScreen2.playerHero.troops >= 0) break;
                GameScreen2.playerHero.troops = 0;
                break;
            case 6:
                if (GameScreen2.playerHero.items.size() < 6) {
                    // Inventory is capped at six items. A draw of category 7 is replaced by
                    // items[2].
                    MonsterType monsterType = items[n2 = PanelRenderer.randomInRange(0, items.length)];
                    if (monsterType.category != 7) {
                        GameScreen2.playerHero.items.addElement(monsterType);
                        break;
                    }
                    GameScreen2.playerHero.items.addElement(items[2]);
                }
                break;
            case 7:
                if (GameScreen2.playerHero.items.size() > 0) {
                    MonsterType monsterType = (MonsterType)GameScreen2.playerHero.items.elementAt(n = PanelRenderer.randomInRange(0, GameScreen2.playerHero.items.size()));
                    // removeElement drops the first equal entry, which may not be the one at the
                    // drawn index if the same object appears twice.
                    GameScreen2.playerHero.items.removeElement(monsterType);
                }
                break;
            case 8:
                GameScreen2.playerHero.invincible = true;
                break;
            case 9:
                GameScreen2.playerHero.pendingEvent = (byte)buildings[GameScreen2.pendingOpCode].amount;
                break;
            case 10:
                GameScreen2.playerHero.gold -= buildings[GameScreen2.pendingOpCode].amount;
                if (GameScreen2.playerHero.gold <= 0) {
                    GameScreen2.playerHero.gold = 0;
                }
                GameScreen2.playerHero.pendingEvent = 1;
                break;
            case 11:
                GameScreen2.chooseIndex = (short)buildings[GameScreen2.pendingOpCode].amount;
                GameScreen2.selectedSlot = 1;
                GameScreen2.selectPending = true;
                break;
            case 12:
                GameScreen2.chooseIndex = (short)buildings[GameScreen2.pendingOpCode].amount;
                GameScreen2.selectedSlot = 0;
                GameScreen2.selectPending = true;
                break;
            case 13:
                // recruit a random general that is not yet in play
                n2 = 0;
                // This collects every general that is not alive, apart from index 191, as a
                // recruit candidate.
                int[] nArray = new int[generals.length];
                int n7 = 0;
                while (n7 < generals.length) {
                    if (!generals[n7].alive && n7 != 191) {
                        nArray[n2] = n7;
                        ++n2;
                    }
                    ++n7;
                }
                Soldier soldier = generals[nArray[PanelRenderer.randomInRange(0, n2)]];
                soldier.alive = true;
                soldier.row = (byte)GameScreen2.playerHero.roleId;
                n7 = 0;
                while (n7 < generals.length) {
                    nArray[n7] = 0;
                    ++n7;
                }
                // Hands hold at most nine cards. Overflow goes to spareCards, which is created on
                // first use. The facing value differs between a hand card (-1) and a spare card
                // (99).
                if (GameScreen2.playerHero.handCards.size() < 9) {
                    soldier.facing = -1;
                    GameScreen2.playerHero.handCards.addElement(soldier);
                    break;
                }
                if (GameScreen2.playerHero.spareCards == null) {
                    GameScreen2.playerHero.spareCards = new Vector<>();
                }
                soldier.facing = 99;
                GameScreen2.playerHero.spareCards.addElement(soldier);
                break;
            case 14:
                GameScreen2.playerHero.linkMatchPending = true;
                break;
            case 15:
                n7 = 0;
                while (n7 < GameScreen2.members.size()) {
                    RichRole richRole = (RichRole)GameScreen2.members.elementAt(n7);
                    RichRole richRole2 = richRole;
                    // Every member loses the amount, and gold is clamped at zero. The gift in case
                    // 16 has no upper cap.
                    richRole.gold -= buildings[GameScreen2.pendingOpCode].amount;
                    if (richRole2.gold <= 0) {
                        richRole2.gold = 0;
                    }
                    ++n7;
                }
                break;
            case 16:
                n7 = 0;
                while (n7 < GameScreen2.members.size()) {
                    RichRole richRole = (RichRole)GameScreen2.members.elementAt(n7);
                    RichRole richRole3 = richRole;
                    richRole.gold += buildings[GameScreen2.pendingOpCode].amount;
                    ++n7;
                }
                break;
        }
        // Every event, including an unknown effect type, ends in state 133.
        GameScreen.setState((short) 133);
    }

    public static int getLevelFrame(short s) {
        // Each band is 20 wide, covering 0..199 with frames 70..79. Example: 45 gives 72. Negative
        // values give 70, and 200 or more gives 0.
        if (s < 20) {
            return 70;
        }
        if (s < 40) {
            return 71;
        }
        if (s < 60) {
            return 72;
        }
        if (s < 80) {
            return 73;
        }
        if (s < 100) {
            return 74;
        }
        if (s < 120) {
            return 75;
        }
        if (s < 140) {
            return 76;
        }
        if (s < 160) {
            return 77;
        }
        if (s < 180) {
            return 78;
        }
        if (s < 200) {
            return 79;
        }
        return 0;
    }

    public static String getStatusText() {
        String string = null;
        // Tip text is chosen in three groups: tempBonusB equal to 1, equal to armies.length, or
        // anything else. Once tempBonusB is not 1, armies must already be built. Role ids outside
        // 0..6 return null.
        if (GameScreen2.selectedHero.tempBonusB == 1) {
            switch (GameScreen2.selectedHero.roleId) {
                case 0: {
                    string = GameScreen2.tipTexts[21];
                    break;
                }
                case 1: {
                    string = GameScreen2.tipTexts[22];
                    break;
                }
                case 2: {
                    string = GameScreen2.tipTexts[23];
                    break;
                }
                case 3: {
                    string = GameScreen2.tipTexts[25];
                    break;
                }
                case 4: {
                    string = GameScreen2.tipTexts[19];
                    break;
                }
                case 5: {
                    string = GameScreen2.tipTexts[20];
                    break;
                }
                case 6: {
                    string = GameScreen2.tipTexts[24];
                    break;
                }
            }
        } else if (GameScreen2.selectedHero.tempBonusB == armies.length) {
            switch (GameScreen2.selectedHero.roleId) {
                case 0: {
                    string = GameScreen2.tipTexts[35];
                    break;
                }
                case 1: {
                    string = GameScreen2.tipTexts[36];
                    break;
                }
                case 2: {
                    string = GameScreen2.tipTexts[37];
                    break;
                }
                case 3: {
                    string = GameScreen2.tipTexts[39];
                    break;
                }
                case 4: {
                    string = GameScreen2.tipTexts[33];
                    break;
                }
                case 5: {
                    string = GameScreen2.tipTexts[34];
                    break;
                }
                case 6: {
                    string = GameScreen2.tipTexts[38];
                    break;
                }
            }
        } else {
            switch (GameScreen2.selectedHero.roleId) {
                case 0: {
                    string = GameScreen2.tipTexts[28];
                    break;
                }
                case 1: {
                    string = GameScreen2.tipTexts[29];
                    break;
                }
                case 2: {
                    string = GameScreen2.tipTexts[30];
                    break;
                }
                case 3: {
                    string = GameScreen2.tipTexts[32];
                    break;
                }
                case 4: {
                    string = GameScreen2.tipTexts[26];
                    break;
                }
                case 5: {
                    string = GameScreen2.tipTexts[27];
                    break;
                }
                case 6: {
                    string = GameScreen2.tipTexts[31];
                    break;
                }
            }
        }
        return string;
    }

    // Resolves a battle between the player and the current target role.
    public static void fight() {
        // selectBestCards must run before getTroopPower and getRollScore, because both read the
        // first three entries of selectedCards.
        GameScreen2.clearSelection();
        RichRole.selectBestCards(GameScreen2.playerHero.currentNode, GameScreen2.playerHero);
        RichRole.selectBestCards(GameScreen2.playerHero.currentNode, RichRole.targetRole);
        GameScreen2.playerHero.baseAttack = PanelRenderer.getTroopPower(GameScreen2.playerHero);
        RichRole.targetRole.baseAttack = PanelRenderer.getTroopPower(RichRole.targetRole);
        // Each getRollScore call draws a fresh random term, so the value tested here and the
        // values later subtracted from power and troops can all differ. This branch runs only when
        // both sides' power exceeds five times the other side's roll, and settles the fight in one
        // exchange.
        if (GameScreen2.playerHero.baseAttack > 5 * PanelRenderer.getRollScore(RichRole.targetRole, GameScreen2.playerHero.currentNode) && RichRole.targetRole.baseAttack > 5 * PanelRenderer.getRollScore(GameScreen2.playerHero, GameScreen2.playerHero.currentNode)) {
            GameScreen2.playerHero.baseAttack -= 5 * PanelRenderer.getRollScore(RichRole.targetRole, GameScreen2.playerHero.currentNode);
            GameScreen2.playerHero.troops -= 5 * PanelRenderer.getRollScore(RichRole.targetRole, GameScreen2.playerHero.currentNode);
            if (GameScreen2.playerHero.troops <= 0) {
                GameScreen2.playerHero.troops = 0;
            }
            RichRole.targetRole.baseAttack -= 5 * PanelRenderer.getRollScore(GameScreen2.playerHero, GameScreen2.playerHero.currentNode);
            // In battle mode 1 the target's losses come out of the city garrison instead of the
            // target's troops. The target's troops are still clamped at zero afterwards.
            if (GameScreen2.battleMode == 1) {
                GameScreen2.playerHero.currentNode.cityInfo.garrison -= 5 * PanelRenderer.getRollScore(GameScreen2.playerHero, GameScreen2.playerHero.currentNode);
            } else {
                RichRole.targetRole.troops -= 5 * PanelRenderer.getRollScore(GameScreen2.playerHero, GameScreen2.playerHero.currentNode);
            }
            if (RichRole.targetRole.troops <= 0) {
                RichRole.targetRole.troops = 0;
            }
            if (GameScreen2.playerHero.baseAttack > RichRole.targetRole.baseAttack) {
                GameScreen2.playerHero.canCounter = true;
            } else {
                RichRole.targetRole.canCounter = true;
            }
            if (GameScreen2.playerHero.baseAttack <= 0) {
                GameScreen2.playerHero.baseAttack = 0;
            }
            if (RichRole.targetRole.baseAttack <= 0) {
                RichRole.targetRole.baseAttack = 0;
            }
        } else {
            // The starting power of each side is kept so that a side driven below zero loses
            // exactly its starting power as troops.
            int n2 = GameScreen2.playerHero.baseAttack;
            int n3 = RichRole.targetRole.baseAttack;
            // trade blows round by round until one side runs out
            do {
                GameScreen2.playerHero.baseAttack -= PanelRenderer.getRollScore(RichRole.targetRole, GameScreen2.playerHero.currentNode);
                RichRole.targetRole.baseAttack -= PanelRenderer.getRollScore(GameScreen2.playerHero, GameScreen2.playerHero.currentNode);
                // baseSpeed collects the damage taken over the rounds and is later subtracted from
                // troops.
                GameScreen2.playerHero.baseSpeed += PanelRenderer.getRollScore(RichRole.targetRole, GameScreen2.playerHero.currentNode);
                RichRole.targetRole.baseSpeed += PanelRenderer.getRollScore(GameScreen2.playerHero, GameScreen2.playerHero.currentNode);
                if (GameScreen2.playerHero.baseAttack < 0) {
                    GameScreen2.playerHero.baseSpeed = n2;
                    GameScreen2.playerHero.baseAttack = 0;
                }
                if (RichRole.targetRole.baseAttack < 0) {
                    RichRole.targetRole.baseSpeed = n3;
                    RichRole.targetRole.baseAttack = 0;
                }
            } while (GameScreen2.playerHero.baseAttack > 0 && RichRole.targetRole.baseAttack > 0);
            // If both sides reach zero in the same round, the target wins the tie and gets 10
            // power back.
            if (GameScreen2.playerHero.baseAttack <= 0 && RichRole.targetRole.baseAttack <= 0) {
                RichRole.targetRole.canCounter = true;
                RichRole.targetRole.baseAttack += 10;
            } else if (GameScreen2.playerHero.baseAttack <= 0) {
                RichRole.targetRole.canCounter = true;
            } else {
                GameScreen2.playerHero.canCounter = true;
            }
            GameScreen2.playerHero.troops -= GameScreen2.playerHero.baseSpeed;
            if (GameScreen2.playerHero.troops <= 0) {
                GameScreen2.playerHero.troops = 0;
            }
            if (GameScreen2.battleMode == 1) {
                GameScreen2.playerHero.currentNode.cityInfo.garrison -= RichRole.targetRole.baseSpeed;
            } else {
                RichRole.targetRole.troops -= RichRole.targetRole.baseSpeed;
            }
            if (RichRole.targetRole.troops <= 0) {
                RichRole.targetRole.troops = 0;
            }
        }
    }

    public static int getCityStrength(CityMarker cityMarker) {
        if (cityMarker.frame == -1 || cityMarker.cityInfo.generalA == -1) {
            return cityMarker.cityInfo.strength;
        }
        // Defence 50 leaves strength unchanged. Example: strength 100, defence 75, wealth 20000,
        // garrison 300 → 150 + 20 − 30 = 140. Without a city frame or a first general, the raw
        // strength is returned.
        return cityMarker.cityInfo.strength * generals[cityMarker.cityInfo.generalA].defense / 50 + cityMarker.cityInfo.wealth / 1000 - cityMarker.cityInfo.garrison / 10;
    }

    public static int getHitDamage(Soldier soldier) {
        int n;
        // Role 1 adds one to the divisor, so its hits deal less damage.
        return n = PanelRenderer.getBaseDamage(soldier) / (PanelRenderer.randomInRange(1, 4) + (GameScreen2.playerHero.roleId == 1 ? 1 : 0));
    }

    public static int getBaseDamage(Soldier soldier) {
        int n;
        // Example: attack 20, scrollSpeed 2 → 20*15*2/10 = 60.
        return n = soldier.attack * 15 * GameScreen2.scrollSpeed / 10;
    }

    public static int getDefendedDamage(Soldier soldier) {
        int n = 0;
        if (GameScreen2.playerHero.roleId == 1) {
            n = 1;
        }
        // scrollDepth must be non-zero unless the player is role 1, or this integer division
        // throws ArithmeticException.
        return PanelRenderer.getBaseDamage(soldier) / (GameScreen2.scrollDepth + n);
    }

    public static void scanWaitList() {
        for (int i = 0; i < GameScreen2.playerHero.handCards.size(); i++) {
            GameScreen2.playerHero.handCards.elementAt(i);
            for (int j = i + 1; j < GameScreen2.playerHero.handCards.size(); j++) {
                GameScreen2.playerHero.handCards.elementAt(j);
            }
        }
    }

    public static void sortGeneralsByRank() {
        if (soldiers != null) {
            soldiers = null;
        }

        for (int i = 0; i < GameScreen2.playerHero.handCards.size(); i++) {
            GameScreen2.playerHero.handCards.elementAt(i);
        }

        // every hand card except the first
        soldiers = new Soldier[GameScreen2.playerHero.handCards.size() - 1];

        for (int j = 1; j < GameScreen2.playerHero.handCards.size(); j++) {
            Soldier card = (Soldier) GameScreen2.playerHero.handCards.elementAt(j);
            soldiers[j - 1] = card;
        }

        if (soldiers.length > 1) {
            for (int i = 0; i < soldiers.length - 1; i++) {
                for (int j = i + 1; j < soldiers.length; j++) {
                    // This is an exchange sort, highest defence first. Generals with equal defence
                    // may change order.
                    if (soldiers[j].defense > soldiers[i].defense) {
                        Soldier general = soldiers[j];
                        soldiers[j] = soldiers[i];
                        soldiers[i] = general;
                    }
                }
            }
        }
    }

    public static void sortPlayersByScore() {
        if (armies != null) {
            armies = null;
        }

        armies = new RichRole[GameScreen2.members.size()];

        for (int i = 0; i < GameScreen2.members.size(); i++) {
            armies[i] = (RichRole) GameScreen2.members.elementAt(i);
            if (armies[i].visitedNodes != null) {
                armies[i].tempBonusA = 0;

                for (int j = 0; j < armies[i].visitedNodes.size(); j++) {
                    CityMarker city = (CityMarker) armies[i].visitedNodes.elementAt(j);
                    // tempBonusA is reused to hold the total score of each member's visited
                    // cities, and the sort below ranks members by it.
                    armies[i].tempBonusA = armies[i].tempBonusA + city.cityInfo.score;
                }
            } else {
                armies[i].tempBonusA = 0;
            }
        }

        for (int i = 0; i < armies.length - 1; i++) {
            for (int j = i + 1; j < armies.length; j++) {
                // Members are sorted by descending total, so armies[0] holds the top score.
                if (armies[j].tempBonusA > armies[i].tempBonusA) {
                    RichRole army = armies[j];
                    armies[j] = armies[i];
                    armies[i] = army;
                }
            }
        }
    }

    public static void scanHandCards(RichRole richRole, CityMarker cityMarker) {
        for (int i = 0; i < richRole.handCards.size(); i++) {
            richRole.handCards.elementAt(i);
            for (int j = i + 1; j < richRole.handCards.size(); j++) {
                richRole.handCards.elementAt(j);
            }
        }
    }

    /**
     * Current stats are copied into the base fields first, so callers can compare values from
     * before and after the level-up. Levels rise while xp is strictly above level*500. The xp
     * taken away is the threshold of the new level.
     */
    public static boolean tryLevelUp(int index) {
        generals[index].tier = generals[index].level;
        generals[index].baseAttack = generals[index].attack;
        generals[index].baseDefense = generals[index].defense;
        generals[index].baseSpeed = generals[index].speed;
        generals[index].baseRange = generals[index].range;
        generals[index].baseMorale = generals[index].accuracy;
        if (generals[index].xp > generals[index].level * 500) {
            do {
                generals[index].level++;
                generals[index].xp -= generals[index].level * 500;
                generals[index].attack += generals[index].moveRange;
                generals[index].defense += generals[index].ammo;
                generals[index].speed += generals[index].stance;
                generals[index].range += generals[index].morale;
                generals[index].accuracy += generals[index].fatigue;
            } while (generals[index].xp > generals[index].level * 500);

            return true;
        }

        return false;
    }

    public static void addExp(int index, RichRole richRole, int n) {
        int count = 10;
        if (richRole.roleId == 2) {
            count = 12;
        }

        // Role 2 earns 12/10 of the experience. Example: 50 becomes 60.
        generals[index].xp += n * count / 10;
    }

    public static void addTrainingExp(int index, RichRole richRole, int n) {
        int count = 10;
        if (richRole.roleId == 2) {
            count = 12;
        }

        // Mode 0 gives 40 xp (48 for role 2), mode 1 gives 20 (24). Any other mode gives nothing.
        if (n == 0) {
            generals[index].xp += count * 40 / 10;
        } else if (n == 1) {
            generals[index].xp += count * 20 / 10;
        }
    }

    public static int getCityTax(CityMarker cityMarker) {
        int n = 0;
        int n2 = 0;
        switch (cityMarker.cityInfo.tier) {
            case 0: {
                n2 = 500000;
                n = 4000;
                break;
            }
            case 1: {
                n2 = 200000;
                n = 2000;
                break;
            }
            case 2: {
                n2 = 50000;
                n = 500;
                break;
            }
            case 3: {
                n2 = 0;
                n = 0;
                break;
            }
        }

        int worth;
        // Only wealth above the tier floor is taxed. Tier 3 has no floor and no base. Example:
        // tier 1, wealth 300000 → (100000/100 + 2000) = 3000, and a roll of 10 keeps it at 3000.
        // An unknown tier behaves like tier 3.
        return worth = ((cityMarker.cityInfo.wealth - n2) / 100 + n) * randomInRange(8, 12) / 10;
    }

    public static int getAttackValue(CityMarker cityMarker, RichRole richRole) {
        int n = 0;
        int n2 = 0;
        if (cityMarker.cityInfo.generalA != -1) {
            n2 += getSoldierStat(cityMarker, generals[cityMarker.cityInfo.generalA]);
        }
        if (cityMarker.cityInfo.generalB != -1) {
            n2 += getSoldierStat(cityMarker, generals[cityMarker.cityInfo.generalB]);
        }
        if (cityMarker.cityInfo.generalC != -1) {
            n2 += getSoldierStat(cityMarker, generals[cityMarker.cityInfo.generalC]);
        }
        int n3 = 10;
        if (richRole.roleId == 4) {
            n3 = 11;
        }
        switch (cityMarker.cityInfo.tier) {
            case 0: {
                n = 18;
                break;
            }
            case 1: {
                n = 15;
                break;
            }
            case 2: {
                n = 12;
                break;
            }
            case 3: {
                n = 10;
                break;
            }
        }

        // generalA is used here without the -1 check the sums above apply, so the city must have a
        // first general.
        return cityMarker.cityInfo.garrison * generals[cityMarker.cityInfo.generalA].defense / 10 * (n2 * n * randomInRange(8, 12) / 10) / (n3 * 3000) + cityMarker.cityInfo.garrison;
    }

    public static int getCityGrowth(CityMarker cityMarker) {
        int n = 0;
        // The base is the garrison plus the player's troops, minus 4000. It can be negative, and
        // in that case it is returned unchanged.
        int n2 = cityMarker.cityInfo.garrison + GameScreen2.playerHero.troops - 4000;
        switch (cityMarker.cityInfo.tier) {
            case 0: {
                n = 2000;
                break;
            }
            case 1: {
                n = 1500;
                break;
            }
            case 2: {
                n = 1000;
                break;
            }
            case 3: {
                n = 500;
                break;
            }
        }

        // Only a quarter of the surplus over the tier base is kept, capped at maxGarrison.
        // Example: tier 0, base 6000 → 2000 + 4000/4 = 3000.
        int n3 = n + (n2 - n) / 4;
        if (n2 > n && n3 < cityMarker.cityInfo.maxGarrison) {
            return n3;
        }
        if (n2 > n && n3 >= cityMarker.cityInfo.maxGarrison) {
            return cityMarker.cityInfo.maxGarrison;
        }
        if (n2 <= n) {
            return n2;
        }
        return n3;
    }

    public static int getCityProduction(CityMarker cityMarker) {
        // The hand card is read before the no-general check, so an empty hand throws even for
        // cities without a general.
        final Soldier soldier = (Soldier) GameScreen2.playerHero.handCards.elementAt(0);
        int n = 10;
        if (soldier.typeId == 6) {
            n = 12;
        }
        if (cityMarker.frame == -1 || cityMarker.cityInfo.generalA == -1) {
            return 0;
        }
        // Example: wealth 45000, defence 50, n 10 → (3 + 5) * 50 * 10/10 = 400.
        return (cityMarker.cityInfo.wealth / 15000 + 5) * generals[cityMarker.cityInfo.generalA].defense * n / 10;
    }

    public static int getSoldierStat(CityMarker cityMarker, Soldier soldier) {
        int n = 0;
        // An unknown size tier gives 0 instead of attack alone.
        switch (cityMarker.sizeTier) {
            case 0: {
                n = soldier.attack + soldier.speed;
                break;
            }
            case 1: {
                n = soldier.attack + soldier.range;
                break;
            }
            case 2: {
                n = soldier.attack + soldier.accuracy;
                break;
            }
        }
        return n;
    }

    public static RichRole pickRandomAvailablePlayer() {
        int index;
        RichRole richRole;
        do {
            index = PanelRenderer.randomInRange(0, GameScreen2.members.size());
        } while ((richRole = (RichRole) GameScreen2.members.elementAt(index)).retired);
        return richRole;
    }

    public static int getGarrisonPower(CityMarker cityMarker, RichRole richRole) {
        int n = 3;
        if (richRole.canCounter) {
            n = 2;
        }
        // The multiplier drops from 3 to 2 once the role can counter. The city's first general
        // must be set and must have non-zero defence.
        return PanelRenderer.getCityWorth(cityMarker) * 50 * n / generals[cityMarker.cityInfo.generalA].defense;
    }

    public static int getCityFood(CityMarker cityMarker) {
        int n;
        // Shifting left by 2 and dividing by 5 gives four fifths of wealth: 10000 gives 8000.
        return n = (cityMarker.cityInfo.wealth << 2) / 5;
    }

    public static int getRecoverAmount(CityMarker cityMarker) {
        int n = 0;
        switch (cityMarker.cityInfo.tier) {
            case 0: {
                n = 20;
                break;
            }
            case 1: {
                n = 15;
                break;
            }
            case 2: {
                n = 10;
                break;
            }
            case 3: {
                n = 5;
                break;
            }
        }
        if (cityMarker.cityInfo.garrison >= cityMarker.cityInfo.maxGarrison) {
            return 0;
        }
        // Once the garrison is full, no troops are recovered. Otherwise the tier rate is scaled by
        // defence/50, plus 1. Example: tier 1, defence 50 → 16.
        return n * generals[cityMarker.cityInfo.generalA].defense / 50 + 1;
    }

    public static int getCityWorth(CityMarker cityMarker) {
        int n = 0;
        int n2 = 0;
        int n3 = 10;
        if (cityMarker.cityInfo.kind == 6) {
            n3 = 12;
        }
        final Soldier soldier = generals[cityMarker.cityInfo.generalA];
        switch (cityMarker.cityInfo.tier) {
            case 0: {
                n2 = 500000;
                n = 6000;
                break;
            }
            case 1: {
                n2 = 200000;
                n = 3500;
                break;
            }
            case 2: {
                n2 = 50000;
                n = 2000;
                break;
            }
            case 3: {
                n2 = 0;
                n = 500;
                break;
            }
        }

        int worth;
        // All factors are multiplied in int before the single division. Example: tier 2, wealth
        // 150000, defence 50, kind not 6, roll 10 → 12000 * 50 * 10 * 10 / 5000 = 12000.
        return worth = ((cityMarker.cityInfo.wealth - n2) / 10 + n) * soldier.defense * n3 * randomInRange(8, 12) / 5000;
    }

    public static int getRollScore(RichRole richRole, CityMarker cityMarker) {
        int i = 0;
        // An empty hand returns 0, but the loop below still needs at least three selectedCards.
        if (richRole.handCards.size() == 0) {
            return 0;
        }

        int n = 10;
        if (((Soldier) richRole.handCards.elementAt(0)).typeId == 5) {
            n = 11;
        }

        // attack plus twice the stat that matches the city's size tier
        for (int j = 0; j < 3; j++) {
            Soldier card = (Soldier) richRole.selectedCards.elementAt(j);
            short stat = 0;
            switch (cityMarker.sizeTier) {
                case 0:
                    stat = card.speed;
                    break;
                case 1:
                    stat = card.range;
                    break;
                case 2:
                    stat = card.accuracy;
                    break;
                default:
                    break;
            }
            i += card.attack + (stat << 1);
        }

        // Integer steps run left to right. Example: card totals of 300 give 100. With troop power
        // 1000, 100*2000/2000 = 100. Then ×10/10, −20 and a random 0..39 give 80..119. A type-5
        // lead card scales by 11/10.
        return i / 3 * (getTroopPower(richRole) + 1000) / 2000 * n / 10 - 20 + randomInRange(0, 40);
    }

    public static int getTroopPower(RichRole richRole) {
        int i = 0;
        int n = 10;
        // Unlike getRollScore, there is no empty-hand guard here: handCards must hold at least one
        // card.
        if (((Soldier) richRole.handCards.elementAt(0)).typeId == 0) {
            n = 11;
        }

        for (int j = 0; j < 3; j++) {
            i += ((Soldier) richRole.selectedCards.elementAt(j)).defense;
        }

        // Example: defence sum 150, n 10, roll 10 → 1000 + 150 = 1150. The result is then capped
        // by the role's troops, or in battle mode 1 by the city's garrison for any role other than
        // the player.
        int n2 = 1000 + i * n * randomInRange(9, 11) / 100;
        if (GameScreen2.battleMode == 1) {
            if (GameScreen2.playerHero.roleId == richRole.roleId) {
                if (richRole.troops < n2) {
                    n2 = richRole.troops;
                }
            } else if (GameScreen2.playerHero.currentNode.cityInfo.garrison < n2) {
                n2 = GameScreen2.playerHero.currentNode.cityInfo.garrison;
            }
        } else if (richRole.troops < n2) {
            n2 = richRole.troops;
        }

        return n2;
    }

    public static void loadGameImage(int index) {
        // The array is created once with 100 slots, so index must be 0..99. A missing file only
        // prints the trace and leaves the slot unchanged.
        if (images == null) {
            images = new Image[100];
        }

        try {
            images[index] = Image.createImage("/gameUI/" + index + ".png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public static void loadPageImage(int index) {
        if (bgImages == null) {
            bgImages = new Image[20];
        }

        try {
            bgImages[index] = Image.createImage("/pageUI/" + index + ".png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public static void releasePageImages() {
        // Slots are cleared but the array is kept, so later loads reuse it.
        if (bgImages != null) {
            for (int index = 0; index < bgImages.length; index++) {
                bgImages[index] = null;
            }
        }
    }

    public static void releaseGameImages() {
        if (images != null) {
            for (int index = 0; index < images.length; index++) {
                images[index] = null;
            }
        }
    }

    public static void releaseHeadImages() {
        if (icons != null) {
            for (int index = 0; index < icons.length; index++) {
                icons[index] = null;
            }
        }
    }

    public static void loadHeadImage(int index) {
        if (icons == null) {
            // There are 30 head slots, so index must be 0..29.
            icons = new Image[30];
        }

        try {
            icons[index] = Image.createImage("/head/" + index + ".png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
