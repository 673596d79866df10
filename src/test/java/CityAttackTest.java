import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * J33: attacking a rival's city. A fourth pick shows 115 and clears the picks; back then leaves
 * the squad list. Three generals fight the city's garrison, win and plunder the city (132).
 */
public class CityAttackTest extends CityPlay {

    @Test
    public void attackWinAndPlunder() {
        board();
        RichRole hero = lord(0), rival = lord(1);
        CityMarker city = city(0);
        give(city, rival, 1);
        stats(hero, 300);
        int wealth = city.cityInfo.wealth, garrison = city.cityInfo.garrison, xp = general(hero, 0).xp;
        arrive(city);
        GameHarness.waitFor(49);
        keys(OK);
        GameHarness.waitFor(103);
        keys(OK, DOWN, OK, DOWN, OK, DOWN, OK);
        GameHarness.waitFor(115);
        keys(OK);
        GameHarness.waitFor(103);
        assertTrue(hero.selectedCards.isEmpty());
        keys(BACK);
        GameHarness.waitFor(49);

        keys(OK);
        GameHarness.waitFor(103);
        fight(3);
        assertTrue(hero.wonBattle);
        assertTrue(city.cityInfo.garrison < garrison);
        assertTrue(general(hero, 0).xp > xp);
        keys(OK);
        GameHarness.waitFor(132);
        assertTrue(city.cityInfo.wealth < wealth);
        keys(OK);
        noException();
    }
}
