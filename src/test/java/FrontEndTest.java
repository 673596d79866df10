/*
 * Plays the front end of one game with sound accepted, in name order because each test leaves the
 * menu (state 3) for the next and the last one destroys the MIDlet. Menu entries are reached
 * through open, which steps the wrapping seven-entry highlight to the target, and music is judged
 * by titleMusicPlays on the first sound player. The hide and pause tests stop the game loop,
 * detected by loopRuns through the frame counter, and expect it to come back. Every console check
 * goes through errors, so a host without MIDI does not fail the run.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * The front end with sound on, in one game: sound prompt, settings, help, about, pause and
 * resume, and exit last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FrontEndTest {
    /**
     * The MMAPI Player state value of a started player, compared with getState.
     */
    private static final int STARTED = 400;

    /** The console without the traces MicroEmulator prints when the host has no sound line. */
    private static String errors() {
        // In multiline mode this removes each MidiUnavailableException line together with the
        // stack lines after it that start with "at ", "... " or "Caused by: ", and leaves any
        // other exception text for the caller to find.
        return GameHarness.console().replaceAll(
                "(?m)^javax\\.sound\\.midi\\.MidiUnavailableException.*(\\n(\\s+at |\\s+\\.\\.\\. |Caused by: ).*)*", "");
    }

    /** From the menu: steps the highlight to the entry and confirms it. */
    private static void open(int entry, int state) {
        // The menu wraps at 7 entries, so going from entry 5 to entry 3 takes (3 - 5 + 7) % 7 = 5
        // right presses.
        GameHarness.press(GameHarness.RIGHT, (entry - GameScreen2.menuIndex + 7) % 7);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(state);
    }

    private static boolean titleMusicPlays() {
        return GameScreen2.currentMusicId == 0 && GameScreen2.soundPlayers[0] != null
                && GameScreen2.soundPlayers[0].getState() == STARTED;
    }

    private static boolean loopRuns() {
        // Takes 300 ms: the loop counts as running only if the frame counter moves within that
        // time.
        int frame = GameScreen.frameCounter;
        GameHarness.sleep(300);
        return GameScreen.frameCounter != frame;
    }

    @Test
    public void a_soundPromptYesPlaysTheTitleMusic() {
        GameHarness.start();
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(3);
        assertTrue(GameScreen2.musicEnabled);
        assertTrue(titleMusicPlays());
        assertFalse(errors(), errors().contains("Exception"));
    }

    @Test
    public void b_settingsToggleSoundAndBackKeepsIt() {
        open(3, 6);
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.SOFT_RIGHT);
        GameHarness.waitFor(3);
        assertTrue(GameScreen2.musicEnabled);
        assertTrue(titleMusicPlays());
        open(3, 6);
        // Left then fire turns sound off and stops the title player without releasing it; fire
        // alone on the next visit turns it back on.
        GameHarness.press(GameHarness.LEFT);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(3);
        assertFalse(GameScreen2.musicEnabled);
        assertFalse(GameScreen2.soundPlayers[0].getState() == STARTED);
        open(3, 6);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(3);
        assertTrue(GameScreen2.musicEnabled);
        assertTrue(titleMusicPlays());
        assertFalse(errors(), errors().contains("Exception"));
    }

    @Test
    public void c_helpPagesStopAtTheFirstAndLast() {
        open(4, 7);
        GameHarness.press(GameHarness.LEFT);
        assertEquals(0, GameScreen2.cursorIndex);
        // Eight presses from page 0 stop at page 6, so the last page does not wrap.
        GameHarness.press(GameHarness.RIGHT, 8);
        assertEquals(6, GameScreen2.cursorIndex);
        GameHarness.press(GameHarness.LEFT);
        assertEquals(5, GameScreen2.cursorIndex);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(3);
        assertFalse(errors(), errors().contains("Exception"));
    }

    @Test
    public void d_aboutReturnsOnAKey() {
        open(5, 8);
        GameHarness.press(GameHarness.SOFT_RIGHT);
        GameHarness.waitFor(3);
        assertFalse(errors(), errors().contains("Exception"));
    }

    /** A call screen hides the canvas; back on it, the first key only resumes. */
    @Test
    public void e_hiddenGameStopsAndTheFirstKeyResumes() {
        Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        Displayable canvas = display.getCurrent();
        display.setCurrent(new Form("call"));
        GameHarness.sleep(300);
        assertFalse(loopRuns());
        assertFalse(GameScreen.visible);
        assertNull(GameScreen2.soundPlayers[0]);
        display.setCurrent(canvas);
        assertTrue(loopRuns());
        // The first key after the canvas is shown again is used up by the resume: the highlight
        // stays while visibility and the title music return, and only the second key moves it.
        int entry = GameScreen2.menuIndex;
        GameHarness.press(GameHarness.RIGHT);
        assertEquals(entry, GameScreen2.menuIndex);
        assertTrue(GameScreen.visible);
        assertTrue(titleMusicPlays());
        GameHarness.press(GameHarness.RIGHT);
        assertEquals((entry + 1) % 7, GameScreen2.menuIndex);
        assertFalse(errors(), errors().contains("Exception"));
    }

    /** The device pauses and restarts the MIDlet, as MicroEmulator does when its window is minimised. */
    @Test
    public void f_pausedMidletResumes() {
        MIDletAccess midlet = MIDletBridge.getMIDletAccess();
        midlet.pauseApp();
        GameHarness.sleep(300);
        assertFalse(loopRuns());
        assertFalse(GameScreen2.soundPlayers[0].getState() == STARTED);
        try {
            // Any exception from startApp becomes an assertion failure of the test.
            midlet.startApp();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        GameHarness.sleep(300);
        assertTrue(loopRuns());
        GameHarness.press(GameHarness.LEFT);
        assertTrue(titleMusicPlays());
        assertFalse(errors(), errors().contains("Exception"));
    }

    @Test
    public void z_exitDestroysTheMidlet() {
        GameHarness.press(GameHarness.RIGHT, (6 - GameScreen2.menuIndex + 7) % 7);
        Object game = MIDletBridge.getCurrentMIDlet();
        GameHarness.press(GameHarness.FIRE);
        GameHarness.sleep(300);
        assertTrue(GameScreen.exitRequested);
        assertFalse(loopRuns());
        // Destroying the game leaves MicroEmulator with a different current MIDlet object, or
        // none.
        assertFalse(MIDletBridge.getCurrentMIDlet() == game);
        assertFalse(errors(), errors().contains("Exception"));
    }
}
