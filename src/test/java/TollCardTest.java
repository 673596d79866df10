import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J24: the toll exemption card, used on a rival's city, is spent and no toll is paid. */
public class TollCardTest extends CityPlay {

    @Test
    public void theCardSparesTheToll() {
        board();
        RichRole hero = lord(0), rival = lord(1);
        CityMarker city = city(0);
        give(city, rival, 1);
        hero.items.addElement(PanelRenderer.items[4]);
        int gold = hero.gold, rivalGold = rival.gold;
        arrive(city);
        GameHarness.waitFor(94);
        keys(OK);
        GameHarness.waitFor(54);
        keys(OK);
        assertEquals(gold, hero.gold);
        assertEquals(rivalGold, rival.gold);
        assertTrue(hero.items.isEmpty());
        noException();
    }
}
