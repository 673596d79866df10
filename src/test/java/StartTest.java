/*
 * Checks the state toBoard() leaves: free mode 0, exactly two lords whose roleId equals their
 * place, lord 0 the player, and city spawns loaded.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The game starts and a player reaches the board in free mode. */
public class StartTest {

    @Test
    public void startReachesTheBoardWithTheLordsPlaced() {
        GameHarness.toBoard();
        assertEquals(0, GameScreen2.mode);
        assertEquals(2, GameScreen2.members.size());
        for (int i = 0; i < 2; i++) {
            RichRole lord = (RichRole) GameScreen2.members.elementAt(i);
            assertEquals(i, lord.roleId);
            // Each lord starts on a node from 72 to 74 with its pixel x already equal to its
            // point's x.
            assertTrue(lord.currentNode.pointId >= 72 && lord.currentNode.pointId <= 74);
            assertEquals(lord.currentPoint.x, lord.pointX);
        }
        assertTrue(((RichRole) GameScreen2.members.elementAt(0)).isPlayer);
        assertNotNull(GameScreen2.renderer.map.spawns);
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }
}
