import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * J24/J26: on a rival's city the toll card is offered and declined, buying without the gold is
 * refused (122), and the toll moves from the player's gold to the owner's.
 */
public class RivalCityTollTest extends CityPlay {

    @Test
    public void declineTheCardFailToBuyAndPayTheToll() {
        board();
        RichRole hero = lord(0), rival = lord(1);
        CityMarker city = city(0);
        give(city, rival, 1);
        hero.items.addElement(PanelRenderer.items[4]);
        hero.gold = PanelRenderer.getCityGoldPrice(city) - 1;
        int gold = hero.gold, troops = hero.troops;
        arrive(city);
        GameHarness.waitFor(94);
        keys(BACK);
        GameHarness.waitFor(49);
        keys(RIGHT, OK);
        GameHarness.waitFor(122);
        keys(OK);
        GameHarness.waitFor(49);
        assertEquals(gold, hero.gold);
        assertEquals(troops, hero.troops);
        assertEquals(rival.roleId, city.cityInfo.ownerId);

        keys(LEFT, OK);
        GameHarness.waitFor(102);
        int toll = hero.tollAmount, rivalGold = rival.gold;
        assertTrue(toll >= city.cityInfo.wealth / 100 * 8 / 10 && toll <= city.cityInfo.wealth / 100 * 11 / 10);
        keys(OK);
        assertEquals(gold - toll, hero.gold);
        assertEquals(rivalGold + toll, rival.gold);
        assertEquals(1, hero.items.size());
        noException();
    }
}
