import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Stateless drawing helpers that keep all layout in static fields and paint into GameCanvas.g.
 * Hardcoded clips assume a 240x320 screen.
 */
public final class PanelRenderer {

    static short panelWidth;
    static short panelHeight;
    static short panelX;
    static short panelY;
    static short innerX;
    static short innerWidth;

    public static StockItem items[];
    public static Monster generals[];
    public static TravelNode buildings[];

    static Image images[];
    static Image icons[];

    static Monster soldiers[];
    static int visibleRows;

    private static int listOffsetX;
    private static int listOffsetY;

    /**
     * Static initialisers run in text order, so this line must stay before charWidth, which reads
     * the font it assigns. The arguments are the MIDP system face, plain style and small size; the
     * cast to byte keeps only the low 8 bits of the height.
     */
    static final byte fontHeight = (byte)(font = Font.getFont(0, 0, 8)).getHeight();
    /**
     * Width is measured on one CJK glyph. Titles and labels are centred as length * charWidth,
     * which assumes every character is this wide.
     */
    static final byte charWidth = (byte)font.charWidth('\u6b63');
    /**
     * For example, a font height of 12 gives 14-pixel list rows.
     */
    static final byte rowHeight = (byte)(fontHeight + 2);

    static short scrollIndex;

    private static String[] infoMenuItems = new String[] {
        "\u5173\u5361\u4fe1\u606f", "\u4e3b\u516c\u4fe1\u606f", "\u6b66\u5c06\u4fe1\u606f", "\u57ce\u6c60\u4fe1\u606f", "\u67e5\u770b\u5730\u56fe"
    };

    /**
     * Sixteen entries, read by GameCanvas.subState in the free-mode panel and by list row in level
     * select. Both indices must stay below 16.
     */
    static int defaultSlots[] = new int[] {
        4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4
    };

    private static int rowLevels[];
    private static int costs[];
    static String labels[];
    private static String messages[];
    private static String captions[];
    private static String hints[];

    static byte conditionIndex;

    static byte layoutData[][];

    private static String descriptions[];

    public static void drawGarrisonPanel() {
        int offsetX = 0;
        int offsetY = 0;
        // Panel height is the header image 22 height + 6 + the strip image 26 height + 42. The
        // strip is drawn 3px above the panel's bottom edge.
        drawFramedBox(panelX, panelY, panelWidth, images[22].getHeight() + 6 + images[26].getHeight() + 42, true);
        // charWidth << 2 is the width of four characters, so this centring fits a four-character
        // title only.
        drawTextAt("\u9a7b\u519b\u8c03\u6574", panelX + (panelWidth - (charWidth << 2)) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        GameCanvas.g.setClip(panelX + 3, panelY + images[22].getHeight() + 6 + images[26].getHeight() + 42 - 3 - images[26].getHeight(), images[26].getWidth(), images[26].getHeight());
        GameCanvas.g.drawImage(images[26], panelX + 3, panelY + images[22].getHeight() + 6 + images[26].getHeight() + 42 - 3 - images[26].getHeight(), 0);
        for(int i = 0; i < 4; i++) {
            int j = 0;
            if(i > 1)
                j = 16;
            int k;
            switch(i) {
            case 0:
                k = GameState.playerHero.gold;
                break;

            case 1:
                k = GameState.playerHero.troops;
                break;

            case 2:
                k = GameState.playerHero.items.size();
                break;

            default:
                k = GameState.playerHero.handCards.size();
                break;
            }
            // The four counters form a 2x2 grid: columns are 76px apart and the second row is 16px
            // lower.
            drawNumberRight(k, panelX + 3 + 73 + (i % 2) * 76, panelY + images[22].getHeight() + 6 + images[26].getHeight() + 42 - 3 - images[26].getHeight() + 10 + j, 0, images[1], GameCanvas.g);
        }

        for(int l = 0; l < 2; l++) {
            // Image 8 is a 5-frame strip. Row 0 shows frame 0 and row 1 shows frame 4, shifted so
            // the clip reveals it.
            GameCanvas.g.setClip(panelX + 17, panelY + 3 + images[22].getHeight() + 5 + l * 15, images[8].getWidth(), images[8].getHeight() / 5);
            GameCanvas.g.drawImage(images[8], panelX + 17, panelY + 3 + images[22].getHeight() + 5 + l * 15 - (l != 0 ? 4 : 0) * images[8].getHeight() / 5, 0);
        }

        // The garrison level icon is drawn only when the node has an owner; -1 means it has none.
        if(GameState.playerHero.currentNode.ownerId != -1) {
            GameCanvas.g.setClip(panelX + 17 + images[8].getWidth() + 7, panelY + 3 + images[22].getHeight() + 5, images[7].getWidth(), images[7].getHeight() / 4);
            // Image 7 is a strip of 4 frames, and frame 3 - level is shown. Level 3 shows frame 0
            // and level 0 shows frame 3, so level must stay within 0..3.
            GameCanvas.g.drawImage(images[7], panelX + 17 + images[8].getWidth() + 7, panelY + 3 + images[22].getHeight() + 5 - (3 - GameState.playerHero.currentNode.garrison.level) * images[7].getHeight() / 4, 0);
        }
        GameCanvas.g.setColor(0);
        // The clip is reset to the full 240x320 screen because the earlier image clips would cut
        // off the outline.
        GameCanvas.g.setClip(0, 0, 240, 320);
        GameCanvas.g.drawRect(panelX + 17 + images[8].getWidth() + 7, panelY + 3 + images[22].getHeight() + 29, (panelWidth - 6 - (17 + images[8].getWidth() + 7)) - 2, 2);
        GameCanvas.g.setColor(0xffc75a);
        GameCanvas.g.setClip(0, 0, 240, 320);
        // Fill width is amount * 100 * barWidth / capacity / 100, in integer steps. For example,
        // amount 30, capacity 60 and a bar 100 wide give 3000 * 100 / 60 / 100 = 50. A capacity of
        // 0 throws ArithmeticException. The fill starts one pixel inside the outline drawn above.
        GameCanvas.g.fillRect(panelX + 17 + images[8].getWidth() + 8, panelY + 3 + images[22].getHeight() + 30, GameState.playerHero.currentNode.garrison.amount * 100 * ((panelWidth - 6 - (17 + images[8].getWidth() + 7)) - 2) / GameState.playerHero.currentNode.garrison.capacity / 100, 1);
        // The marker uses the upper half of image 17 and is centred on the end of the fill. Its x
        // repeats the fill width formula, so both must change together.
        GameCanvas.g.setClip(panelX + 17 + images[8].getWidth() + 8 + GameState.playerHero.currentNode.garrison.amount * 100 * ((panelWidth - 6 - (17 + images[8].getWidth() + 7)) - 2) / GameState.playerHero.currentNode.garrison.capacity / 100 - images[17].getWidth() / 2, panelY + 3 + images[22].getHeight() + 32, images[17].getWidth(), images[17].getHeight() / 2);
        GameCanvas.g.drawImage(images[17], (panelX + 17 + images[8].getWidth() + 8 + GameState.playerHero.currentNode.garrison.amount * 100 * ((panelWidth - 6 - (17 + images[8].getWidth() + 7)) - 2) / GameState.playerHero.currentNode.garrison.capacity / 100) - images[17].getWidth() / 2, panelY + 3 + images[22].getHeight() + 32, 0);
        GameCanvas.g.setClip(panelX + panelWidth - 5 - 25 - images[10].getWidth(), panelY + 3 + images[22].getHeight() + 21, images[7].getWidth(), images[7].getHeight());
        GameCanvas.g.drawImage(images[10], panelX + panelWidth - 5 - 25 - images[10].getWidth(), panelY + 3 + images[22].getHeight() + 21, 0);
        // The amount ends at the left edge of image 10. The capacity is right-aligned 5px inside
        // the panel.
        drawNumberRight(GameState.playerHero.currentNode.garrison.amount, panelX + panelWidth - 5 - 25 - images[10].getWidth(), panelY + 3 + images[22].getHeight() + 21, 0, images[14], GameCanvas.g);
        drawNumberRight(GameState.playerHero.currentNode.garrison.capacity, panelX + panelWidth - 5, panelY + 3 + images[22].getHeight() + 21, 0, images[1], GameCanvas.g);
        drawArrowPair(panelX, panelY + (images[22].getHeight() + 6 + images[26].getHeight() + 42) - images[48].getHeight() / 2, panelWidth);
    }

    public static void drawBattleInfo() {
        int offset = 0;
        drawFramedBox(panelX, panelY, panelWidth, images[22].getHeight() + 6 + 40 + 16, true);
        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, 48);
        drawTextAt(GameState.battleMode != 0 ? "\u95ef\u5173" : "\u906d\u9047\u6218", panelX + 20, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        GameCanvas.g.setClip(panelX + 25 + charWidth * 3, panelY + 3 + (images[22].getHeight() - images[9].getHeight() / 3) / 2, images[9].getWidth(), images[9].getHeight() / 3);
        // Image 9 holds 3 frames chosen by nodeType, so nodeType must be 0..2.
        GameCanvas.g.drawImage(images[9], panelX + 25 + charWidth * 3, (panelY + 3 + (images[22].getHeight() - images[9].getHeight() / 3) / 2) - GameState.playerHero.currentNode.nodeType * images[9].getHeight() / 3, 0);
        GameCanvas.g.setClip(panelX + panelWidth - 15 - images[19].getWidth(), panelY + 3 + (images[22].getHeight() - images[19].getHeight() / 7) / 2, images[19].getWidth(), images[19].getHeight() / 7);
        // Image 19 holds 7 frames chosen by roleId. The same roleId also indexes generals.
        GameCanvas.g.drawImage(images[19], panelX + panelWidth - 15 - images[19].getWidth(), (panelY + 3 + (images[22].getHeight() - images[19].getHeight() / 7) / 2) - Role.targetRole.roleId * images[19].getHeight() / 7, 0);
        GameCanvas.g.setClip(0, 0, 240, 320);
        drawFilledBox(66, panelY + 3 + images[22].getHeight() + 8, 42, 42, 0xf67c33);
        drawImageAt(icons[generals[Role.targetRole.roleId].col], 67, panelY + 3 + images[22].getHeight() + 9);
        for(int i = 0; i < 3; i++) {
            GameCanvas.g.setClip(113, panelY + 3 + images[22].getHeight() + 8 + i * 15, images[29].getWidth(), images[29].getHeight() / 6);
            GameCanvas.g.drawImage(images[29], 113, (panelY + 3 + images[22].getHeight() + 8 + i * 3) - (i >= 2 ? 3 * images[29].getHeight() / 6 : 0), 0);
            int j;
            switch(i) {
            case 0:
                j = Role.targetRole.gold;
                break;

            case 1:
                j = Role.targetRole.troops;
                break;

            default:
                // One less than the hand size is shown, so an empty hand displays -1.
                j = Role.targetRole.handCards.size() - 1;
                break;
            }
            drawNumberRight(j, 173, panelY + 3 + images[22].getHeight() + 8 + 5 + i * 15, 0, images[1], GameCanvas.g);
        }
        drawArrowPair(0, 320 - images[48].getHeight() / 2, 240);
    }

    public static void drawFreeMode() {
        drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);
        drawTextAt("\u81ea\u7531\u6a21\u5f0f", panelX + (panelWidth - (charWidth << 2)) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, panelHeight - (6 + images[22].getHeight() + 12 + 14));
        fillPanel(innerX, (panelY + 3 + images[22].getHeight() + 4) + (panelHeight - (6 + images[22].getHeight() + 12 + 14)) + 4, innerWidth, 14);
        // The cursor first moves over the slot rows. Past them, cursorIndex - slots selects one of
        // three lower entries, and the third is the image 47 strip in the bottom panel.
        if(GameState.cursorIndex <= defaultSlots[GameCanvas.subState] - 1) {
            for(int i = 0; i < defaultSlots[GameCanvas.subState]; i++)
                if(i == GameState.cursorIndex)
                    fillRectColor(innerX + 2, (panelY + 3 + images[22].getHeight() + 4) + 6 + images[41].getHeight() / 3 + 3 + i * 13, innerWidth - 4, images[4].getHeight() / 4, 0xe69e28);

        } else {
            for(int j = 0; j < 3; j++)
                if(j == GameState.cursorIndex - defaultSlots[GameCanvas.subState])
                    fillRectColor(innerX + 2, ((panelY + 3 + images[22].getHeight() + 4) + 76 + images[41].getHeight() / 3) + (j == 0 ? (27 - fontHeight) / 2 : j == 1 ? 39 + (panelHeight - (6 + images[22].getHeight() + 12 + 14) - 127 - fontHeight) / 2 : 39 + (panelHeight - (6 + images[22].getHeight() + 12 + 14)) - 127 + 6), innerWidth - 4, j >= 2 ? images[47].getHeight() : fontHeight, 0xe69e28);
        }
        drawImageClipped((240 - images[47].getWidth()) / 2, (panelY + 3 + images[22].getHeight() + 4) + (panelHeight - (6 + images[22].getHeight() + 12 + 14)) + 4 + 1, images[47].getWidth(), images[47].getHeight(), images[47], 0, 0, GameCanvas.g);
        for(int k = 0; k < 3; k++) {
            // Three section headers sit at content offsets 6, 76 and 116, each taking one of image
            // 41's three frames.
            fillRectColor(innerX + 2, (panelY + 3 + images[22].getHeight() + 4) + (k != 0 ? k != 1 ? 116 : 76 : 6), innerWidth - 4, images[41].getHeight() / 3, 0xb58e42);
            drawImageClipped(innerX + 2 + 5, (panelY + 3 + images[22].getHeight() + 4) + (k != 0 ? k != 1 ? 116 : 76 : 6), images[41].getWidth(), images[41].getHeight() / 3, images[41], 0, k * images[41].getHeight() / 3, GameCanvas.g);
        }

        // All 4 rows are always drawn. Rows at or beyond the slot count get a short dash in place
        // of the arrows and portrait.
        for(int l = 0; l < 4; l++) {
            drawImageClipped(innerX + 2, panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + l * 13, images[4].getWidth(), images[4].getHeight() / 4, images[4], 0, l * 12, GameCanvas.g);
            // Row 0 takes the first half of image 23; every other row takes the second half.
            drawImageClipped(innerX + innerWidth - 40, panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + l * 13, images[23].getWidth(), images[23].getHeight() / 2, images[23], 0, l <= 0 ? 0 : images[23].getHeight() / 2, GameCanvas.g);
            if(defaultSlots[GameCanvas.subState] > l) {
                // frameCounter / 3 % 2 alternates between 0 and 1 every 3 frames. The left arrow
                // moves 1px left while the right arrow moves 1px right, which makes the pair
                // pulse.
                int leftX = (innerX + 2 + 51) - GameCanvas.frameCounter / 3 % 2;
                int leftY = (panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + l * 13) + (images[41].getHeight() / 3 - images[30].getHeight()) / 2;
                int rightX = innerX + 2 + 51 + 46 + GameCanvas.frameCounter / 3 % 2;
                int rightY = (panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + l * 13) + (images[41].getHeight() / 3 - images[30].getHeight()) / 2;
                drawImageClipped(leftX, leftY, images[30].getWidth() / 2, images[30].getHeight(), images[30], 0, 0, GameCanvas.g);
                drawImageClipped(rightX, rightY, images[30].getWidth() / 2, images[30].getHeight(), images[30], images[30].getWidth() / 2, 0, GameCanvas.g);
                // This needs GameState.members to hold more than l entries for every slot row.
                // Otherwise elementAt throws. Image 40 is an 8-frame strip chosen by roleId.
                Role general = (Role)GameState.members.elementAt(l);
                GameCanvas.g.setClip(innerX + 2 + 51 + 15, panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + l * 13, images[40].getWidth(), images[40].getHeight() / 8);
                GameCanvas.g.drawImage(images[40], innerX + 2 + 51 + 15, (panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + l * 13) - images[40].getHeight() / 8 * general.roleId, 0);
            } else {
                GameCanvas.g.setColor(0);
                GameCanvas.g.setClip(0, 0, 240, 320);
                GameCanvas.g.drawLine(innerX + 2 + 51 + 15, panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + l * 13 + 3, (innerX + 2 + 51 + 15) + 15, panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + l * 13 + 3);
            }
        }

        drawTextAt(labels[GameCanvas.subState], innerX + (innerWidth - labels[GameCanvas.subState].length() * charWidth) / 2, ((panelY + 3 + images[22].getHeight() + 4) + 76 + images[41].getHeight() / 3) + ((27 - fontHeight) / 2), 0);
        drawTextAt(messages[conditionIndex], innerX + (innerWidth - messages[conditionIndex].length() * charWidth) / 2, ((panelY + 3 + images[22].getHeight() + 4) + 116 + images[41].getHeight() / 3) + (panelHeight - (6 + images[22].getHeight() + 12 + 14) - 127 - fontHeight) / 2, 0);
        drawArrowPair(innerX, panelY + panelHeight - 7 - images[48].getHeight() / 2, panelWidth - 14);
    }

    public static void drawLevelSelect() {
        drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);
        drawTextAt("\u9009\u62e9\u5173\u5361", panelX + (panelWidth - (charWidth << 2)) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, images[27].getHeight() + 4);
        fillPanel(innerX, (panelY + 3 + images[22].getHeight() + 4) + (images[27].getHeight() + 4) + 4, innerWidth, panelHeight - (6 + images[22].getHeight() + 12 + (images[27].getHeight() + 4)));
        GameCanvas.g.setClip((innerX + innerWidth - 3) - images[27].getWidth(), panelY + 3 + images[22].getHeight() + 4 + 3, images[27].getWidth(), images[27].getHeight());
        GameCanvas.g.drawImage(images[27], (innerX + innerWidth - 3) - images[27].getWidth(), panelY + 3 + images[22].getHeight() + 4 + 3, 0);
        int rowCount = 0;
        // rowCount is min(visibleRows, costs.length). The caller must keep scrollIndex + rowCount
        // within the length of costs, labels, rowLevels and defaultSlots, because all four are
        // indexed by j + scrollIndex.
        if(visibleRows < costs.length)
            rowCount = visibleRows;
        else
            rowCount = costs.length;
        for(int j = 0; j < rowCount; j++) {
            if(j == GameState.cursorIndex - scrollIndex)
                fillRectColor(innerX + listOffsetX, ((panelY + 3 + images[22].getHeight() + 4) + 7 + images[27].getHeight() + 4 + 4 + j * rowHeight + listOffsetY), innerWidth - 6, rowHeight, 0xe79e29);
            drawTextAt(labels[j + scrollIndex], innerX + 8, (((panelY + 3 + images[22].getHeight() + 4) + 7 + images[27].getHeight() + 4 + 4 + j * rowHeight + listOffsetY) + (rowHeight - fontHeight) / 2), 0);
            GameCanvas.g.setClip(((innerX + innerWidth - 3) - images[27].getWidth() + 5), ((panelY + 3 + images[22].getHeight() + 4) + 7 + images[27].getHeight() + 4 + 4 + j * rowHeight + listOffsetY) + (rowHeight - images[36].getHeight() / 3) / 2, images[36].getWidth(), images[36].getHeight() / 3);
            // Image 36 holds 3 frames, so rowLevels entries must be 0..2.
            GameCanvas.g.drawImage(images[36], ((innerX + innerWidth - 3) - images[27].getWidth() + 5), (((panelY + 3 + images[22].getHeight() + 4) + 7 + images[27].getHeight() + 4 + 4 + j * rowHeight + listOffsetY) + (rowHeight - images[36].getHeight() / 3) / 2) - rowLevels[j + scrollIndex] * images[36].getHeight() / 3, 0);
            drawNumberRight(defaultSlots[j + scrollIndex], (((innerX + innerWidth - 3) - images[27].getWidth() + 5) + 38), ((panelY + 3 + images[22].getHeight() + 4) + 7 + images[27].getHeight() + 4 + 4 + j * rowHeight + listOffsetY) + (rowHeight - images[1].getHeight()) / 2, 0, images[1], GameCanvas.g);
            drawNumberRight(costs[j + scrollIndex], (((innerX + innerWidth - 3) - images[27].getWidth() + 5) + 38) + 28, ((panelY + 3 + images[22].getHeight() + 4) + 7 + images[27].getHeight() + 4 + 4 + j * rowHeight + listOffsetY) + (rowHeight - images[1].getHeight()) / 2, 0, images[1], GameCanvas.g);
        }

        // The up and down markers bob 1px in opposite directions on the same 3-frame beat. The top
        // one uses image 17's upper half.
        GameCanvas.g.setClip(innerX + (innerWidth - images[17].getWidth()) / 2, (((panelY + 3 + images[22].getHeight() + 4) + (images[27].getHeight() + 4) + 4 + 7) - images[17].getHeight() / 2) - GameCanvas.frameCounter / 3 % 2, images[17].getWidth(), images[17].getHeight() / 2);
        GameCanvas.g.drawImage(images[17], innerX + (innerWidth - images[17].getWidth()) / 2, (((panelY + 3 + images[22].getHeight() + 4) + (images[27].getHeight() + 4) + 4 + 7) - images[17].getHeight() / 2) - GameCanvas.frameCounter / 3 % 2, 0);
        GameCanvas.g.setClip(innerX + (innerWidth - images[17].getWidth()) / 2, ((panelY + 3 + images[22].getHeight() + 4) + (images[27].getHeight() + 4) + 4 + (panelHeight - (6 + images[22].getHeight() + 12 + (images[27].getHeight() + 4))) - 7) + (GameCanvas.frameCounter / 3 % 2), images[17].getWidth(), images[17].getHeight() / 2);
        // Subtracting half the height shows image 17's lower half for the bottom marker.
        GameCanvas.g.drawImage(images[17], (innerX + (innerWidth - images[17].getWidth()) / 2), ((((panelY + 3 + images[22].getHeight() + 4) + (images[27].getHeight() + 4) + 4 + (panelHeight - (6 + images[22].getHeight() + 12 + (images[27].getHeight() + 4))) - 7) - images[17].getHeight() / 2) + (GameCanvas.frameCounter / 3 % 2)), 0);
        drawArrowPair(innerX, panelY + panelHeight - 7 - images[48].getHeight() / 2, panelWidth - 14);
    }

    public static void drawVictoryConditions() {
        drawFramedBox(panelX, panelY, panelWidth, 6 + images[22].getHeight() + 8 + 2 * rowHeight + 10, true);
        drawTextAt("\u80dc\u5229\u6761\u4ef6", panelX + (panelWidth - (charWidth << 2)) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, 2 * rowHeight + 10);
        for(int i = 0; i < 2; i++) {
            if(i == GameState.cursorIndex)
                fillRectColor(innerX + 3, panelY + 3 + images[22].getHeight() + 4 + 5 + i * rowHeight, innerWidth - 6, rowHeight, 0xe69e28);
            // Only messages[0] and messages[1] are listed, so the cursor is expected to be 0 or 1.
            drawTextAt(messages[i], innerX + (innerWidth - messages[i].length() * charWidth) / 2, (panelY + 3 + images[22].getHeight() + 4 + 5 + 1) + i * rowHeight, 0);
        }

        drawArrowPair(panelX, (panelY + 6 + images[22].getHeight() + 8 + 2 * rowHeight + 10) - images[48].getHeight() / 2, panelWidth);
    }

    public static void drawBackground() {
        for(int i = 0; i < 4; i++) {
            // Image 57 is tiled 2x2 from the top-left. It covers the 240x320 screen only if the
            // tile is at least 120x160.
            GameCanvas.g.setClip(i % 2 * images[57].getWidth(), i / 2 * images[57].getHeight(), images[57].getWidth(), images[57].getHeight());
            GameCanvas.g.drawImage(images[57], i % 2 * images[57].getWidth(), i / 2 * images[57].getHeight(), 0);
        }

        GameCanvas.g.setClip((240 - images[58 + GameState.modeValue].getWidth()) / 2, 0, images[58 + GameState.modeValue].getWidth(), images[58 + GameState.modeValue].getHeight());
        GameCanvas.g.drawImage(images[58 + GameState.modeValue], (240 - images[58 + GameState.modeValue].getWidth()) / 2, 0, 0);
        Role general = (Role)GameState.members.elementAt(0);
        // The text runs below the mode image, starting 5px beneath it and ending 5px above the
        // screen bottom. It needs members to be non-empty and dialogTexts to cover selectedIndex.
        drawScrollingText(230, (320 - images[58 + GameState.modeValue].getHeight()) - 10, general.dialogTexts[GameCanvas.selectedIndex], 5, images[58 + GameState.modeValue].getHeight() + 5, 0, 0);
        drawArrowPair(0, 320 - images[48].getHeight() / 2, 240);
    }

    public static void drawVictoryConditionsCompact() {
        Role general = (Role)GameState.members.elementAt(0);
        // This is the single-row variant, moved 64px down. Its height has room for one text row
        // plus 10px.
        drawFramedBox(panelX, panelY + 64, panelWidth, 6 + images[22].getHeight() + 8 + 10 + rowHeight, true);
        fillPanel(innerX, (panelY + 64 + 3 + images[22].getHeight() + 4), innerWidth, 10 + rowHeight);
        drawTextAt("\u80dc\u5229\u6761\u4ef6", panelX + (panelWidth - (charWidth << 2)) / 2, panelY + 64 + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        drawScrollingText(innerWidth - 10, 10 + rowHeight, general.victoryTexts[GameCanvas.selectedIndex], innerX + 5, (panelY + 64 + 3 + images[22].getHeight() + 4) + (10 + rowHeight - fontHeight) / 2, 1, 0);
        drawArrowPair(0, 320 - images[48].getHeight() / 2, 240);
    }

}
