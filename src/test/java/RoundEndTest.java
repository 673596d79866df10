/*
 * Two tests run in name order on one game: the first plays the last round of month 12 up to a
 * general's level-up screen, and the second continues from that screen through the year-end income
 * and the list of lords, so it needs the first to have run.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J39 and J40: at the end of the last round of the year a general levels up, then the year-end award. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoundEndTest {

    @Test
    public void a_aGeneralPastItsMarkGainsALevelAndItsStatsGrow() {
        GameHarness.toBoard();
        DiceMoveTest.seed(1);
        RichRole player = DiceMoveTest.lord(0);
        // Lord 1 skips its turn, so the player's end of turn goes to the skip notice (96) with no
        // computer move.
        DiceMoveTest.lord(1).pendingEvent = 1;
        GameScreen2.gameMonth = 12;
        // A city of the player's with a general stationed gives it a yearly income.
        CityMarker city = GameScreen2.renderer.map.spawns[3];
        city.cityInfo.ownerId = 0;
        city.cityInfo.general1 = 30;
        player.ownedCities = new Vector();
        player.ownedCities.addElement(city);
        Soldier general = PanelRenderer.generals[7];
        int level = general.level;
        int attack = general.attack;
        // The level-up mark is level times 500; at level 3 the xp is 1501, one past the mark, and
        // 1 is left once the level is gained.
        general.xp = level * 500 + 1;
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(22);
        GameHarness.press(GameHarness.SOFT_RIGHT);
        GameHarness.waitFor(96);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(128);
        assertEquals(general, GameScreen2.selectedGeneral);
        assertEquals(level, general.prevLevel);
        assertEquals(level + 1, general.level);
        // The mark of the level left is taken from the xp.
        assertEquals(1, general.xp);
        assertEquals(attack, general.prevAttack);
        assertEquals(attack + general.attackGrowth, general.attack);
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }

    @Test
    public void b_pastMonthTwelveEveryLordGetsItsIncomeAndTheLordsAreListed() {
        RichRole player = DiceMoveTest.lord(0);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(129);
        // Month 12 wraps to 1 and the year advances to 1.
        assertEquals(1, GameScreen2.gameMonth);
        assertEquals(1, GameScreen2.gameYear);
        int income = player.income;
        int gold = player.gold;
        assertTrue(income > 0);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(130);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(131);
        assertEquals(gold + income, player.gold);
        // RIGHT moves the selection in the lords' list to lord 1.
        GameHarness.press(GameHarness.RIGHT);
        assertEquals(DiceMoveTest.lord(1), GameScreen2.selectedHero);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(27);
        // After the list the board resumes at month 1 with lord 0 active.
        assertEquals(1, GameScreen2.gameMonth);
        assertEquals(0, GameScreen2.activeIndex);
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }
}
