import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A computer lord on a rival city buys it only when it has a general to station there. */
public class ComputerBuyTest extends CityPlay {

    @Test
    public void aComputerWithoutGeneralsToStationLeavesTheCityGarrisoned() {
        board();
        RichRole hero = lord(0), computer = lord(1);
        CityMarker city = city(0);
        give(city, hero, 1);
        while (computer.handCards.size() > 2) {
            computer.handCards.removeElementAt(computer.handCards.size() - 1);
        }
        computer.gold = 99999;
        computer.troops = 99999;
        ui(() -> {
            GameScreen2.playerHero = computer;
            place(computer, city);
            computer.performTurnAction(computer.currentNode);
        });
        assertEquals(0, city.cityInfo.ownerId);
        assertTrue(city.cityInfo.general1 != -1);
        noException();
    }
}
