import static org.junit.Assert.assertFalse;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;

/** Shared steps of the city and battle tests: reaching a city, giving it away, picking a squad. */
abstract class CityPlay {
    static final int UP = GameHarness.UP, DOWN = GameHarness.DOWN, LEFT = GameHarness.LEFT, RIGHT = GameHarness.RIGHT,
            OK = GameHarness.FIRE, BACK = GameHarness.SOFT_RIGHT;

    /** The free-mode board with no item cards in any hand, so no card interferes. */
    static void board() {
        GameHarness.toBoard();
        for (int i = 0; i < GameScreen2.members.size(); i++) {
            lord(i).items.removeAllElements();
        }
    }

    static RichRole lord(int i) {
        return (RichRole) GameScreen2.members.elementAt(i);
    }

    static Soldier general(RichRole lord, int i) {
        return (Soldier) lord.handCards.elementAt(i);
    }

    /** The n-th city point (level 5) of the map. */
    static CityMarker city(int n) {
        CityMarker[] points = GameScreen2.renderer.map.spawns;
        for (int i = 0; i < points.length; i++) {
            if (points[i].level == 5 && n-- == 0) {
                return points[i];
            }
        }
        throw new AssertionError("no such city");
    }

    static void keys(int... codes) {
        for (int i = 0; i < codes.length; i++) {
            GameHarness.press(codes[i]);
        }
    }

    /** Runs the step on the display's event thread, where key presses run too, and waits. */
    static void ui(Runnable step) {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> {
            step.run();
            done.countDown();
        });
        try {
            done.await(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        GameHarness.sleep(150);
    }

    /** Puts the lord on the route point in the city's cell. */
    static void place(RichRole lord, CityMarker city) {
        for (int i = 0; i < GameScreen2.routeNodes.size(); i++) {
            Point3D p = (Point3D) GameScreen2.routeNodes.elementAt(i);
            if (p.x / 24 == city.posX / 24 && p.y / 24 == city.posY / 24) {
                lord.placeAt(p.x, p.y);
                return;
            }
        }
    }

    /** The player's walk ends on the city's point: its node action runs, as at the end of a walk. */
    static void arrive(CityMarker city) {
        ui(() -> {
            place(GameScreen2.currentHero, city);
            GameScreen2.currentHero.performTurnAction(GameScreen2.currentHero.currentNode);
        });
    }

    /** The player's walk ends on the city's point where the rival stands, as at the end of a walk. */
    static void meet(RichRole rival, CityMarker city) {
        ui(() -> {
            RichRole hero = GameScreen2.currentHero;
            place(hero, city);
            place(rival, city);
            if (!RichRole.findRoleAt(hero.currentPoint)) {
                hero.performTurnAction(hero.currentNode);
            }
        });
    }

    /** Makes the city the lord's, with its general at index i stationed there. */
    static Soldier give(CityMarker city, RichRole owner, int i) {
        Soldier g = general(owner, i);
        owner.handCards.removeElement(g);
        g.location = (byte) (city.pointId - 15);
        city.cityInfo.ownerId = (byte) owner.roleId;
        city.cityInfo.general1 = g.id;
        if (owner.ownedCities == null) {
            owner.ownedCities = new Vector();
        }
        owner.ownedCities.addElement(city);
        return g;
    }

    /** Hands the lord free generals of the pool until it holds size generals. */
    static void fill(RichRole lord, int size) {
        for (int i = 7; lord.handCards.size() < size; i++) {
            Soldier g = PanelRenderer.generals[i];
            if (!g.alive) {
                g.alive = true;
                g.ownerId = (byte) lord.roleId;
                g.location = -1;
                lord.handCards.addElement(g);
            }
        }
    }

    /** Sets every fighting stat of the general. */
    static void stats(Soldier g, int v) {
        g.attack = g.defense = g.speed = g.range = g.accuracy = (short) v;
    }

    static void stats(RichRole lord, int v) {
        for (int i = 0; i < lord.handCards.size(); i++) {
            stats(general(lord, i), v);
        }
    }

    /** In the squad list (103): picks the first n generals, then confirms on the row below the list. */
    static void squad(int n) {
        for (int i = 0; i < n; i++) {
            keys(OK, DOWN);
        }
        while (GameScreen2.chooseIndex != GameScreen2.selectionList.size()) {
            keys(DOWN);
        }
        keys(OK);
    }

    /** From the squad list through the line-up (116) and the battle (105) to its result (118). */
    static void fight(int n) {
        squad(n);
        GameHarness.waitFor(116);
        keys(OK);
        GameHarness.waitFor(118);
    }

    static void noException() {
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }
}
