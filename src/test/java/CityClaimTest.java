import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J20-J23: an empty city is claimed, generals stationed and rearranged, troops moved, and left. */
public class CityClaimTest extends CityPlay {

    static void garrison(PlayerStats city, int garrison, int troops) {
        assertEquals(garrison, city.garrison);
        assertEquals(troops, GameScreen2.currentHero.troops);
    }

    @Test
    public void claimStationRearrangeMoveTroopsAndLeave() {
        board();
        RichRole hero = lord(0);
        Soldier extra = PanelRenderer.generals[20];
        extra.alive = true;
        extra.location = -1;
        hero.handCards.addElement(extra);
        Soldier a = general(hero, 1), b = general(hero, 2), c = general(hero, 3);
        CityMarker city = city(0);
        PlayerStats info = city.cityInfo;
        arrive(city);
        GameHarness.waitFor(48);

        // Arranging where no general is stationed: the first general offered is stationed.
        keys(RIGHT, OK);
        GameHarness.waitFor(107);
        keys(OK, BACK);
        GameHarness.waitFor(48);
        assertEquals(a.id, info.general1);
        assertFalse(hero.handCards.contains(a));

        // With a general stationed it is offered first, picked; a fourth pick shows 74.
        keys(RIGHT, OK);
        GameHarness.waitFor(107);
        keys(DOWN, OK, DOWN, OK, DOWN, OK);
        GameHarness.waitFor(74);
        keys(OK);
        GameHarness.waitFor(107);
        keys(UP, UP, UP, OK, BACK);
        GameHarness.waitFor(48);
        assertEquals(b.id, info.general1);
        assertEquals(c.id, info.general2);
        assertEquals(-1, info.general3);
        assertTrue(hero.handCards.contains(a));
        assertFalse(hero.handCards.contains(b) || hero.handCards.contains(c));

        // Troops: the full garrison takes no more; left/down take 100/10 back, up moves 10 in.
        keys(OK);
        GameHarness.waitFor(106);
        garrison(info, 2000, 3000);
        keys(RIGHT);
        garrison(info, 2000, 3000);
        keys(LEFT, DOWN);
        garrison(info, 1890, 3110);
        keys(UP);
        garrison(info, 1900, 3100);
        keys(OK);
        GameHarness.waitFor(48);

        keys(BACK);
        GameHarness.waitFor(123);
        assertEquals(hero.roleId, info.ownerId);
        assertTrue(hero.ownedCities.contains(city));
        noException();
    }
}
