/*
 * Starts a story game with lord 1, saves it to slot 2 with changed gold, troops and xp, exits to
 * the title through the system menu, then loads slot 2 from the title and requires the same
 * snapshot text and story lord.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** J42 exit to title, then J5: a story game saved in play loads from the title onto its own map. */
public class TitleLoadTest {

    @Test
    public void exitToTitleThenLoadFromTitle() {
        GameHarness.toMenu();
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(18);
        GameHarness.press(GameHarness.RIGHT);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(86);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(142);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(27);
        RichRole player = GameScreen2.currentHero;
        player.gold = 4321;
        player.troops = 765;
        PanelRenderer.generals[10].xp = 55;
        String saved = SaveLoadTest.snapshot();
        GameHarness.press(GameHarness.LEFT, 3);
        SaveLoadTest.save(2);

        GameHarness.press(GameHarness.SOFT_RIGHT);
        GameHarness.waitFor(33);
        GameHarness.press(GameHarness.UP);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(14);
        GameHarness.waitFor(3);
        // Leaving to the title clears the lords, replaces the lord pieces and resets general xp,
        // so a matching snapshot after the load must come from the save.
        assertNull(GameScreen2.members);
        assertNotSame(player, MenuScreen.pieces[1]);
        assertEquals(0, PanelRenderer.generals[10].xp);

        GameHarness.press(GameHarness.UP);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(5);
        GameHarness.press(GameHarness.FIRE);
        // OK on the first slot leaves the load list (5) open; two steps down reach slot 2.
        assertEquals(5, GameScreen.state);
        GameHarness.press(GameHarness.DOWN, 2);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(27);
        assertEquals(1, GameScreen2.storyLord);
        assertEquals(saved, SaveLoadTest.snapshot());
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }
}
