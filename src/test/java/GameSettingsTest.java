import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J42 settings in game (system menu entry 2, state 89): sound on and off. */
public class GameSettingsTest {

    /** From the board (HUD on the system button) or the system menu to the settings. */
    private static void settings() {
        if (GameScreen.state == 33) {
            GameHarness.press(GameHarness.SOFT_RIGHT);
            GameHarness.waitFor(27);
        }
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(33);
        GameHarness.press(GameHarness.DOWN, 2);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(89);
    }

    @Test
    public void soundOnAndOff() {
        GameHarness.toBoard();
        GameHarness.press(GameHarness.LEFT, 3);
        // The harness said no to sound at the start; confirming "off" again changes nothing.
        settings();
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(33);
        assertFalse(GameScreen2.musicEnabled);
        settings();
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(33);
        assertTrue(GameScreen2.musicEnabled);
        settings();
        GameHarness.press(GameHarness.UP);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(33);
        assertFalse(GameScreen2.musicEnabled);
        // A machine without a sound device reports that when the music starts; nothing else may be thrown.
        String console = GameHarness.console().replaceAll("(?s)javax.sound.midi.MidiUnavailableException.*?\\.\\.\\. \\d+ more", "");
        assertFalse(console, console.contains("Exception"));
    }
}
