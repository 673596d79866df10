import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Test;

/** J18: the dice button rolls, the piece walks that many points and the point's action starts. */
public class DiceMoveTest {

    @Test
    public void diceButtonRollsAndThePieceWalksThatManyPoints() {
        GameHarness.toBoard();
        seed(1);
        RichRole player = lord(0);
        int start = player.currentPoint.index;
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(72);
        int dice = GameScreen2.diceValue;
        GameHarness.waitFor(20);
        waitWhile(20);
        int walked = Math.abs(player.currentPoint.index - start);
        assertEquals(dice, Math.min(walked, 24 - walked));
        // The camera followed the piece to its last point.
        assertEquals(Math.max(0, Math.min(player.pointX - 120, GameScreen2.renderer.map.pixelWidth - 240)), RichRole.cameraOffsetX);
        assertEquals(Math.max(0, Math.min(player.pointY - 160, GameScreen2.renderer.map.pixelHeight - 320)), RichRole.cameraOffsetY);
        int[] action = {133, 23, 22, 24, 82, 137, 133};
        assertEquals(action[player.currentNode.level], GameScreen.state);
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }

    /** Replaces the game's random source, so rolls, directions and events repeat. */
    static void seed(long seed) {
        random(new Random(seed));
    }

    static void random(Random random) {
        try {
            Field field = PanelRenderer.class.getDeclaredField("random");
            field.setAccessible(true);
            field.set(null, random);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static RichRole lord(int index) {
        return (RichRole) GameScreen2.members.elementAt(index);
    }

    /** Puts a lord on ring point n of map 0 (points 0..23 clockwise from the top left). */
    static void place(RichRole lord, int n) {
        Point3D point = (Point3D) GameScreen2.routeNodes.elementAt(n);
        lord.placeAt(point.x, point.y);
    }

    static void waitWhile(int state) {
        for (int i = 0; i < 200 && GameScreen.state == state; i++) {
            GameHarness.sleep(50);
        }
        GameHarness.sleep(150);
    }

    /** Answers every screen of the computer's turn that waits for a key until the player's HUD. */
    static void playComputerTurns() {
        String waiting = ",54,75,76,77,78,82,93,96,102,118,124,126,127,128,129,130,131,132,133,134,135,136,";
        long end = System.currentTimeMillis() + 40000;
        while (GameScreen.state != 27) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("computer turn stuck in " + GameScreen.state + "\n" + GameHarness.console());
            }
            if (waiting.contains("," + GameScreen.state + ",")) {
                GameHarness.press(GameHarness.FIRE);
            } else {
                GameHarness.sleep(50);
            }
        }
        GameHarness.sleep(150);
    }
}
