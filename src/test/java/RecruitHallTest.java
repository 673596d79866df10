/*
 * Drives the recruit hall by key presses on one board that board() reaches once for the class, so
 * each test first resets the current hero's hand, reserve, gold and recruit flag through hand()
 * and direct writes. The first test hires a general and checks cost, hand and a second visit; the
 * second checks that too little gold or a hand of nine changes nothing; the third swaps a hand
 * general for the reserve one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** The recruit hall (J28) and its reserve roster (J29). */
public class RecruitHallTest {

    @BeforeClass
    public static void board() {
        GameHarness.toBoard();
    }

    /** The lord, its own generals 7-9 and free generals 30.. up to size; general 40 in reserve if spare. */
    private static void hand(int size, boolean spare) {
        RichRole p = GameScreen2.currentHero;
        // setSize(1) keeps only element 0, which the roster test expects to be generals[0], and
        // drops the rest before refilling.
        p.handCards.setSize(1);
        // g runs 7, 8, 9 and then jumps to 30, 31 and on; hand(4) adds 7 to 9, hand(9) adds 7 to 9
        // and 30 to 34.
        for (int g = 7; p.handCards.size() < size; g = g == 9 ? 30 : g + 1) {
            PanelRenderer.generals[g].location = -1;
            p.handCards.addElement(PanelRenderer.generals[g]);
        }
        // A fresh reserve on each call, so an earlier test's reserve general is gone; 99 is the
        // location the roster test expects of a reserve general.
        p.spareCards = new Vector();
        if (spare) {
            PanelRenderer.generals[40].location = 99;
            p.spareCards.addElement(PanelRenderer.generals[40]);
        }
    }

    /** From the hall's command panel (23) to the recruit list (57). */
    private static void toList() {
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(57);
    }

    @Test
    public void recruitingTakesTheCostAndAddsTheGeneralOncePerVisit() {
        RichRole p = GameScreen2.currentHero;
        hand(4, false);
        p.gold = 10000;
        p.hasRecruited = false;
        CardShopTest.visit(1, 23);
        toList();
        // One step down selects the second offered general, index 1 of recruitList.
        GameHarness.press(GameHarness.DOWN);
        Soldier general = (Soldier) GameScreen2.recruitList.elementAt(1);
        assertEquals(general, GameScreen2.selectedGeneral);
        assertNotNull(PanelRenderer.icons[general.headId]);
        // Offered generals sit at location 100 with ids from 28 up.
        assertTrue(general.location == 100 && general.id >= 28);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(61);
        assertEquals(10000 - general.getEffectivePrice(), p.gold);
        assertEquals(general, p.handCards.lastElement());
        assertEquals(-1, general.location);
        assertTrue(general.alive);
        assertEquals(0, GameScreen2.recruitList.size());
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(23);
        // On the same visit the recruit row leads to state 73 instead of the list, and the hand
        // stays at four plus the one hired.
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(73);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(23);
        assertEquals(5, p.handCards.size());
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }

    @Test
    public void tooLittleGoldAndAFullHandRecruitNobody() {
        RichRole p = GameScreen2.currentHero;
        hand(4, false);
        p.gold = 100;
        p.hasRecruited = false;
        CardShopTest.visit(1, 23);
        toList();
        GameHarness.press(GameHarness.FIRE);
        // With 100 gold the pick is refused through state 53 and goes back to the list.
        GameHarness.waitFor(53);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(57);
        // A full hand of nine is set while the list stays open; with ample gold the pick now hits
        // state 59.
        hand(9, false);
        p.gold = 100000;
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(59);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(57);
        assertEquals(9, p.handCards.size());
        assertEquals(100000, p.gold);
        assertEquals(6, GameScreen2.recruitList.size());
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }

    @Test
    public void rosterMovesGeneralsBetweenHandAndReserve() {
        RichRole p = GameScreen2.currentHero;
        hand(9, true);
        CardShopTest.visit(1, 23);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(58);
        assertEquals(9, GameScreen2.backpack.size());
        GameHarness.press(GameHarness.UP);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(83);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(58);
        // Entry 7 of the roster is the general that the next presses send to the reserve in
        // exchange for general 40.
        Soldier out = (Soldier) GameScreen2.backpack.elementAt(7);
        GameHarness.press(GameHarness.UP);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.press(GameHarness.SOFT_RIGHT);
        GameHarness.waitFor(23);
        assertEquals(9, p.handCards.size());
        assertEquals(PanelRenderer.generals[0], p.handCards.elementAt(0));
        assertTrue(p.handCards.contains(PanelRenderer.generals[40]));
        assertEquals(1, p.spareCards.size());
        assertEquals(out, p.spareCards.elementAt(0));
        assertEquals(99, out.location);

        // With only the lord and no reserve the roster does not open.
        p.handCards.setSize(1);
        // No state change is awaited, so a fixed pause gives the key time before checking the
        // panel is still shown.
        p.spareCards.removeAllElements();
        GameHarness.press(GameHarness.FIRE);
        GameHarness.sleep(300);
        assertEquals(23, GameScreen.state);
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }
}
