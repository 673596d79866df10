import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The troop office (J30): the generals picked raise troops for gold. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TroopOfficeTest {

    @BeforeClass
    public static void board() {
        // No item cards: the computer's turn, which the hire's confirm starts, steals no gold.
        CityPlay.board();
    }

    /** Into the pick list (62) with the lord preselected; 10 troops per 10 attack at a third in gold. */
    private static void toPicks() {
        CardShopTest.visit(3, 24);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(62);
        GameScreen2.hireRate = 10;
        GameScreen2.hireRounds = 3;
    }

    /** Picks or drops the generals at the given hand places, then confirms on the row below the list. */
    private static void pick(int... places) {
        int at = 0;
        for (int place : places) {
            GameHarness.press(GameHarness.DOWN, place - at);
            GameHarness.press(GameHarness.FIRE);
            at = place;
        }
        GameHarness.press(GameHarness.DOWN, 4 - at);
        GameHarness.press(GameHarness.FIRE);
    }

    private static int attack(int general) {
        return PanelRenderer.generals[general].attack;
    }

    @Test
    public void a_fourthPickNoPickOrTooLittleGoldHireNothing() {
        RichRole p = GameScreen2.currentHero;
        toPicks();
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(64);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(62);
        assertEquals(0, GameScreen2.selectionList.size());
        pick();
        GameHarness.waitFor(65);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(62);

        // Lord and generals 7 and 8 cost more than the gold; the lord alone does not.
        p.gold = 5 * (attack(0) + attack(7)) - 1;
        pick(0, 1, 2);
        GameHarness.waitFor(65);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(62);
        pick(0);
        GameHarness.waitFor(67);
        assertEquals(15 * attack(0), p.hireTroops);
        assertEquals(5 * attack(0), p.hireGold);
        GameHarness.press(GameHarness.SOFT_RIGHT);
        GameHarness.waitFor(62);
        assertEquals(3000, p.troops);
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }

    @Test
    public void b_confirmingAddsTheTroopsAndTakesTheGold() {
        RichRole p = GameScreen2.currentHero;
        p.gold = 10000;
        toPicks();
        pick(1);
        GameHarness.waitFor(67);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(3000 + 15 * (attack(0) + attack(7)), p.troops);
        assertEquals(10000 - 5 * (attack(0) + attack(7)), p.gold);
        assertEquals(0, p.hireGold);
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }
}
