/*
 * Drives the board's card menu through key presses: cards() sets the player's hand and opens the
 * menu (31), use() plays one card and comes back to it, and each test then checks the gold, city
 * figures or rival flags the card changed. The board is reached once, before all tests. The tests
 * run in name order because each one starts from the menu the previous one left, and the dice card
 * goes last because its walk leaves the menu. BlockCardTest reuses cards() and use().
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Using item cards from the board's card menu (J32), one target kind per test, the dice card last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CardUseTest {

    @BeforeClass
    public static void board() {
        GameHarness.toBoard();
        // LEFT moves the board's selection off the dice, so the FIRE in cards() opens the card
        // menu instead of rolling; BlockCardTest presses RIGHT to get back to the dice.
        GameHarness.press(GameHarness.LEFT);
    }

    /** Gives the player these cards and opens the card menu (31) from the board or the menu. */
    static void cards(int... indexes) {
        // The hand is replaced, not added to, so the card positions that use() counts match the
        // order of the indexes given.
        GameScreen2.currentHero.items.removeAllElements();
        for (int index : indexes) {
            GameScreen2.currentHero.items.addElement(PanelRenderer.items[index]);
        }
        // Only the board (27) needs a FIRE to open the menu; when a previous use() has already
        // returned to 31, the wait ends at once.
        if (GameScreen.state == 27) {
            GameHarness.press(GameHarness.FIRE);
        }
        GameHarness.waitFor(31);
    }

    /** Uses the card at place (cursor at 0) and returns to the menu from the result (54). */
    static void use(int place, int targetState) {
        // A used card leaves the hand and the next one moves up to place 0, which is why the tests
        // call use(0, ...) once per card.
        GameHarness.press(GameHarness.DOWN, place);
        GameHarness.press(GameHarness.FIRE);
        // A targetState of 0 means the card takes no target; otherwise FIRE accepts whatever
        // target the target screen has selected first.
        if (targetState != 0) {
            GameHarness.waitFor(targetState);
            GameHarness.press(GameHarness.FIRE);
        }
        GameHarness.waitFor(54);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(31);
    }

    /** Gives the lord (member 0 the player, 1 the rival) the first city of the map. */
    private static CityMarker city(int member) {
        RichRole lord = (RichRole) GameScreen2.members.elementAt(member);
        // The loop has no bound, so a free city must exist; otherwise the array index throws.
        // frame != -1 marks the city points.
        for (int i = 0;; i++) {
            CityMarker c = GameScreen2.renderer.map.spawns[i];
            if (c.frame != -1 && c.cityInfo.ownerId == 7) {
                // Test c gives away the first free city, so test e's call finds the next free one.
                // Replacing ownedCities leaves this city as the lord's only one.
                c.cityInfo.ownerId = (byte) lord.roleId;
                lord.ownedCities = new Vector();
                lord.ownedCities.addElement(c);
                return c;
            }
        }
    }

    @Test
    public void a_cardsWithoutUseOrTargetReturnToTheMenu() {
        cards(4, 7, 5, 10);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(92);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(31);
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(92);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(31);
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(56);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(31);
        GameHarness.press(GameHarness.UP);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(56);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(31);
        assertEquals(4, GameScreen2.currentHero.items.size());
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }

    @Test
    public void b_blessingAndRandomGoldNeedNoTarget() {
        RichRole p = GameScreen2.currentHero;
        p.gold = 10000;
        cards(1, 3);
        use(0, 0);
        assertTrue(p.hasBlessing);
        use(0, 0);
        assertEquals(10000 + p.goldReward, p.gold);
        // goldReward is drawn anew at each use, up to the card's value, so the test reads it back
        // rather than predicting it.
        assertTrue(p.goldReward <= PanelRenderer.items[3].value);
        assertEquals(0, p.items.size());
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }

    @Test
    public void c_foodAndTroopsGoToAnOwnCity() {
        CityMarker own = city(0);
        own.cityInfo.food = 0;
        own.cityInfo.garrison = 1000;
        cards(5, 6);
        use(0, 34);
        assertEquals(PanelRenderer.items[5].value, own.cityInfo.food);
        use(0, 34);
        assertEquals(1000 + PanelRenderer.items[6].value, own.cityInfo.garrison);
        assertEquals(0, GameScreen2.currentHero.items.size());
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }

    @Test
    public void d_blockingAndStealingHitTheRivalLord() {
        RichRole p = GameScreen2.currentHero;
        RichRole rival = (RichRole) GameScreen2.members.elementAt(1);
        p.gold = 10000;
        rival.gold = 5000;
        cards(8, 9);
        use(0, 35);
        assertTrue(rival.blocked);
        use(0, 35);
        // The percentage is applied after multiplying, in integer arithmetic: with a value of 20,
        // 100000 / 100 = 1000 is stolen, leaving the rival 4000.
        int stolen = 5000 * PanelRenderer.items[9].value / 100;
        assertEquals(5000 - stolen, rival.gold);
        assertEquals(10000 + stolen, p.gold);
        assertEquals(0, p.items.size());
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }

    @Test
    public void e_foodAndTroopsAreTakenFromARivalCity() {
        CityMarker enemy = city(1);
        enemy.cityInfo.food = 800;
        enemy.cityInfo.garrison = 1500;
        cards(10, 11);
        use(0, 37);
        assertEquals(800 - PanelRenderer.items[10].value, enemy.cityInfo.food);
        use(0, 37);
        assertEquals(1500 - PanelRenderer.items[11].value, enemy.cityInfo.garrison);
        assertEquals(0, GameScreen2.currentHero.items.size());
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }

    @Test
    public void f_theDiceCardMovesTheChosenNumberOfPoints() {
        RichRole p = GameScreen2.currentHero;
        int from = 0;
        // There is no bound here either: the player's current node must be one of the map's
        // spawns.
        while (GameScreen2.renderer.map.spawns[from] != p.currentNode) {
            from++;
        }
        cards(2);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(54);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(79);
        // Two DOWN presses from the first choice pick 3, so the choices start at 1.
        GameHarness.press(GameHarness.DOWN, 2);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(3, GameScreen2.diceValue);
        assertEquals(0, p.items.size());
        long end = System.currentTimeMillis() + 20000;
        // Waits out the walk (states 72 and 20), for at most 20 seconds.
        while ((GameScreen.state == 72 || GameScreen.state == 20) && System.currentTimeMillis() < end) {
            GameHarness.sleep(50);
        }
        // The first step of a walk from the start point goes either way round the ring.
        CityMarker[] ring = GameScreen2.renderer.map.spawns;
        // The ring has 24 points, so +21 is 3 steps back: from index 22, forward lands on 1 and
        // backward on 19.
        assertTrue(p.currentNode.pointId + " from " + ring[from].pointId,
                ring[(from + 3) % 24] == p.currentNode || ring[(from + 21) % 24] == p.currentNode);
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }
}
