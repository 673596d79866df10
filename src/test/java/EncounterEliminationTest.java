import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J34/J35: a rival lord with only himself and no gold loses: he is out (134) and, the last rival, the player wins (97). */
public class EncounterEliminationTest extends CityPlay {

    @Test
    public void aLordWithNothingLeftIsEliminated() {
        board();
        RichRole hero = lord(0), rival = lord(1);
        stats(hero, 300);
        rival.gold = 100;
        rival.handCards.setSize(1);
        meet(rival, city(0));
        GameHarness.waitFor(121);
        keys(OK);
        GameHarness.waitFor(103);
        fight(2);
        keys(OK);
        GameHarness.waitFor(125);
        keys(OK);
        GameHarness.waitFor(134);
        assertTrue(rival.handCards == null && rival.items == null);
        keys(OK);
        GameHarness.waitFor(97);
        noException();
    }
}
