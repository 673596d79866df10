import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J24/J25: a rival's city is bought for troops and gold; its generals go home or, past a full hand, to the reserve; it becomes the player's. */
public class RivalCityBuyTest extends CityPlay {

    @Test
    public void buyARivalsCity() {
        board();
        RichRole hero = lord(0), rival = lord(1);
        CityMarker city = city(0);
        PlayerStats info = city.cityInfo;
        Soldier stationed = give(city, rival, 1);
        // A second general stationed there meets a full hand of nine and goes to the reserve.
        fill(rival, 9);
        Soldier second = general(rival, 8);
        rival.handCards.removeElement(second);
        second.location = (byte) (city.pointId - 15);
        info.general2 = second.id;
        int troops = hero.troops, gold = hero.gold, price = PanelRenderer.getCityGoldPrice(city);
        arrive(city);
        GameHarness.waitFor(49);
        keys(RIGHT, OK);
        GameHarness.waitFor(101);
        keys(BACK);
        GameHarness.waitFor(49);
        keys(RIGHT, OK);
        GameHarness.waitFor(101);
        int troopPrice = hero.recruitTroopCost;
        assertEquals(price, hero.cityGoldPrice);
        keys(OK);
        GameHarness.waitFor(48);
        assertEquals(troops - troopPrice, hero.troops);
        assertEquals(gold - price, hero.gold);
        assertTrue(rival.handCards.contains(stationed));
        assertTrue(rival.spareCards.contains(second));
        assertFalse(rival.ownedCities.contains(city));
        assertEquals(-1, info.general1);
        assertEquals(0, info.garrison);

        keys(RIGHT, OK);
        GameHarness.waitFor(107);
        keys(OK, BACK);
        GameHarness.waitFor(48);
        keys(BACK);
        GameHarness.waitFor(123);
        assertEquals(hero.roleId, info.ownerId);
        noException();
    }
}
