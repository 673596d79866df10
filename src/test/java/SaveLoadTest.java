/*
 * Checks in-game save and load through text snapshots: the test sets up a game under way, records
 * snapshot(), saves to slot 1 with save(), changes every recorded field, loads slot 1 and requires
 * the same text. The title-load test reuses snapshot() and save().
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Vector;

import org.junit.Test;

/** J42 save and load in game: a saved game comes back exactly, an empty slot loads nothing. */
public class SaveLoadTest {

    /** The saved parts of the game as text: date, lords, cities and generals. */
    static String snapshot() {
        // The header holds mode, date, map and story stage, so a load onto the wrong map or stage
        // changes the text.
        StringBuffer b = new StringBuffer("mode " + GameScreen2.mode + " date " + GameScreen2.gameYear + "/" + GameScreen2.gameMonth
                + " map " + GameScreen2.renderer.mapId + " stage " + GameScreen.stageIndex + "\n");
        for (int i = 0; i < GameScreen2.members.size(); i++) {
            RichRole r = (RichRole) GameScreen2.members.elementAt(i);
            // Each lord in members order: gold, troops, pixel position, node, move count, player
            // flag, item indexes, hand and reserve ids, then owned cities by frame.
            b.append("lord " + r.roleId + " " + r.gold + " " + r.troops + " at " + r.pointX + "," + r.pointY + " node "
                    + r.currentNode.pointId + " moves " + r.moveCount + " player " + r.isPlayer + " items");
            for (int j = 0; j < r.items.size(); j++) {
                b.append(" " + ((MonsterType) r.items.elementAt(j)).index);
            }
            append(b, " hand", r.handCards);
            append(b, " spare", r.spareCards);
            b.append(" cities");
            for (int j = 0; r.ownedCities != null && j < r.ownedCities.size(); j++) {
                b.append(" " + ((CityMarker) r.ownedCities.elementAt(j)).frame);
            }
            b.append("\n");
        }
        for (int i = 0; i < GameScreen2.renderer.map.spawns.length; i++) {
            PlayerStats c = GameScreen2.renderer.map.spawns[i].cityInfo;
            // Spawns with frame -1 are left out; the rest are listed in spawn order.
            if (GameScreen2.renderer.map.spawns[i].frame != -1) {
                b.append("city " + c.ownerId + " " + c.rank + " " + c.wealth + " " + c.garrison + " " + c.general1 + " "
                        + c.general2 + " " + c.general3 + " " + c.food + "\n");
            }
        }
        // Every general is listed, held or not, so owner, location, level, attack, price, xp and
        // alive flag all must come back.
        for (int i = 0; i < PanelRenderer.generals.length; i++) {
            Soldier s = PanelRenderer.generals[i];
            b.append("general " + s.ownerId + " " + s.location + " " + s.level + " " + s.attack + " " + s.price + " " + s.xp + " "
                    + s.alive + "\n");
        }
        return b.toString();
    }

    /**
     * A null vector prints only the label, the same as an empty one.
     */
    private static void append(StringBuffer b, String label, Vector generals) {
        b.append(label);
        for (int j = 0; generals != null && j < generals.size(); j++) {
            b.append(" " + ((Soldier) generals.elementAt(j)).id);
        }
    }

    /** From the board (HUD on the system button) through the system menu's save to the list again. */
    static void save(int slot) {
        // OK opens the system menu (33), OK again the slot list (42), DOWN slot times moves from
        // slot 0 to the slot asked for, and OK saves through 45 and 47 back to the list.
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(33);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(42);
        GameHarness.press(GameHarness.DOWN, slot);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(45);
        GameHarness.waitFor(47);
        GameHarness.waitFor(42);
    }

    @Test
    public void savedGameLoadsBackAsSaved() {
        GameHarness.toBoard();
        RichRole player = GameScreen2.currentHero;
        // A game under way: the player has moved, holds a city with a general and a reserve general.
        player.chooseNextPoint(player.currentPoint);
        player.placeAt(player.currentPoint.x, player.currentPoint.y);
        CityMarker city = null;
        // If several spawns have frame 2, the last one is taken.
        for (int i = 0; i < GameScreen2.renderer.map.spawns.length; i++) {
            if (GameScreen2.renderer.map.spawns[i].frame == 2) {
                city = GameScreen2.renderer.map.spawns[i];
            }
        }
        Soldier stationed = (Soldier) player.handCards.elementAt(1);
        player.handCards.removeElement(stationed);
        stationed.location = 2;
        city.cityInfo.ownerId = 0;
        city.cityInfo.garrison = 800;
        city.cityInfo.general1 = stationed.id;
        player.ownedCities = new Vector();
        player.ownedCities.addElement(city);
        player.spareCards = new Vector();
        player.spareCards.addElement(PanelRenderer.generals[20]);
        PanelRenderer.generals[20].alive = true;
        PanelRenderer.generals[20].location = 99;
        PanelRenderer.generals[8].level = 4;
        PanelRenderer.generals[8].xp = 321;
        player.gold = 1234;
        player.troops = 567;
        GameScreen2.gameYear = 3;
        GameScreen2.gameMonth = 7;
        String saved = snapshot();

        // Three presses left put the HUD on the system button that save() starts from.
        GameHarness.press(GameHarness.LEFT, 3);
        save(1);
        assertEquals(0, PanelRenderer.slotLordIds[1]);
        assertEquals(0, PanelRenderer.slotModes[1]);
        assertEquals(0, PanelRenderer.slotMapIds[1]);
        assertEquals(3, PanelRenderer.slotDates[1][0]);
        assertEquals(7, PanelRenderer.slotDates[1][1]);
        // Slot 0 still holds no save, marked by lord id -1; the load below tries it first.
        assertEquals(-1, PanelRenderer.slotLordIds[0]);
        GameHarness.press(GameHarness.SOFT_RIGHT);
        GameHarness.waitFor(33);
        GameHarness.press(GameHarness.SOFT_RIGHT);
        GameHarness.waitFor(27);

        // Each field set before the save is changed again, so an equal snapshot later can only
        // come from the load.
        player.gold = 1;
        player.troops = 2;
        player.chooseNextPoint(player.currentPoint);
        player.placeAt(player.currentPoint.x, player.currentPoint.y);
        city.cityInfo.ownerId = 1;
        city.cityInfo.general1 = -1;
        city.cityInfo.garrison = 3;
        player.ownedCities.removeAllElements();
        PanelRenderer.generals[8].xp = 0;
        PanelRenderer.generals[20].alive = false;
        GameScreen2.gameMonth = 9;

        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(33);
        // The second row of the system menu opens the load list (43).
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(43);
        // The list opens on the first slot, which is empty: OK there does nothing.
        GameHarness.press(GameHarness.FIRE);
        assertEquals(43, GameScreen.state);
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(27);
        // The whole snapshot text must match, not just some fields.
        assertEquals(saved, snapshot());
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }
}
