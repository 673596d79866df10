/*
 * Walks the free-mode setup screen (state 19) of one game, the second test continuing where the
 * first stops, hence the name order. A slot's lord is read as the roleId of the matching element
 * of GameScreen2.members, and confirmRow moves the cursor down the seven rows and confirms one.
 * The first test checks the start row with no lord and with only the player, and how a slot skips
 * a lord already taken; the second picks map 3 and checks that it is the one loaded.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Free-mode setup in one game (sound declined): the lord slots with their guards, then the map. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FreeSetupTest {

    private static int slot(int i) {
        return ((RichRole) GameScreen2.members.elementAt(i)).roleId;
    }

    /** Moves to the row and confirms it. */
    private static void confirmRow(int row, int state) {
        // The rows wrap at 7, so the press count is the forward distance: from cursor 2 to row 6
        // is (6 - 2 + 7) % 7 = 4 presses, from cursor 6 to row 4 it is 5.
        GameHarness.press(GameHarness.DOWN, (row - GameScreen2.cursorIndex + 7) % 7);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(state);
    }

    @Test
    public void a_slotsCycleTheFreeLordsAndTheStartNeedsAPlayerAndARival() {
        GameHarness.toMenu();
        assertFalse(GameScreen2.musicEnabled);
        assertEquals(-1, GameScreen2.currentMusicId);
        GameHarness.press(GameHarness.RIGHT);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(19);
        confirmRow(6, 90);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(19);
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.RIGHT, 2);
        assertEquals(1, slot(0));
        GameHarness.press(GameHarness.LEFT);
        assertEquals(0, slot(0));
        confirmRow(6, 91);
        GameHarness.press(GameHarness.SOFT_RIGHT);
        GameHarness.waitFor(19);
        // Row 1: lord 0 is taken by slot 0, so the choice goes from empty to lord 1 and back.
        GameHarness.press(GameHarness.DOWN, 2);
        GameHarness.press(GameHarness.RIGHT);
        assertEquals(1, slot(1));
        GameHarness.press(GameHarness.LEFT);
        // From lord 1, left gives 7, the value of an empty slot as the map test also shows, and
        // one more left wraps to lord 6.
        assertEquals(7, slot(1));
        GameHarness.press(GameHarness.LEFT);
        assertEquals(6, slot(1));
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }

    @Test
    public void b_theChosenMapIsTheOneThatLoads() {
        confirmRow(4, 84);
        assertEquals(16, PanelRenderer.areaNames.length);
        GameHarness.press(GameHarness.UP);
        // From the first map, up wraps to the last of the 16, and four downs then reach (15 + 4) %
        // 16 = 3.
        assertEquals(15, GameScreen2.cursorIndex);
        GameHarness.press(GameHarness.DOWN, 4);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(19);
        assertEquals(3, GameScreen.mapIndex);
        // Choosing a map empties the slots.
        assertEquals(7, slot(0));
        GameHarness.press(GameHarness.RIGHT);
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.RIGHT);
        confirmRow(6, 142);
        assertEquals(3, GameScreen2.renderer.mapId);
        assertEquals(2, GameScreen2.members.size());
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }
}
