import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * J34: the player's walk ends on a rival lord's point. The rival's card (121), back from the squad
 * list returns there; the battle is won, the rival pays 2000 gold (125) and the point's own action
 * follows (the player's own city: 48).
 */
public class EncounterTest extends CityPlay {

    @Test
    public void meetARivalLordWinAndTheRivalPays() {
        board();
        RichRole hero = lord(0), rival = lord(1);
        stats(hero, 300);
        rival.gold = 5000;
        CityMarker city = city(0);
        give(city, hero, 1);
        meet(rival, city);
        GameHarness.waitFor(121);
        assertSame(rival, RichRole.targetRole);
        keys(OK);
        GameHarness.waitFor(103);
        keys(BACK);
        GameHarness.waitFor(121);
        keys(OK);
        GameHarness.waitFor(103);
        fight(2);
        assertTrue(hero.wonBattle);
        keys(OK);
        GameHarness.waitFor(125);
        keys(OK);
        GameHarness.waitFor(48);
        assertEquals(3000, rival.gold);
        assertEquals(10000, hero.gold);
        noException();
    }
}
