import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** J38: a lord with turns to skip shows 96 and stays; a blessed lord acts again where it stands (93). */
public class SkipAndBlessingTest {

    @Test
    public void aSkippingLordStaysAndABlessedLordActsOnItsPointAgain() {
        GameHarness.toBoard();
        DiceMoveTest.seed(1);
        RichRole player = DiceMoveTest.lord(0);
        RichRole computer = DiceMoveTest.lord(1);
        computer.pendingEvent = 1;
        player.hasBlessing = true;
        int computerAt = computer.currentPoint.index;
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(22);
        GameHarness.press(GameHarness.SOFT_RIGHT);
        GameHarness.waitFor(96);
        assertEquals(0, computer.pendingEvent);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(93);
        assertEquals(computerAt, computer.currentPoint.index);
        assertEquals(2, GameScreen2.gameMonth);
        GameHarness.press(GameHarness.FIRE);
        // The blessing opens the card shop the player stands on, without a roll.
        GameHarness.waitFor(22);
        assertFalse(player.hasBlessing);
        assertEquals(4, player.currentPoint.index);
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }
}
