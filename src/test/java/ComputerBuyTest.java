import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A computer lord on a rival city buys it only when it has a general to station there. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ComputerBuyTest extends CityPlay {

    @Test
    public void a_aComputerWithNineGeneralsBuysTheCityStationsThreeAndAFullHandsGeneralGoesToItsReserve() {
        board();
        RichRole hero = lord(0), computer = lord(1);
        CityMarker city = city(1);
        fill(hero, 10);
        Soldier stationed = give(city, hero, 1);
        fill(computer, 9);
        stats(computer, 50);
        computer.gold = 99999;
        // Far above what the garrison takes, so the first of the two means tests decides.
        computer.troops = 999999;
        ui(() -> {
            GameScreen2.currentHero = computer;
            place(computer, city);
            // Half the ring away, out of reach of the computer's next roll: no encounter follows.
            DiceMoveTest.place(hero, (computer.currentPoint.index + 12) % 24);
            // This step's draws repeat, whatever the game loop draws meanwhile. With this seed the
            // third slot's first draw is the general drawn for the second.
            Random own = new Random(11);
            Thread step = Thread.currentThread();
            DiceMoveTest.random(new Random() {
                public int nextInt() {
                    return Thread.currentThread() == step ? own.nextInt() : super.nextInt();
                }
            });
            computer.performTurnAction(computer.currentNode);
        });
        PlayerStats info = city.cityInfo;
        assertEquals(computer.roleId, info.ownerId);
        assertTrue(hero.spareCards.contains(stationed));
        assertTrue(info.general3 != -1 && info.general3 != info.general2);
        noException();
        DiceMoveTest.playComputerTurns();
    }

    @Test
    public void b_aComputerWithoutGeneralsToStationLeavesTheCityGarrisoned() {
        RichRole hero = lord(0), computer = lord(1);
        CityMarker city = city(0);
        give(city, hero, 1);
        while (computer.handCards.size() > 2) {
            computer.handCards.removeElementAt(computer.handCards.size() - 1);
        }
        computer.gold = 99999;
        computer.troops = 99999;
        ui(() -> {
            GameScreen2.currentHero = computer;
            place(computer, city);
            computer.performTurnAction(computer.currentNode);
        });
        assertEquals(0, city.cityInfo.ownerId);
        assertTrue(city.cityInfo.general1 != -1);
        noException();
    }
}
