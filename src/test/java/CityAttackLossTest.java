import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J33: an attack on a rival's city is lost and the doubled toll goes to the owner (127). */
public class CityAttackLossTest extends CityPlay {

    /**
     * The player, with the gold and the first n hand cards given and 100 troops, attacks a city
     * held by an overwhelming general and loses. Returns the city's wealth before the battle.
     */
    static int loseAttack(int gold, int n) {
        board();
        RichRole hero = lord(0);
        CityMarker city = city(0);
        stats(give(city, lord(1), 1), 900);
        hero.troops = 100;
        hero.gold = gold;
        hero.handCards.setSize(n);
        int wealth = city.cityInfo.wealth;
        arrive(city);
        GameHarness.waitFor(49);
        keys(OK);
        GameHarness.waitFor(103);
        fight(1);
        assertTrue(lord(1).wonBattle);
        keys(OK);
        GameHarness.waitFor(127);
        return wealth;
    }

    @Test
    public void lostAttackPaysTheDoubledToll() {
        int wealth = loseAttack(10000, 4);
        RichRole hero = lord(0), rival = lord(1);
        int cost = hero.tollAmount, rivalGold = rival.gold;
        assertTrue(cost >= 2 * (wealth / 100 * 8 / 10) && cost <= 2 * (wealth / 100 * 11 / 10));
        keys(OK);
        assertEquals(10000 - cost, hero.gold);
        assertEquals(rivalGold + cost, rival.gold);
        noException();
    }
}
