import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * J34/J35: the player loses to a rival lord without the 2000 gold: a general is lost instead
 * (135), the gold the player has stays, and the point's own action follows.
 */
public class EncounterLossTest extends CityPlay {

    @Test
    public void aLoserWhoCannotPayLosesAGeneral() {
        board();
        RichRole hero = lord(0), rival = lord(1);
        stats(rival, 900);
        hero.troops = 100;
        hero.gold = 500;
        CityMarker city = city(0);
        give(city, hero, 1);
        meet(rival, city);
        GameHarness.waitFor(121);
        keys(OK);
        GameHarness.waitFor(103);
        fight(1);
        assertTrue(rival.wonBattle);
        keys(OK);
        GameHarness.waitFor(125);
        keys(OK);
        GameHarness.waitFor(135);
        assertEquals(500, hero.gold);
        assertEquals(2, hero.handCards.size());
        keys(OK);
        GameHarness.waitFor(48);
        noException();
    }
}
