/*
 * Opens each page of the in-game info menu (state 32) in one game: the board is reached once
 * before the class, and after every test backToMenu leaves the page with the right soft key and
 * checks the console. Because these methods run in no fixed order, each test starts from state 32
 * with the cursor on the first entry and must end on a page or on the menu. The tests set or read
 * GameScreen2 and PanelRenderer statics directly to see what each page selects.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** J41 info menu (HUD button 2): the five pages, each opened and left back to the menu in one game. */
public class InfoMenuTest {

    @BeforeClass
    public static void toInfoMenu() {
        GameHarness.toBoard();
        // Two lefts from where the HUD cursor starts select button 2, the info menu.
        GameHarness.press(GameHarness.LEFT, 2);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(32);
    }

    /** Opens the page of the given menu entry from the info menu. */
    private static void open(int entry, int state) {
        // Counts down from the first entry, which assumes the menu cursor is back at entry 0
        // whenever state 32 is reached.
        GameHarness.press(GameHarness.DOWN, entry);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(state);
    }

    @After
    public void backToMenu() {
        if (GameScreen.state != 32) {
            GameHarness.press(GameHarness.SOFT_RIGHT);
            GameHarness.waitFor(32);
        }
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }

    @Test
    public void stageInformation() {
        open(0, 38);
    }

    @Test
    public void lordInformationCyclesThroughTheLords() {
        open(1, 39);
        Object first = GameScreen2.members.elementAt(0), second = GameScreen2.members.elementAt(1);
        assertSame(first, GameScreen2.selectedHero);
        GameHarness.press(GameHarness.DOWN);
        assertSame(second, GameScreen2.selectedHero);
        assertNotNull(PanelRenderer.icons[PanelRenderer.generals[1].headId]);
        GameHarness.press(GameHarness.DOWN);
        assertSame(first, GameScreen2.selectedHero);
        GameHarness.press(GameHarness.UP);
        assertSame(second, GameScreen2.selectedHero);
    }

    @Test
    public void generalsInHandReserveAndCities() {
        RichRole player = GameScreen2.currentHero;
        CityMarker city = null;
        // Takes the first spawn with frame 3 as the city; the loop has no bound, so the map must
        // hold one.
        for (int i = 0; city == null; i++) {
            city = GameScreen2.renderer.map.spawns[i].frame == 3 ? GameScreen2.renderer.map.spawns[i] : null;
        }
        city.cityInfo.general1 = 30;
        player.ownedCities = new Vector();
        player.ownedCities.addElement(city);
        player.spareCards = new Vector();
        player.spareCards.addElement(PanelRenderer.generals[20]);
        open(2, 40);
        Vector list = GameScreen2.generalList;
        // The count adds the player's hand, two for the reserve card and the city's general, and
        // the rival's hand; hands of 3 and 3 give 3 + 2 + 3 = 8.
        assertEquals(player.handCards.size() + 2 + ((RichRole) GameScreen2.members.elementAt(1)).handCards.size(), list.size());
        assertTrue(list.contains(PanelRenderer.generals[20]));
        assertTrue(list.contains(PanelRenderer.generals[30]));
        GameHarness.press(GameHarness.DOWN);
        assertSame(list.elementAt(1), GameScreen2.selectedGeneral);
    }

    @Test
    public void citiesWithTheirToll() {
        open(3, 41);
        // Every city is listed in turn, each showing its toll, the first one from the start.
        for (int i = 0; i < GameScreen2.cityList.size(); i++) {
            assertSame(GameScreen2.cityList.elementAt(i), GameScreen2.focusCity);
            assertTrue(GameScreen2.focusCity.index > 0);
            GameHarness.press(GameHarness.DOWN);
        }
    }

    @Test
    public void mapViewScrollsAndRestoresTheCamera() {
        short x = RichRole.cameraOffsetX, y = RichRole.cameraOffsetY;
        open(4, 98);
        GameHarness.press(GameHarness.RIGHT);
        GameHarness.press(GameHarness.DOWN);
        // Each arrow key scrolls the camera by 20 pixels on its axis, and leaving the view puts
        // the saved offsets back.
        assertEquals(x + 20, RichRole.cameraOffsetX);
        assertEquals(y + 20, RichRole.cameraOffsetY);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(32);
        assertEquals(x, RichRole.cameraOffsetX);
        assertEquals(y, RichRole.cameraOffsetY);
    }
}
