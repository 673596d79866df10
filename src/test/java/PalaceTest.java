import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J31: a lord passing the palace gets its stipend and walks on. */
public class PalaceTest {

    @Test
    public void passingThePalacePaysTheStipendAndTheWalkGoesOn() {
        GameHarness.toBoard();
        RichRole player = DiceMoveTest.lord(0);
        // A roll of 2 from the city next to the palace, towards it.
        DiceMoveTest.place(player, 17);
        DiceMoveTest.seed(2);
        int gold = player.gold;
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(82);
        assertEquals(2, GameScreen2.diceValue);
        assertEquals(16, player.currentPoint.index);
        int stipend = player.palaceStipend;
        assertTrue(stipend == player.level * 540 || stipend == player.level * 600);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(gold + stipend, player.gold);
        GameHarness.waitFor(137);
        assertEquals(15, player.currentPoint.index);
        assertEquals(gold + stipend, player.gold);
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }
}
