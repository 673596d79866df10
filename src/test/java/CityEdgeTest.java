import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** An own city with nobody to station (145), leaving it unguarded (110), moving the last troops and abandoning it. */
public class CityEdgeTest extends CityPlay {

    @Test
    public void noGeneralToStationLeavingUnguardedAndTheLastTroops() {
        board();
        RichRole hero = lord(0);
        while (hero.handCards.size() > 1) {
            hero.handCards.removeElementAt(1);
        }
        CityMarker city = city(0);
        PlayerStats info = city.cityInfo;
        info.garrison = 0;
        hero.troops = 105;
        arrive(city);
        GameHarness.waitFor(48);

        keys(RIGHT, OK);
        GameHarness.waitFor(145);
        keys(OK);
        GameHarness.waitFor(48);
        keys(BACK);
        GameHarness.waitFor(110);
        keys(BACK);
        GameHarness.waitFor(48);
        assertEquals(7, info.ownerId);

        // Only the troops there are move: 100, then the last 5 with up (not 10).
        keys(OK);
        GameHarness.waitFor(106);
        keys(RIGHT);
        CityClaimTest.garrison(info, 100, 5);
        keys(UP);
        CityClaimTest.garrison(info, 105, 0);
        keys(RIGHT, LEFT, DOWN);
        CityClaimTest.garrison(info, 0, 105);
        keys(OK);
        GameHarness.waitFor(48);

        // Leaving it unguarded after all: the garrison moves to the lord's troops, none stays.
        keys(OK);
        GameHarness.waitFor(106);
        keys(RIGHT, OK);
        GameHarness.waitFor(48);
        CityClaimTest.garrison(info, 100, 5);
        keys(BACK);
        GameHarness.waitFor(110);
        keys(OK);
        assertEquals(105, hero.troops);
        assertEquals(0, info.garrison);
        noException();
    }
}
