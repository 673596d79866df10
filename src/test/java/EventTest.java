import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** J37: landing on an event point applies one event of /data/tishi3 and shows it. */
public class EventTest {

    @Test
    public void landingOnAnEventPointAppliesAndShowsTheEvent() {
        GameHarness.toBoard();
        RichRole player = DiceMoveTest.lord(0);
        // A roll of 1 from the city below the event point at (11,7); the event drawn is gold.
        DiceMoveTest.place(player, 9);
        DiceMoveTest.seed(108);
        int gold = player.gold;
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(133);
        assertEquals(8, player.currentPoint.index);
        SkillInfo event = PanelRenderer.randomEvents[GameScreen2.eventIndex];
        assertEquals(0, event.effectType);
        assertEquals(gold + event.amount, player.gold);
        GameHarness.press(GameHarness.FIRE);
        DiceMoveTest.waitWhile(133);
        assertEquals(1, GameScreen2.activeIndex);
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }
}
