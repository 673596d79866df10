import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Runs the real RichMidlet in MicroEmulator's 240x320 "large" device inside the test JVM, as
 * org.microemu.app.Headless does, lets the game's own loop run, presses keys as the device
 * delivers them and reads the game's state. One game per JVM (surefire forks per test class).
 */
final class GameHarness {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private static boolean started;

    private GameHarness() {
    }

    /** Starts the MIDlet once and waits for the sound prompt (state 1). */
    static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        System.setProperty("java.awt.headless", "true");
        final PrintStream err = System.err;
        System.setErr(new PrintStream(new OutputStream() {
            public void write(int b) {
                err.write(b);
                synchronized (console) {
                    console.write(b);
                }
            }
        }, true));
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent displayComponent = new NoUiDisplayComponent();
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return displayComponent;
            }

            public InputMethod getDeviceInputMethod() {
                return inputMethod;
            }

            public DeviceDisplay getDeviceDisplay() {
                return deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
                return fontManager;
            }

            public InputStream getResourceAsStream(String name) {
                return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                return false;
            }
        };
        Common emulator = new Common(context);
        emulator.initParams(new ArrayList(Arrays.asList(new String[] {"--device", "org/microemu/device/large/device.xml",
                "--rms", "memory", "--appclassloader", "system", "RichMidlet"})),
                new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
        emulator.initMIDlet(true);
        waitFor(1);
    }

    /** Presses and releases one key of the device. */
    static void press(int keyCode) {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(keyCode);
        display.keyReleased(keyCode);
        sleep(150);
    }

    static void press(int keyCode, int times) {
        for (int i = 0; i < times; i++) {
            press(keyCode);
        }
    }

    /** Waits until the game is in the given state; fails after 20 seconds. */
    static void waitFor(int state) {
        long end = System.currentTimeMillis() + 20000;
        while (GameScreen.state != state) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("state " + GameScreen.state + " instead of " + state + "\n" + console());
            }
            sleep(20);
        }
        sleep(150);
    }

    /** From the start through the logos, the sound prompt (no sound) and the title to the menu. */
    static void toMenu() {
        start();
        press(SOFT_RIGHT);
        waitFor(3);
    }

    /**
     * Free mode from the menu: lord 0 for the player, lord 1 as the computer, start, then a key
     * on the stage overview leads to the board (state 27).
     */
    static void toBoard() {
        toMenu();
        press(RIGHT);
        press(FIRE);
        waitFor(19);
        press(RIGHT);
        press(DOWN);
        press(RIGHT);
        press(UP, 2);
        press(FIRE);
        waitFor(142);
        press(FIRE);
        waitFor(27);
    }

    static String console() {
        synchronized (console) {
            return console.toString();
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
