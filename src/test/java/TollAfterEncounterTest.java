import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * J26/J35 after J34: an encounter is won on a rival's city, then the toll there cannot be paid: a
 * general is lost (135) and the key ends the turn (29), so the computer's turn follows.
 */
public class TollAfterEncounterTest extends CityPlay {

    @Test
    public void aTollThatCostsAGeneralEndsTheTurn() {
        board();
        RichRole hero = lord(0), rival = lord(1);
        stats(hero, 300);
        rival.gold = 5000;
        CityMarker city = city(0);
        give(city, rival, 1);
        meet(rival, city);
        GameHarness.waitFor(121);
        keys(OK);
        GameHarness.waitFor(103);
        fight(2);
        assertTrue(hero.wonBattle);
        keys(OK);
        GameHarness.waitFor(125);
        keys(OK);
        GameHarness.waitFor(49);
        keys(LEFT, OK);
        GameHarness.waitFor(102);
        hero.gold = hero.tollAmount - 1;
        int generals = hero.handCards.size();
        keys(OK);
        GameHarness.waitFor(135);
        assertEquals(0, hero.gold);
        assertEquals(generals - 1, hero.handCards.size());
        keys(OK);
        // The computer's roll: the player's turn ended instead of reopening the city (49).
        GameHarness.waitFor(72);
        assertEquals(1, GameScreen2.activeIndex);
        noException();
    }
}
