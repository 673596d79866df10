import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * J34: a computer lord's walk ends where another computer lord stands. The fight settles itself
 * and is shown (120), then its result (118, 126); the loser pays 2000 gold.
 */
public class AiBattleTest extends CityPlay {

    @Test
    public void twoComputerLordsFightByThemselves() {
        // Free mode with lords 0 (player), 1 and 2 (computer).
        GameHarness.toMenu();
        keys(RIGHT, OK);
        GameHarness.waitFor(19);
        keys(RIGHT, DOWN, RIGHT, DOWN, RIGHT, DOWN, DOWN, DOWN, DOWN, OK);
        GameHarness.waitFor(142);
        keys(OK);
        GameHarness.waitFor(27);
        RichRole hero = lord(0), mover = lord(1), other = lord(2);
        for (int i = 0; i < 3; i++) {
            lord(i).items.removeAllElements();
        }
        stats(mover, 900);
        CityMarker city = city(0);
        give(city, hero, 1);
        arrive(city);
        GameHarness.waitFor(48);
        keys(BACK);

        // The computer lord rolls and walks; the other one is kept on the point it walks to.
        long end = System.currentTimeMillis() + 20000;
        while (GameScreen.state != 120) {
            assertTrue(GameHarness.console(), System.currentTimeMillis() < end);
            if (GameScreen.state == 82) {
                keys(OK);
            }
            if (GameScreen.state == 20 && GameScreen2.currentHero == mover) {
                ui(() -> {
                    other.placeAt(mover.currentPoint.x, mover.currentPoint.y);
                    if (hero.pointX == other.pointX && hero.pointY == other.pointY) {
                        place(hero, city(6));
                    }
                });
            }
            GameHarness.sleep(5);
        }
        GameHarness.waitFor(120);
        assertTrue(mover.wonBattle);
        GameHarness.waitFor(118);
        keys(OK);
        GameHarness.waitFor(126);
        keys(OK);
        assertEquals(8000, other.gold);
        noException();
    }
}
