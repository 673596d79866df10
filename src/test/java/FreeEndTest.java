/*
 * Ends one free-mode game three ways, in name order because each test picks up the game where the
 * previous one left it. The first two go to the board, hand every city to one lord and end the
 * player's turn on the card shop, then expect the win (97) or defeat (99) screen and a key back to
 * the menu (3). The third starts from that menu, sets victory condition 1 during setup and expects
 * the same takeover only to pass the turn to the rival.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Free mode ends, in one game: victory and defeat return to the title; the chosen condition counts. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FreeEndTest {

    /**
     * Sets the owner of each spawn that has a frame; entries whose frame is -1 are left alone, so
     * only the others count as cities here.
     */
    private static void giveEveryCityTo(int roleId) {
        for (int i = 0; i < GameScreen2.renderer.map.spawns.length; i++) {
            if (GameScreen2.renderer.map.spawns[i].frame != -1) {
                GameScreen2.renderer.map.spawns[i].cityInfo.ownerId = (byte) roleId;
            }
        }
    }

    @Test
    public void a_owningEveryCityWinsAndAKeyReturnsToTheTitle() {
        GameHarness.toBoard();
        giveEveryCityTo(0);
        StoryTest.endTurnOnTheCardShop();
        GameHarness.waitFor(97);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(3);
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }

    @Test
    public void b_aRivalOwningEveryCityDefeatsThePlayer() {
        GameHarness.toBoard();
        giveEveryCityTo(1);
        StoryTest.endTurnOnTheCardShop();
        GameHarness.waitFor(99);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(3);
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }

    /**
     * Starts from the menu that test b returned to, so it changes the condition first and then
     * repeats the slot keys that toBoard uses.
     */
    @Test
    public void c_underAllLordsOwningEveryCityDoesNotWin() {
        GameHarness.press(GameHarness.RIGHT);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(19);
        GameHarness.press(GameHarness.UP, 2);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(85);
        GameHarness.press(GameHarness.RIGHT);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(19);
        assertEquals(1, PanelRenderer.victoryCondition);
        GameHarness.press(GameHarness.RIGHT);
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.RIGHT);
        GameHarness.press(GameHarness.UP, 2);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(142);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(27);
        giveEveryCityTo(0);
        StoryTest.endTurnOnTheCardShop();
        // Polls for up to 20 seconds for the turn to reach the rival; a timeout falls through to
        // the assertion below instead of throwing here.
        long end = System.currentTimeMillis() + 20000;
        while (GameScreen2.activeIndex != 1 && System.currentTimeMillis() < end) {
            GameHarness.sleep(20);
        }
        assertEquals(1, GameScreen2.activeIndex);
        assertTrue(GameScreen.state != 97 && GameScreen.state != 99);
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }
}
