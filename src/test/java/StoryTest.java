/*
 * Three tests in name order play one story game on shared static state: the first picks a lord and
 * checks stage 0, the second meets stage 0's goal and checks stage 1, the third sets the last
 * stage won and checks the final victory; each relies on the one before.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Story mode in one game: the lord choice, a stage won, the final victory. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StoryTest {

    /** Rolls with a seeded die that ends on the card shop, whose back key ends the turn. */
    static void endTurnOnTheCardShop() {
        // Seed 1 makes the roll land on the card shop (22), where SOFT_RIGHT ends the turn;
        // callers then wait for the stage result (97).
        DiceMoveTest.seed(1);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(22);
        GameHarness.press(GameHarness.SOFT_RIGHT);
    }

    private static void assertStage(int stage, int rival, int map) {
        assertEquals(stage, GameScreen.stageIndex);
        assertEquals(2, GameScreen2.members.size());
        // The player must be pieces[0] and the rival the given piece; two OKs then pass the stage
        // intro (142) to the board (27).
        assertSame(MenuScreen.pieces[0], GameScreen2.members.elementAt(0));
        assertSame(MenuScreen.pieces[rival], GameScreen2.members.elementAt(1));
        assertEquals(map, GameScreen2.renderer.mapId);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(142);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(27);
    }

    @Test
    public void a_choosingALordLoadsItsFirstStage() {
        GameHarness.toMenu();
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(18);
        GameHarness.press(GameHarness.RIGHT);
        // The cursor wraps over three lords: from 1 two steps right give 0, left from 0 gives 2,
        // and the next right returns to 0, which OK picks.
        assertEquals(1, GameScreen2.cursorIndex);
        // Moving the cursor loads the sprite set of the lord under it.
        assertNotNull(RichRole.spriteSets[MenuScreen.pieces[1].spriteIndex]);
        GameHarness.press(GameHarness.RIGHT, 2);
        assertEquals(0, GameScreen2.cursorIndex);
        GameHarness.press(GameHarness.LEFT);
        assertEquals(2, GameScreen2.cursorIndex);
        GameHarness.press(GameHarness.RIGHT);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(86);
        assertEquals(1, GameScreen2.mode);
        assertNotNull(MenuScreen.pieces[0].dialogTexts[0]);
        // /scenMode/0.bin, stage 0: rival 3 on map 1.
        assertStage(0, 3, 1);
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }

    @Test
    public void b_reachingTheStageGoalLoadsTheNextStage() {
        // Stage 0's goal is the city of frame 36.
        for (int i = 0; i < GameScreen2.renderer.map.spawns.length; i++) {
            if (GameScreen2.renderer.map.spawns[i].frame == 36) {
                GameScreen2.renderer.map.spawns[i].cityInfo.ownerId = 0;
            }
        }
        endTurnOnTheCardShop();
        GameHarness.waitFor(97);
        // After the stage result, OK loads the next stage's intro (86).
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(86);
        // Stage 1: rival 5 on map 2.
        assertStage(1, 5, 2);
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }

    @Test
    public void c_winningTheLastStageShowsTheFinalVictory() {
        // The last stage's goal: every rival out.
        GameScreen.stageIndex = 9;
        ((RichRole) GameScreen2.members.elementAt(1)).retired = true;
        endTurnOnTheCardShop();
        GameHarness.waitFor(97);
        GameHarness.press(GameHarness.FIRE);
        // The last stage won shows the final victory (143), and OK leads to state 3.
        GameHarness.waitFor(143);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(3);
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }
}
