import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** J19: end of turn (state 29), the computer's own turn and the victory check, in one game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ComputerTurnTest {

    @Test
    public void a_afterThePlayerTheComputerPlaysACardRollsMovesAndTheMonthAdvances() {
        GameHarness.toBoard();
        DiceMoveTest.seed(1);
        RichRole player = DiceMoveTest.lord(0);
        RichRole computer = DiceMoveTest.lord(1);
        // The player owns a city with a general; the computer starts on the recruit hall, holds
        // only the card that takes troops from a rival city, and has overspent.
        CityMarker city = GameScreen2.renderer.map.spawns[3];
        city.cityInfo.ownerId = 0;
        city.cityInfo.general1 = 30;
        player.ownedCities = new Vector();
        player.ownedCities.addElement(city);
        int garrison = city.cityInfo.garrison;
        int wealth = city.cityInfo.wealth;
        DiceMoveTest.place(computer, 2);
        computer.items.removeAllElements();
        computer.items.addElement(PanelRenderer.items[11]);
        computer.gold = -700;
        computer.troops = -5;

        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(22);
        GameHarness.press(GameHarness.SOFT_RIGHT);
        // End of the player's turn: clamped at zero, then the computer plays its card first.
        GameHarness.waitFor(54);
        assertEquals(1, GameScreen2.activeIndex);
        assertEquals(0, computer.gold);
        assertEquals(0, computer.troops);
        assertEquals(garrison - PanelRenderer.items[11].value, city.cityInfo.garrison);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(72);
        DiceMoveTest.playComputerTurns();

        assertEquals(0, GameScreen2.activeIndex);
        assertEquals(2, GameScreen2.gameMonth);
        int walked = Math.abs(computer.currentPoint.index - 2);
        assertEquals(GameScreen2.diceValue, Math.min(walked, 24 - walked));
        // The round's city growth was not lost to the computer's start on the recruit hall.
        assertTrue(city.cityInfo.wealth > wealth);
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }

    @Test
    public void b_whenThePlayerOwnsEveryCityTheEndOfTurnDeclaresVictory() {
        for (int i = 0; i < GameScreen2.renderer.map.spawns.length; i++) {
            if (GameScreen2.renderer.map.spawns[i].frame != -1) {
                GameScreen2.renderer.map.spawns[i].cityInfo.ownerId = 0;
            }
        }
        // A roll of 2 from the card shop ends on the birth point 73, an event point.
        DiceMoveTest.seed(2);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(133);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(97);
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }
}
