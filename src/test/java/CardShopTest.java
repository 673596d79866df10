import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The card shop (J27): buying and selling item cards; a full hand, too little gold, an empty shop. */
public class CardShopTest {

    @BeforeClass
    public static void board() {
        GameHarness.toBoard();
    }

    /**
     * Puts the player on the map point with the given id and lets the game's turn action for it
     * run on the display's event thread, as at the end of a walk; waits for the facility's state.
     */
    static void visit(int pointId, int state) {
        final RichRole p = GameScreen2.currentHero;
        for (int i = 0; i < GameScreen2.renderer.map.spawns.length; i++) {
            if (GameScreen2.renderer.map.spawns[i].pointId == pointId) {
                p.currentNode = GameScreen2.renderer.map.spawns[i];
            }
        }
        Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> p.performTurnAction(p.currentNode));
        GameHarness.waitFor(state);
    }

    @Test
    public void buyingTakesThePriceAndSellingGivesHalfBack() {
        RichRole p = GameScreen2.currentHero;
        p.gold = 10000;
        visit(2, 22);
        assertEquals(6, GameScreen2.cardDeck.size());
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(50);
        MonsterType card = (MonsterType) GameScreen2.cardDeck.elementAt(0);
        int held = p.items.size();
        GameHarness.press(GameHarness.FIRE);
        assertEquals(10000 - card.price, p.gold);
        assertEquals(card, p.items.lastElement());
        assertEquals(held + 1, p.items.size());
        assertEquals(5, GameScreen2.cardDeck.size());

        GameHarness.press(GameHarness.SOFT_RIGHT);
        GameHarness.waitFor(22);
        GameHarness.press(GameHarness.DOWN);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(51);
        MonsterType sold = (MonsterType) p.items.elementAt(0);
        GameHarness.press(GameHarness.FIRE);
        assertEquals(10000 - card.price + sold.price / 2, p.gold);
        assertEquals(held, p.items.size());
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }

    @Test
    public void fullHandTooLittleGoldOrAnEmptyShopBuyNothing() {
        RichRole p = GameScreen2.currentHero;
        visit(2, 22);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(50);
        while (p.items.size() < 6) {
            p.items.addElement(PanelRenderer.items[0]);
        }
        p.gold = 10000;
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(52);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(50);
        p.items.removeAllElements();
        p.gold = 0;
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(53);
        GameHarness.press(GameHarness.FIRE);
        GameHarness.waitFor(50);
        assertEquals(0, p.items.size());
        assertEquals(0, p.gold);
        assertEquals(6, GameScreen2.cardDeck.size());
        // All six cards bought (between sales): buying again does nothing.
        GameScreen2.cardDeck.removeAllElements();
        p.gold = 10000;
        GameHarness.press(GameHarness.FIRE);
        assertEquals(50, GameScreen.state);
        assertEquals(10000, p.gold);
        assertFalse(GameHarness.console(), GameHarness.console().contains("Exception"));
    }
}
