import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** J32/J38: the rival blocked by card 8 loses its next turn (96) without a roll, then rolls again. */
public class BlockCardTest {

    @Test
    public void aBlockedRivalLosesOneTurn() {
        GameHarness.toBoard();
        RichRole computer = DiceMoveTest.lord(1);
        computer.items.removeAllElements();
        GameHarness.press(GameHarness.LEFT);
        CardUseTest.cards(8);
        CardUseTest.use(0, 35);
        GameHarness.press(GameHarness.SOFT_RIGHT);
        GameHarness.waitFor(27);
        // Back to the dice; a roll of the seed ends on the card shop.
        GameHarness.press(GameHarness.RIGHT);
        int computerAt = computer.currentPoint.index;
        DiceMoveTest.seed(1);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(22);
        GameHarness.press(GameHarness.SOFT_RIGHT);
        GameHarness.waitFor(96);
        assertEquals(1, GameScreen2.activeIndex);
        assertFalse(computer.blocked);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(27);
        assertEquals(computerAt, computer.currentPoint.index);

        // The turn after: the player's roll ends on an event point, then the computer rolls.
        DiceMoveTest.seed(1);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(133);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(72);
        assertEquals(1, GameScreen2.activeIndex);
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }
}
