import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class PanelRenderer {
    private static String[] menuItems;
    static final byte fontHeight;
    static final byte charWidth;
    private static int listOffsetY;
    static Soldier[] soldiers;
    private static String[] infoMenuItems;
    static final byte rowHeight;
    static Image[] cardImages;
    private static int listOffsetX;
    static Image[] icons;

    static Image[] images;

    static {
        // Metrics of the small system font, measured with a full-width glyph
        fontHeight = (byte) (((PanelRenderer) null).font = Font.getFont(0, 0, 8)).getHeight();
        charWidth = (byte) ((PanelRenderer) null).font.charWidth('\u6b63');
        // Two pixels of spacing per list row; with a 12-px font, a row is 14 px.
        rowHeight = (byte) (((PanelRenderer) null).fontHeight + 2);
        infoMenuItems = new String[]{"\u5173\u5361\u4fe1\u606f", "\u4e3b\u516c\u4fe1\u606f", "\u6b66\u5c06\u4fe1\u606f",
                "\u57ce\u6c60\u4fe1\u606f", "\u67e5\u770b\u5730\u56fe"};
        PanelRenderer.menuItems = new String[]{"\u5b58\u50a8\u8fdb\u5ea6", "\u8bfb\u53d6\u8fdb\u5ea6", "\u6e38\u620f\u8bbe\u7f6e", "\u9000\u51fa\u6e38\u620f"};
    }

    static int visibleRows;

    static short panelWidth;
    static short panelHeight;
    static short panelX;
    static short panelY;
    static short innerX;
    static short innerWidth;
    static short scrollIndex;
    public static Soldier[] generals;
    static RichRole[] armies;

    /**
     * Allocates 50 slots on first use. index must be 0..49, since only IOException is caught. On a
     * load failure the slot keeps its previous value.
     */
    public static void loadCardImage(final int index) {
        if (PanelRenderer.cardImages == null) {
            PanelRenderer.cardImages = new Image[50];
        }
        try {
            PanelRenderer.cardImages[index] = Image.createImage("/cardAndEventImg/" + index + ".png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears the slots but keeps the array, so the images can be collected while loadCardImage
     * reuses the array.
     */
    public static void releaseCardImages() {
        if (PanelRenderer.cardImages != null) {
            for (int i = 0; i < PanelRenderer.cardImages.length; ++i) {
                PanelRenderer.cardImages[i] = null;
            }
        }
    }

    /**
     * Requires GameScreen2.members to be non-empty and the first member's roleId to be a valid
     * index into generals.
     */
    public static Soldier getSelectedGeneral(final int index) {
        Soldier soldier = null;
        final RichRole richRole;
        soldier = PanelRenderer.generals[(richRole = (RichRole) GameScreen2.members.elementAt(0)).roleId];
        return soldier;
    }

    public static void drawMainHud() {
        GameScreen.graphics.setClip(0, 0, 240, 320);
        // Anchor 36 is BOTTOM|LEFT, so the bar sits on the screen's bottom edge.
        GameScreen.graphics.drawImage(PanelRenderer.images[2], 0, 320, 36);
        for (int slot = 0; slot < 4; ++slot) {
            // Each sprite set paints relative to the translated origin: slot 0 at x 214, slot 3 at
            // x 88, 42 px apart. The wide clip, given in translated coordinates, covers the whole
            // screen again.
            GameScreen.graphics.translate(240 - slot * 42 - 26, 320 - PanelRenderer.images[2].getHeight() - 30 + 26);
            GameScreen.graphics.setClip(-240, -320, 480, 640);
            RichRole.largeSpriteSets[slot].paint(GameScreen.graphics);
            // Must undo the translate exactly, or every later draw in this frame is shifted.
            GameScreen.graphics.translate(-(240 - slot * 42 - 26), -(320 - PanelRenderer.images[2].getHeight() - 30 + 26));
            // Advancing after paint means each call shows the current frame, then steps the
            // animation once.
            RichRole.largeSpriteSets[slot].nextFrame();
        }
        // images[55] is a strip of four stacked frames. The clip shows one quarter, and the draw
        // raises the image by menuIndex quarters to pick the frame.
        GameScreen.graphics.setClip(185 - GameScreen2.menuIndex * 42, 320 - PanelRenderer.images[2].getHeight() - 40, PanelRenderer.images[55].getWidth(), PanelRenderer.images[55].getHeight() / 4);
        GameScreen.graphics.drawImage(PanelRenderer.images[55], 185 - GameScreen2.menuIndex * 42, 320 - PanelRenderer.images[2].getHeight() - 40 - GameScreen2.menuIndex * PanelRenderer.images[55].getHeight() / 4, 0);
        GameScreen.graphics.setClip(240 - PanelRenderer.images[3].getWidth() - 5, 320 - PanelRenderer.images[2].getHeight() + 40, PanelRenderer.images[3].getWidth(), PanelRenderer.images[3].getHeight());
        GameScreen.graphics.drawImage(PanelRenderer.images[3], 240 - PanelRenderer.images[3].getWidth() - 5, 320 - PanelRenderer.images[2].getHeight() + 40, 0);
        // Same frame selection for images[40]: eight frames, indexed by playerHero.kind and
        // centered inside images[3].
        GameScreen.graphics.setClip(240 - PanelRenderer.images[3].getWidth() - 5 + (PanelRenderer.images[3].getWidth() - PanelRenderer.images[40].getWidth()) / 2, 320 - PanelRenderer.images[2].getHeight() + 40 + (PanelRenderer.images[3].getHeight() - PanelRenderer.images[40].getHeight() / 8) / 2, PanelRenderer.images[40].getWidth(), PanelRenderer.images[40].getHeight() / 8);
        GameScreen.graphics.drawImage(PanelRenderer.images[40], 240 - PanelRenderer.images[3].getWidth() - 5 + (PanelRenderer.images[3].getWidth() - PanelRenderer.images[40].getWidth()) / 2, 320 - PanelRenderer.images[2].getHeight() + 40 + (PanelRenderer.images[3].getHeight() - PanelRenderer.images[40].getHeight() / 8) / 2 - GameScreen2.playerHero.kind * PanelRenderer.images[40].getHeight() / 8, 0);
        // Single-digit values get a leading zero
        if (GameScreen2.originX / 10 <= 0) {
            drawNumberRight(0, 8, 260, 0, PanelRenderer.images[1], GameScreen.graphics);
            drawNumberRight(GameScreen2.originX, 8 + PanelRenderer.images[1].getWidth() / 10, 260, 0, PanelRenderer.images[1], GameScreen.graphics);
        } else {
            drawNumberRight(GameScreen2.originX, 8 + PanelRenderer.images[1].getWidth() / 5, 260, 0, PanelRenderer.images[1], GameScreen.graphics);
        }
        if (GameScreen2.originY / 10 <= 0) {
            drawNumberRight(0, 16, 271, 0, PanelRenderer.images[1], GameScreen.graphics);
            drawNumberRight(GameScreen2.originY, 16 + PanelRenderer.images[1].getWidth() / 10, 271, 0, PanelRenderer.images[1], GameScreen.graphics);
        } else {
            drawNumberRight(GameScreen2.originY, 16 + PanelRenderer.images[1].getWidth() / 5, 271, 0, PanelRenderer.images[1], GameScreen.graphics);
        }
        drawNumberRight(GameScreen2.playerHero.gold, 71, 288, 0, PanelRenderer.images[1], GameScreen.graphics);
        drawNumberRight(GameScreen2.playerHero.troops, 144, 288, 0, PanelRenderer.images[1], GameScreen.graphics);
        drawNumberRight(GameScreen2.playerHero.items.size(), 71, 304, 0, PanelRenderer.images[1], GameScreen.graphics);
        drawNumberRight(GameScreen2.playerHero.handCards.size(), 144, 304, 0, PanelRenderer.images[1], GameScreen.graphics);
        if (GameScreen2.needsRefresh) {
            GameScreen.graphics.setClip(212 - 43 * GameScreen2.menuIndex, 320 - PanelRenderer.images[2].getHeight(), PanelRenderer.images[0].getWidth() / 2, PanelRenderer.images[0].getHeight());
            GameScreen.graphics.drawImage(PanelRenderer.images[0], 212 - 43 * GameScreen2.menuIndex, 320 - PanelRenderer.images[2].getHeight(), 0);
        } else {
            // frameCounter / 3 % 2 toggles between 0 and 1 every three frames, giving a one-pixel
            // bob.
            GameScreen.graphics.setClip(212 - 43 * GameScreen2.menuIndex, 320 - PanelRenderer.images[2].getHeight() - 2 + GameScreen.frameCounter / 3 % 2, PanelRenderer.images[0].getWidth() / 2, PanelRenderer.images[0].getHeight());
            GameScreen.graphics.drawImage(PanelRenderer.images[0], 200 - 43 * GameScreen2.menuIndex, 320 - PanelRenderer.images[2].getHeight() - 2 + GameScreen.frameCounter / 3 % 2, 0);
        }
    }

    /**
     * Draws four nested fills, each inset one pixel: a dark 0x291000 edge, light 0xFFC75A, dark
     * again, then a 0x845910 body. Each fill overwrites the center of the one before, so this
     * order is what leaves the rings. A width or height below 6 leaves the innermost rect with no
     * area.
     */
    public static void drawFramedBox(final int x, final int y, final int width, final int height, final boolean withTitleBar) {
        GameScreen.graphics.setClip(x, y, width, height);
        GameScreen.graphics.setColor(2691072);
        GameScreen.graphics.fillRect(x, y, width, height);
        GameScreen.graphics.setClip(x + 1, y + 1, width - 2, height - 2);
        GameScreen.graphics.setColor(16762714);
        GameScreen.graphics.fillRect(x + 1, y + 1, width - 2, height - 2);
        GameScreen.graphics.setClip(x + 2, y + 2, width - 4, height - 4);
        GameScreen.graphics.setColor(2691072);
        GameScreen.graphics.fillRect(x + 2, y + 2, width - 4, height - 4);
        GameScreen.graphics.setClip(x + 3, y + 3, width - 6, height - 6);
        GameScreen.graphics.setColor(8673552);
        GameScreen.graphics.fillRect(x + 3, y + 3, width - 6, height - 6);
        if (withTitleBar) {
            // images[22] holds a cap and a tile in its two halves; each clip limits the draw to
            // half its width.
            GameScreen.graphics.setClip(x + 3, y + 3, PanelRenderer.images[22].getWidth() / 2, PanelRenderer.images[22].getHeight());
            GameScreen.graphics.drawImage(PanelRenderer.images[22], x + 3, y + 3, 0);
            // One tile per 23 px of width beyond the caps, plus one. For width 200 that is (200 -
            // 52) / 23 + 1 = 7.
            for (int segments = (width - 6 - 46) / 23 + 1, i = 0; i < segments; ++i) {
                GameScreen.graphics.setClip(x + 3 + PanelRenderer.images[22].getWidth() / 2 + i * PanelRenderer.images[22].getWidth() / 2, y + 3, PanelRenderer.images[22].getWidth() / 2, PanelRenderer.images[22].getHeight());
                GameScreen.graphics.drawImage(PanelRenderer.images[22], x + 3 + PanelRenderer.images[22].getWidth() / 2 + i * PanelRenderer.images[22].getWidth() / 2 - 11, y + 3, 0);
            }
            // The right cap is placed from (width + 240) / 2, not from x. That is the box's right
            // edge only when the box is centered on the 240-px screen.
            GameScreen.graphics.setClip((width + 240 - PanelRenderer.images[22].getWidth()) / 2 - 3, y + 3, PanelRenderer.images[22].getWidth() / 2, PanelRenderer.images[22].getHeight());
            GameScreen.graphics.drawImage(PanelRenderer.images[22], (width + 240) / 2 - PanelRenderer.images[22].getWidth() - 3, y + 3, 0);
        }
    }

    private static void fillPanel(final int x, final int y, final int width, final int height) {
        GameScreen.graphics.setClip(x, y, width, height);
        GameScreen.graphics.setColor(16762714);
        GameScreen.graphics.fillRect(x, y, width, height);
    }

    /**
     * 15179305 (0xE79E29) is the same highlight colour the list methods pass to fillRectColor.
     */
    private static void fillHighlight(final int x, final int y, final int width, final int height) {
        GameScreen.graphics.setClip(x, y, width, height);
        GameScreen.graphics.setColor(15179305);
        GameScreen.graphics.fillRect(x, y, width, height);
    }

    private static void fillRectColor(final int x, final int y, final int width, final int height, final int color) {
        GameScreen.graphics.setClip(x, y, width, height);
        GameScreen.graphics.setColor(color);
        GameScreen.graphics.fillRect(x, y, width, height);
    }

    /**
     * Layout: a titled frame, a list panel, then a one-row strip 4 px below it for the selected
     * item's description.
     */
    public static void drawCardMenu() {
        drawFramedBox(PanelRenderer.panelX, PanelRenderer.panelY, PanelRenderer.panelWidth, PanelRenderer.panelHeight, true);
        fillPanel(PanelRenderer.innerX, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4, PanelRenderer.innerWidth, PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - 8 - PanelRenderer.rowHeight - 4);
        fillPanel(PanelRenderer.innerX, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 4 + (PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - 8 - PanelRenderer.rowHeight - 4), PanelRenderer.innerWidth, PanelRenderer.rowHeight);
        // Centered as if the title were four full-width characters wide.
        drawTextAt("\u4f7f\u7528\u5361\u7247", PanelRenderer.panelX + (PanelRenderer.panelWidth - (PanelRenderer.charWidth << 2)) / 2, PanelRenderer.panelY + 3 + (PanelRenderer.images[22].getHeight() - PanelRenderer.fontHeight) / 2, 0);
        // Draws at most visibleRows items, fewer when the hero holds fewer. Entries start at
        // scrollIndex, so scrollIndex plus this count must not exceed items.size(), or elementAt
        // throws.
        int visibleRows;
        if (PanelRenderer.visibleRows < GameScreen2.playerHero.items.size()) {
            visibleRows = PanelRenderer.visibleRows;
        } else {
            visibleRows = GameScreen2.playerHero.items.size();
        }
        for (int i = 0; i < visibleRows; ++i) {
            final MonsterType monsterType = (MonsterType) GameScreen2.playerHero.items.elementAt(i + PanelRenderer.scrollIndex);
            // cursorIndex counts from the start of the list, so scrollIndex is subtracted to get
            // the on-screen row.
            if (i == GameScreen2.cursorIndex - PanelRenderer.scrollIndex) {
                fillRectColor(PanelRenderer.innerX + PanelRenderer.listOffsetX, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 13 + i * PanelRenderer.rowHeight + PanelRenderer.listOffsetY, PanelRenderer.innerWidth - 6, PanelRenderer.rowHeight, 15179305);
                // The selected entry's description goes in the strip below the list
                drawScrollingText(PanelRenderer.innerWidth - 4, PanelRenderer.rowHeight, monsterType.description, PanelRenderer.innerX + 2, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 4 + (PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - 8 - PanelRenderer.rowHeight - 4) + 1, 1, 0);
            }
            // Names are centered as three characters wide, whatever their length.
            drawTextAt(monsterType.name, PanelRenderer.innerX + (PanelRenderer.innerWidth - 3 * PanelRenderer.charWidth) / 2, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 13 + i * PanelRenderer.rowHeight + PanelRenderer.listOffsetY, 0);
        }
        drawArrowPair(PanelRenderer.panelX, PanelRenderer.panelY + PanelRenderer.panelHeight - PanelRenderer.images[48].getHeight() / 2, PanelRenderer.panelWidth);
    }

    /**
     * Five fixed rows from infoMenuItems, so cursorIndex is expected in 0..4. The panel is
     * centered on five rows and padded 8 px below.
     */
    public static void drawInfoMenu() {
        drawFramedBox(PanelRenderer.panelX, PanelRenderer.panelY, PanelRenderer.panelWidth, PanelRenderer.panelHeight, true);
        fillPanel(PanelRenderer.innerX, PanelRenderer.panelY + (PanelRenderer.panelHeight - PanelRenderer.rowHeight * 5) / 2, PanelRenderer.innerWidth, PanelRenderer.rowHeight * 5 + 8);
        drawTextAt("\u4fe1\u606f", PanelRenderer.panelX + (PanelRenderer.panelWidth - 2 * PanelRenderer.charWidth) / 2, PanelRenderer.panelY + 3 + (PanelRenderer.images[22].getHeight() - PanelRenderer.fontHeight) / 2, 0);
        // The highlight is one font height tall, not a full row, and is inset by listOffsetX on
        // both sides.
        fillRectColor(PanelRenderer.innerX + PanelRenderer.listOffsetX, PanelRenderer.panelY + (PanelRenderer.panelHeight - PanelRenderer.rowHeight * 5) / 2 + PanelRenderer.listOffsetY + GameScreen2.cursorIndex * PanelRenderer.rowHeight, PanelRenderer.innerWidth - (PanelRenderer.listOffsetX << 1), PanelRenderer.fontHeight, 15179305);
        for (int i = 0; i < 5; ++i) {
            drawTextAt(PanelRenderer.infoMenuItems[i], PanelRenderer.listOffsetX + PanelRenderer.innerX + (PanelRenderer.innerWidth - (PanelRenderer.charWidth << 2)) / 2, PanelRenderer.panelY + (PanelRenderer.panelHeight - PanelRenderer.rowHeight * 5) / 2 + PanelRenderer.listOffsetY + i * PanelRenderer.rowHeight, 0);
        }
        drawArrowPair(PanelRenderer.panelX, PanelRenderer.panelY + PanelRenderer.panelHeight - PanelRenderer.images[48].getHeight() / 2, PanelRenderer.panelWidth);
    }

    /**
     * Same layout as drawInfoMenu, with the four menuItems rows.
     */
    public static void drawSystemMenu() {
        drawFramedBox(PanelRenderer.panelX, PanelRenderer.panelY, PanelRenderer.panelWidth, PanelRenderer.panelHeight, true);
        fillPanel(PanelRenderer.innerX, PanelRenderer.panelY + (PanelRenderer.panelHeight - (PanelRenderer.rowHeight << 2)) / 2, PanelRenderer.innerWidth, (PanelRenderer.rowHeight << 2) + 8);
        drawTextAt("\u7cfb\u7edf", PanelRenderer.panelX + (PanelRenderer.panelWidth - 2 * PanelRenderer.charWidth) / 2, PanelRenderer.panelY + 3 + (PanelRenderer.images[22].getHeight() - PanelRenderer.fontHeight) / 2, 0);
        fillRectColor(PanelRenderer.innerX + PanelRenderer.listOffsetX, PanelRenderer.panelY + (PanelRenderer.panelHeight - (PanelRenderer.rowHeight << 2)) / 2 + PanelRenderer.listOffsetY + GameScreen2.cursorIndex * PanelRenderer.rowHeight, PanelRenderer.innerWidth - (PanelRenderer.listOffsetX << 1), PanelRenderer.fontHeight, 15179305);
        for (int i = 0; i < 4; ++i) {
            drawTextAt(PanelRenderer.menuItems[i], PanelRenderer.listOffsetX + PanelRenderer.innerX + (PanelRenderer.innerWidth - (PanelRenderer.charWidth << 2)) / 2, PanelRenderer.panelY + (PanelRenderer.panelHeight - (PanelRenderer.rowHeight << 2)) / 2 + PanelRenderer.listOffsetY + i * PanelRenderer.rowHeight, 0);
        }
        drawArrowPair(PanelRenderer.panelX, PanelRenderer.panelY + PanelRenderer.panelHeight - PanelRenderer.images[48].getHeight() / 2, PanelRenderer.panelWidth);
    }

    public static void drawCitySelect() {
        int statValue = 0;
        drawFramedBox(PanelRenderer.panelX, PanelRenderer.panelY, PanelRenderer.panelWidth, PanelRenderer.panelHeight, true);
        // The bottom strip is 43 px tall to hold two rows of stats, 15 px apart.
        fillPanel(PanelRenderer.innerX, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4, PanelRenderer.innerWidth, PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - 8 - 43 - 4);
        fillPanel(PanelRenderer.innerX, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 4 + (PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - 8 - 43 - 4), PanelRenderer.innerWidth, 43);
        drawTextAt("\u9009\u62e9\u5df1\u65b9\u57ce\u5e02", PanelRenderer.panelX + (PanelRenderer.panelWidth - PanelRenderer.charWidth * 6) / 2, PanelRenderer.panelY + 3 + (PanelRenderer.images[22].getHeight() - PanelRenderer.fontHeight) / 2, 0);
        // Four stats of the focused city in a 2x2 grid
        for (int stat = 0; stat < 4; ++stat) {
            int rowOffset;
            if (stat > 1) {
                rowOffset = 15;
            } else {
                rowOffset = 0;
            }
            switch (stat) {
                case 0: {
                    // A focused marker with frame -1 shows 0 for every stat.
                    if (GameScreen2.focusCard.frame == -1) {
                        statValue = 0;
                        break;
                    }
                    statValue = GameScreen2.focusCard.cityInfo.population;
                    break;
                }
                case 1: {
                    if (GameScreen2.focusCard.frame == -1) {
                        statValue = 0;
                        break;
                    }
                    statValue = GameScreen2.focusCard.cityInfo.food;
                    break;
                }
                case 2: {
                    if (GameScreen2.focusCard.frame == -1) {
                        statValue = 0;
                        break;
                    }
                    statValue = getCityValue(GameScreen2.focusCard);
                    break;
                }
                case 3: {
                    if (GameScreen2.focusCard.frame == -1) {
                        statValue = 0;
                        break;
                    }
                    statValue = GameScreen2.focusCard.cityInfo.defense;
                    break;
                }
            }
            // images[8] holds five stacked frames, and stat k shows frame k + 1. Icons sit 79 px
            // apart per column, numbers 81.
            GameScreen.graphics.setClip(PanelRenderer.innerX + 4 + stat % 2 * 79, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 4 + (PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - 8 - 43 - 4) + 6 + rowOffset, PanelRenderer.images[8].getWidth(), PanelRenderer.images[8].getHeight() / 5);
            GameScreen.graphics.drawImage(PanelRenderer.images[8], PanelRenderer.innerX + 4 + stat % 2 * 79, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 4 + (PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - 8 - 43 - 4) + 6 + rowOffset - PanelRenderer.images[8].getHeight() / 5 * (stat + 1), 0);
            drawNumberRight(statValue, PanelRenderer.innerX + 75 + stat % 2 * 81, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 4 + (PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - 8 - 43 - 4) + 11 + rowOffset, 0, PanelRenderer.images[1], GameScreen.graphics);
        }
        int visibleRows;
        if (PanelRenderer.visibleRows < GameScreen2.playerHero.visitedNodes.size()) {
            visibleRows = PanelRenderer.visibleRows;
        } else {
            visibleRows = GameScreen2.playerHero.visitedNodes.size();
        }
        for (int row = 0; row < visibleRows; ++row) {
            if (row == GameScreen2.cursorIndex - PanelRenderer.scrollIndex) {
                fillRectColor(PanelRenderer.innerX + PanelRenderer.listOffsetX, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 13 + row * PanelRenderer.rowHeight + PanelRenderer.listOffsetY, PanelRenderer.innerWidth - 8, PanelRenderer.rowHeight, 15179305);
            }
            final CityMarker cityMarker;
            // A marker with frame -1 shows its own name and no tier badge; any other shows
            // cityInfo.title and the badge.
            if ((cityMarker = (CityMarker) GameScreen2.playerHero.visitedNodes.elementAt(row + PanelRenderer.scrollIndex)).frame != -1) {
                drawTextAt(cityMarker.cityInfo.title, PanelRenderer.innerX + 29, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 13 + row * PanelRenderer.rowHeight + PanelRenderer.listOffsetY + 1, 0);
                GameScreen.graphics.setClip(PanelRenderer.innerX + PanelRenderer.innerWidth - 42 - 4, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 13 + row * PanelRenderer.rowHeight + PanelRenderer.listOffsetY + (PanelRenderer.rowHeight - PanelRenderer.images[7].getHeight() / 4) / 2, PanelRenderer.images[7].getWidth(), PanelRenderer.images[7].getHeight() / 4);
                // images[7] has four frames picked as 3 - tier, so tier 3 shows the top frame.
                GameScreen.graphics.drawImage(PanelRenderer.images[7], PanelRenderer.innerX + PanelRenderer.innerWidth - 42 - 4, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 13 + row * PanelRenderer.rowHeight + PanelRenderer.listOffsetY - (3 - cityMarker.cityInfo.tier) * PanelRenderer.images[7].getHeight() / 4 + (PanelRenderer.rowHeight - PanelRenderer.images[7].getHeight() / 4) / 2, 0);
            } else {
                drawTextAt(cityMarker.name, PanelRenderer.innerX + 29, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 13 + row * PanelRenderer.rowHeight + PanelRenderer.listOffsetY + 1, 0);
            }
            GameScreen.graphics.setClip(PanelRenderer.innerX + PanelRenderer.innerWidth - 14 - 4, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 13 + row * PanelRenderer.rowHeight + PanelRenderer.listOffsetY + (PanelRenderer.rowHeight - PanelRenderer.images[9].getHeight() / 3) / 2, PanelRenderer.images[9].getWidth(), PanelRenderer.images[9].getHeight() / 3);
            // images[9] has three frames chosen by sizeTier.
            GameScreen.graphics.drawImage(PanelRenderer.images[9], PanelRenderer.innerX + PanelRenderer.innerWidth - 14 - 4, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 13 + row * PanelRenderer.rowHeight + PanelRenderer.listOffsetY - cityMarker.sizeTier * PanelRenderer.images[9].getHeight() / 3 + (PanelRenderer.rowHeight - PanelRenderer.images[9].getHeight() / 3) / 2, 0);
            // The halves of images[17] form the top and bottom markers, and they bob in opposite
            // directions. Because they sit inside the row loop, they are redrawn for every row and
            // not drawn at all when the list is empty.
            GameScreen.graphics.setClip(PanelRenderer.innerX + (PanelRenderer.innerWidth - PanelRenderer.images[17].getWidth()) / 2, PanelRenderer.panelY + 6 + PanelRenderer.images[22].getHeight() + 4 + 5 - GameScreen.frameCounter / 3 % 2, PanelRenderer.images[17].getWidth(), PanelRenderer.images[17].getHeight() / 2);
            GameScreen.graphics.drawImage(PanelRenderer.images[17], PanelRenderer.innerX + (PanelRenderer.innerWidth - PanelRenderer.images[17].getWidth()) / 2, PanelRenderer.panelY + 6 + PanelRenderer.images[22].getHeight() + 4 + 5 - GameScreen.frameCounter / 3 % 2, 0);
            GameScreen.graphics.setClip(PanelRenderer.innerX + (PanelRenderer.innerWidth - PanelRenderer.images[17].getWidth()) / 2, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + (PanelRenderer.panelHeight - 10 - PanelRenderer.images[22].getHeight() - 8 - 43 - 4) - 5 + GameScreen.frameCounter / 3 % 2, PanelRenderer.images[17].getWidth(), PanelRenderer.images[17].getHeight() / 2);
            GameScreen.graphics.drawImage(PanelRenderer.images[17], PanelRenderer.innerX + (PanelRenderer.innerWidth - PanelRenderer.images[17].getWidth()) / 2, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + (PanelRenderer.panelHeight - 10 - PanelRenderer.images[22].getHeight() - 8 - 43 - 4) - 5 - PanelRenderer.images[17].getHeight() / 2 + GameScreen.frameCounter / 3 % 2, 0);
        }
        drawArrowPair(PanelRenderer.panelX, PanelRenderer.panelY + PanelRenderer.panelHeight - PanelRenderer.images[48].getHeight() / 2, PanelRenderer.panelWidth);
    }

    /**
     * The frame grows with selectionList.size() and every entry is shown without scrolling, so
     * cursorIndex is the row index directly.
     */
    public static void drawTargetSelect() {
        drawFramedBox(PanelRenderer.panelX, PanelRenderer.panelY, PanelRenderer.panelWidth, 6 + PanelRenderer.images[22].getHeight() + 8 + 10 + GameScreen2.selectionList.size() * PanelRenderer.rowHeight, true);
        fillPanel(PanelRenderer.innerX, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4, PanelRenderer.innerWidth, 10 + GameScreen2.selectionList.size() * PanelRenderer.rowHeight);
        drawTextAt("\u9009\u62e9\u5bf9\u8c61", PanelRenderer.panelX + (PanelRenderer.panelWidth - (PanelRenderer.charWidth << 2)) / 2, PanelRenderer.panelY + 3 + (PanelRenderer.images[22].getHeight() - PanelRenderer.fontHeight) / 2, 0);
        for (int i = 0; i < GameScreen2.selectionList.size(); ++i) {
            if (i == GameScreen2.cursorIndex) {
                fillRectColor(PanelRenderer.innerX + PanelRenderer.listOffsetX, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + i * PanelRenderer.rowHeight + PanelRenderer.listOffsetY, PanelRenderer.innerWidth - 8, PanelRenderer.rowHeight, 15179305);
            }
            final RichRole richRole = (RichRole) GameScreen2.selectionList.elementAt(i);
            drawTextAt(richRole.name, PanelRenderer.innerX + 30, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + i * PanelRenderer.rowHeight + PanelRenderer.listOffsetY + 1, 0);
        }
        drawArrowPair(PanelRenderer.panelX, PanelRenderer.panelY + 6 + PanelRenderer.images[22].getHeight() + 8 + 10 + GameScreen2.selectionList.size() * PanelRenderer.rowHeight - PanelRenderer.images[48].getHeight() / 2, PanelRenderer.panelWidth);
    }
}
