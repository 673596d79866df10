import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Vector;

import org.junit.Test;

/** J33/J35: a lost attack the gold cannot pay: all the gold goes to the owner and a general is lost (135). */
public class CityAttackPoorTest extends CityPlay {

    @Test
    public void lostAttackWithoutTheGoldCostsAGeneral() {
        CityAttackLossTest.loseAttack(100, 4);
        RichRole hero = lord(0), rival = lord(1);
        int rivalGold = rival.gold;
        Vector<?> hand = (Vector<?>) hero.handCards.clone();
        keys(OK);
        GameHarness.waitFor(135);
        assertEquals(0, hero.gold);
        assertEquals(rivalGold + 100, rival.gold);
        hand.removeAll(hero.handCards);
        assertEquals(1, hand.size());
        assertFalse(((Soldier) hand.get(0)).alive);
        assertFalse(hand.contains(general(hero, 0)));
        keys(OK);
        noException();
    }
}
