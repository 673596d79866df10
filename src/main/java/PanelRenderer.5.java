import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * A static-only renderer for menu panels. Every draw method reads the static layout fields and the
 * images and icons arrays, so these must be filled before the first draw.
 */
public final class PanelRenderer {

    static short panelWidth;
    static short panelHeight;
    static short panelX;
    static short panelY;
    static short innerX;
    static short innerWidth;
    public static General[] generals;
    static Image[] images;
    static Image[] icons;
    static int visibleRows;
    private static int listOffsetX;
    private static int listOffsetY;
    /**
     * This initializer also stores the small system font in font. charWidth on the next line reads
     * that field, so these two initializers must stay in this order. The byte cast holds only
     * heights up to 127.
     */
    static final byte fontHeight = (byte) (PanelRenderer.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL)).getHeight();
    static final byte charWidth = (byte) PanelRenderer.font.charWidth('\u6b63');
    /**
     * Rows are two pixels taller than the font, while the highlight bar is only fontHeight tall.
     * That leaves a gap between selected and neighbouring rows.
     */
    static final byte rowHeight = (byte) (fontHeight + 2);
    /**
     * scrollIndex is the list index of the top visible row. Entries are read at row + scrollIndex,
     * so scrollIndex plus the drawn row count must stay within the list size.
     */
    static short scrollIndex;
    static int tickCount;
    static String footerText = "阿明分享games.example";
    static int[] defaultSlots = {4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
    static String[] scenarioNames;
    static byte[] bufferB;
    static byte[] bufferC;
    static byte[] bufferD;
    static byte[][] bufferE;
    private static String[] chatTexts;
    static byte animStep;

    /**
     * Draws the general panel: a title bar, a scrolling general list, and a lower box holding the
     * portrait and six stats. The upper box height is panelHeight - 6 - titleH - 8 - (portraitH +
     * 6) - 4. With panelHeight 300, titleH 20 and portraitH 40, that gives 216. The lower box then
     * starts at panelY + 247 and is 46 tall. Game.general must be set, and its portraitIndex must
     * index icons.
     */
    public static void drawGeneralInfo() {
        short stat = 0;
        drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);
        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, panelHeight - 6 - images[22].getHeight() - 8 - (icons[Game.general.portraitIndex].getHeight() + 6) - 4);
        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4 + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - (icons[Game.general.portraitIndex].getHeight() + 6) - 4),
                innerWidth, icons[Game.general.portraitIndex].getHeight() + 6);
        drawTextAt("\u6b66\u5c06\u4fe1\u606f", panelX + (panelWidth - (charWidth << 2)) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        fillFrame(2 + innerX, 3 + panelY + 2 + images[22].getHeight() + 4 + 4
                + (panelHeight - 6 - images[22].getHeight() - 8 - (icons[Game.general.portraitIndex].getHeight() + 6) - 4), icons[Game.general.portraitIndex].getWidth() + 2,
                icons[Game.general.portraitIndex].getHeight() + 2, 16153651);
        drawIcon(icons[Game.general.portraitIndex], 3 + innerX,
                3 + panelY + 3 + images[22].getHeight() + 4 + 4
                + (panelHeight - 6 - images[22].getHeight() - 8 - (icons[Game.general.portraitIndex].getHeight() + 6) - 4));
        int statsX = icons[Game.general.portraitIndex].getWidth() + 6;
        // six stats laid out in two columns of three
        for (int row = 0; row < 6; row++) {
            int columnX;
            // Rows 3 to 5 sit 54 px to the right of rows 0 to 2.
            if (row > 2) {
                columnX = 54;
            } else {
                columnX = 0;
            }
            switch (row) {
                case 0:
                    stat = Game.general.leadership;
                    break;
                case 1:
                    stat = Game.general.force;
                    break;
                case 2:
                    stat = Game.general.intelligence;
                    break;
                case 3:
                    stat = Game.general.politics;
                    break;
                case 4:
                    stat = Game.general.charm;
                    break;
                case 5:
                    stat = Game.general.loyalty;
                    break;
                default:
                    break;
            }
            // The clip shows label row%3*12 of the strip, plus half the strip for the right
            // column. With a 72-px strip, row 4 sees the label at 12 + 36 = 48, which is 4*12. So
            // images[25] is read as six 12-px labels stacked in stat order.
            GameCanvas.graphics.setClip(innerX + columnX + statsX,
                    3 + panelY + 3 + images[22].getHeight() + 4 + 4
                    + (panelHeight - 6 - images[22].getHeight() - 8 - (icons[Game.general.portraitIndex].getHeight() + 6) - 4) + row % 3 * 15,
                    images[25].getWidth(), images[25].getHeight() / 6);
            GameCanvas.graphics.drawImage(images[25], innerX + columnX + statsX,
                    3 + panelY + 3 + images[22].getHeight() + 4 + 4
                    + (panelHeight - 6 - images[22].getHeight() - 8 - (icons[Game.general.portraitIndex].getHeight() + 6) - 4) + row % 3 * 3
                    - (row > 2 ? images[25].getHeight() / 2 : 0), 0);
            // Each stat value is drawn 44 px right of its label and 4 px lower.
            drawNumber(stat, innerX + columnX + 44 + statsX,
                    3 + panelY + 3 + images[22].getHeight() + 4 + 4
                    + (panelHeight - 6 - images[22].getHeight() - 8 - (icons[Game.general.portraitIndex].getHeight() + 6) - 4) + row % 3 * 15 + 4, 0, images[1],
                    GameCanvas.graphics);
        }
        int rowCount;
        // Draws at most visibleRows entries, or fewer when the list is shorter.
        if (visibleRows < Game.generalList.size()) {
            rowCount = visibleRows;
        } else {
            rowCount = Game.generalList.size();
        }
        for (int row = 0; row < rowCount; row++) {
            // The highlight is drawn only when the cursor falls inside the visible window.
            if (row == Game.cursor - scrollIndex) {
                fillRectColor(innerX + listOffsetX, panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY, innerWidth - 6, fontHeight, 15179305);
            }
            General general;
            drawTextAt((general = (General) Game.generalList.elementAt(row + scrollIndex)).name, innerX + 27, panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY + 1, 0);
            int stateFrame;
            // images[37] is read as five stacked frames, with a clip height of one fifth. State -1
            // shows frame 2, states 99 and 100 show frame 4, and any other state shows frame 3.
            switch (general.state) {
                case -1:
                    stateFrame = 2;
                    break;
                case 99:
                case 100:
                    stateFrame = 4;
                    break;
                default:
                    stateFrame = 3;
                    break;
            }
            GameCanvas.graphics.setClip(innerX + innerWidth - images[37].getWidth() - images[24].getWidth() - 7,
                    panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY + (rowHeight - images[24].getHeight()) / 2,
                    images[25].getWidth(), images[25].getHeight());
            GameCanvas.graphics.drawImage(images[24], innerX + innerWidth - images[37].getWidth() - images[24].getWidth() - 7,
                    panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY + (rowHeight - images[24].getHeight()) / 2, 0);
            GameCanvas.graphics.setClip(innerX + innerWidth - listOffsetX - images[37].getWidth() - 2,
                    panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY + (rowHeight - images[37].getHeight() / 5) / 2,
                    images[37].getWidth(), images[37].getHeight() / 5);
            GameCanvas.graphics.drawImage(images[37], innerX + innerWidth - listOffsetX - images[37].getWidth() - 2,
                    panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY - stateFrame * images[37].getHeight() / 5
                    + (rowHeight - images[37].getHeight() / 5) / 2, 0);
            GameCanvas.graphics.setClip(3 + innerX, panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY + (rowHeight - images[19].getHeight() / 7) / 2,
                    images[19].getWidth(), images[19].getHeight() / 7);
            // The strip shifts a fixed 12 px per faction while the clip is a seventh of the strip.
            // The two match only when the strip is 84 px tall.
            GameCanvas.graphics.drawImage(images[19], 3 + innerX,
                    panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY - general.factionIndex * 12 + (rowHeight - images[19].getHeight() / 7) / 2,
                    0);
        }
        // bobbing scroll arrows above and below the list
        GameCanvas.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 4 + 5 - GameCanvas.frameCounter / 3 % 2,
                images[17].getWidth(), images[17].getHeight() / 2);
        // frameCounter / 3 % 2 flips between 0 and 1 every three frames: frames 0–2 give 0 and
        // frames 3–5 give 1. The top arrow moves up while the bottom one moves down.
        GameCanvas.graphics.drawImage(images[17], innerX + (innerWidth - images[17].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 4 + 5 - GameCanvas.frameCounter / 3 % 2, 0);
        GameCanvas.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2,
                panelY + 3 + images[22].getHeight() + 4 + (panelHeight - 10 - images[22].getHeight() - 8 - (icons[Game.general.portraitIndex].getHeight() + 6) - 4)
                - 5 + GameCanvas.frameCounter / 3 % 2, images[17].getWidth(), images[17].getHeight() / 2);
        // The draw is raised by half the image height, so the bottom arrow shows the lower half of
        // images[17]. The top arrow shows the upper half.
        GameCanvas.graphics.drawImage(images[17], innerX + (innerWidth - images[17].getWidth()) / 2,
                panelY + 3 + images[22].getHeight() + 4 + (panelHeight - 10 - images[22].getHeight() - 8 - (icons[Game.general.portraitIndex].getHeight() + 6) - 4)
                - 5 - images[17].getHeight() / 2 + GameCanvas.frameCounter / 3 % 2, 0);
        // Half of the bottom bar's height sits above the panel's lower edge, so the bar straddles
        // the border.
        drawBottomBar(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
    }

    /**
     * Same layout as the general panel, but the lower box is a fixed 43 px tall. Game.city.lord is
     * read only when ownerId is not -1.
     */
    public static void drawCityInfo() {
        int value = 0;
        drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);
        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, panelHeight - 6 - images[22].getHeight() - 8 - 43 - 4);
        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4 + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - 43 - 4), innerWidth, 43);
        drawTextAt("\u57ce\u6c60\u4fe1\u606f", panelX + (panelWidth - (charWidth << 2)) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        // four city values in a 2x2 grid; unowned cities show zero
        for (int cell = 0; cell < 4; cell++) {
            int rowOffset;
            if (cell > 1) {
                rowOffset = 15;
            } else {
                rowOffset = 0;
            }
            switch (cell) {
                case 0:
                    if (Game.city.ownerId == -1) {
                        value = 0;
                        break;
                    }
                    value = Game.city.lord.gold;
                    break;
                case 1:
                    if (Game.city.ownerId == -1) {
                        value = 0;
                        break;
                    }
                    // Each redraw recomputes the soldier count and writes it back into the lord
                    // before showing it.
                    Game.city.lord.soldiers = computeSoldiers(Game.city);
                    value = Game.city.lord.soldiers;
                    break;
                case 2:
                    if (Game.city.ownerId == -1) {
                        value = 0;
                        break;
                    }
                    value = Game.city.population;
                    break;
                case 3:
                    if (Game.city.ownerId == -1) {
                        value = 0;
                        break;
                    }
                    value = Game.city.lord.provisions;
                    break;
                default:
                    break;
            }
            GameCanvas.graphics.setClip(innerX + 4 + cell % 2 * 79,
                    panelY + 3 + images[22].getHeight() + 4 + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - 43 - 4) + 6 + rowOffset,
                    images[8].getWidth(), images[8].getHeight() / 5);
            // Frames are a fifth of images[8]. Using cell + 1 shows frames 1 to 4, so frame 0 is
            // never drawn here. Labels sit 79 px apart across columns and their numbers 81 px
            // apart.
            GameCanvas.graphics.drawImage(images[8], innerX + 4 + cell % 2 * 79,
                    panelY + 3 + images[22].getHeight() + 4 + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - 43 - 4) + 6 + rowOffset
                    - images[8].getHeight() / 5 * (cell + 1), 0);
            drawNumber(value, innerX + 75 + cell % 2 * 81,
                    panelY + 3 + images[22].getHeight() + 4 + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - 43 - 4) + 11 + rowOffset, 0,
                    images[1], GameCanvas.graphics);
        }
        int rowCount;
        if (visibleRows < Game.cityList.size()) {
            rowCount = visibleRows;
        } else {
            rowCount = Game.cityList.size();
        }
        for (int row = 0; row < rowCount; row++) {
            if (row == Game.cursor - scrollIndex) {
                fillRectColor(innerX + listOffsetX, panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY, innerWidth - 6, fontHeight, 15179305);
            }
            City city;
            // Only owned cities have a lord, so unowned rows show the city's own name and no rank
            // or flag.
            if ((city = (City) Game.cityList.elementAt(row + scrollIndex)).ownerId != -1) {
                drawTextAt(city.lord.name, innerX + 29, panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY, 0);
                GameCanvas.graphics.setClip(innerX + innerWidth - 42 - listOffsetX,
                        panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY + (fontHeight - images[7].getHeight() / 4) / 2,
                        images[7].getWidth(), images[7].getHeight() / 4);
                // images[7] is read as four frames, and 3 - rank picks one. Rank 3 shows frame 0
                // and rank 0 shows frame 3, so rank is expected to be 0 to 3.
                GameCanvas.graphics.drawImage(images[7], innerX + innerWidth - 42 - listOffsetX,
                        panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY - (3 - city.lord.rank) * images[7].getHeight() / 4
                        + (fontHeight - images[7].getHeight() / 4) / 2, 0);
                GameCanvas.graphics.setClip(3 + innerX,
                        panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY + (fontHeight - images[19].getHeight() / 7) / 2,
                        images[19].getWidth(), images[19].getHeight() / 7);
                GameCanvas.graphics.drawImage(images[19], 3 + innerX,
                        panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY - city.lord.flagIndex * 12
                        + (fontHeight - images[19].getHeight() / 7) / 2, 0);
            } else {
                drawTextAt(city.name, innerX + 29, panelY + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY, 0);
            }
            GameCanvas.graphics.setClip(innerX + innerWidth - 14 - listOffsetX,
                    panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY + (fontHeight - images[9].getHeight() / 3) / 2,
                    images[9].getWidth(), images[9].getHeight() / 3);
            // city.size picks one of the three frames of images[9], so it is expected to be 0, 1
            // or 2.
            GameCanvas.graphics.drawImage(images[9], innerX + innerWidth - 14 - listOffsetX,
                    panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY - city.size * images[9].getHeight() / 3
                    + (fontHeight - images[9].getHeight() / 3) / 2, 0);
            // These arrows are drawn inside the row loop, so they are redrawn once per row. An
            // empty city list shows no arrows.
            GameCanvas.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 4 + 5 - GameCanvas.frameCounter / 3 % 2,
                    images[17].getWidth(), images[17].getHeight() / 2);
            GameCanvas.graphics.drawImage(images[17], innerX + (innerWidth - images[17].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 4 + 5 - GameCanvas.frameCounter / 3 % 2,
                    0);
            GameCanvas.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2,
                    panelY + 3 + images[22].getHeight() + 4 + (panelHeight - 10 - images[22].getHeight() - 8 - 43 - 4) - 5 + GameCanvas.frameCounter / 3 % 2,
                    images[17].getWidth(), images[17].getHeight() / 2);
            GameCanvas.graphics.drawImage(images[17], innerX + (innerWidth - images[17].getWidth()) / 2,
                    panelY + 3 + images[22].getHeight() + 4 + (panelHeight - 10 - images[22].getHeight() - 8 - 43 - 4) - 5
                    - images[17].getHeight() / 2 + GameCanvas.frameCounter / 3 % 2, 0);
        }
        drawBottomBar(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
    }

    public static void drawSaveSlots() {
        String slotNumber = null;
        drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);
        // States 43 and 5 select the second title. Every other state shows the first.
        drawTextAt(GameCanvas.state != 43 && GameCanvas.state != 5 ? "\u5b58\u50a8\u8fdb\u5ea6" : "\u8bfb\u53d6\u8fdb\u5ea6", panelX + (panelWidth - (charWidth << 2)) / 2,
                panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        // Slots are spaced 48 px apart, and each box is 46 px tall.
        for (int row = 0; row < visibleRows; row++) {
            if (row == Game.cursor - scrollIndex) {
                fillHighlight(panelX + listOffsetX, panelY + 3 + images[22].getHeight() + 10 + row * 48 + listOffsetY, innerWidth, 46);
            } else {
                fillPanel(panelX + listOffsetX, panelY + 3 + images[22].getHeight() + 10 + row * 48 + listOffsetY, innerWidth, 46);
            }
            // A slot counts as filled only when both bufferC and bufferD hold something other than
            // -1. The four buffers are parallel arrays indexed by slot. bufferC indexes generals
            // and bufferD indexes scenarioNames. bufferB picks one of the two frames of
            // images[44], and bufferE holds two bytes per slot.
            if (bufferC[row + scrollIndex] != -1 && bufferD[row + scrollIndex] != -1) {
                General general = generals[bufferC[row + scrollIndex]];
                byte scenario = bufferD[row + scrollIndex];
                int slotX = panelX + listOffsetX;
                int slotY = panelY + 3 + images[22].getHeight() + 10 + row * (icons[general.portraitIndex].getHeight() + 6 + 2) + listOffsetY;
                byte kind = bufferB[row + scrollIndex];
                byte firstValue = bufferE[row + scrollIndex][0];
                byte secondValue = bufferE[row + scrollIndex][1];
                byte first = firstValue;
                byte scenarioIndex = scenario;
                byte kindFrame = kind;
                General slotGeneral = general;
                int y = slotY;
                int x = slotX;
                fillFrame(slotX + 2, y + 2, icons[slotGeneral.portraitIndex].getWidth() + 2, icons[slotGeneral.portraitIndex].getHeight() + 2, 16153651);
                GameCanvas.graphics.setClip(x + 3, y + 3, icons[slotGeneral.portraitIndex].getWidth(), icons[slotGeneral.portraitIndex].getHeight());
                GameCanvas.graphics.drawImage(icons[slotGeneral.portraitIndex], x + 3, y + 3, 0);
                GameCanvas.graphics.setClip(x + 3, y + 3, images[19].getWidth(), images[19].getHeight() / 7);
                GameCanvas.graphics.drawImage(images[19], x + 3, y + 3 - slotGeneral.kingdomIndex * images[19].getHeight() / 7, 0);
                // The scenario name is centred in a 107-px field. Four characters at 12 px each
                // leave an offset of (107 - 48) / 2 = 29.
                drawTextAt(scenarioNames[scenarioIndex], x + 3 + icons[slotGeneral.portraitIndex].getWidth() + 3 + (107 - scenarioNames[scenarioIndex].length() * charWidth) / 2, y + 3, 0);
                GameCanvas.graphics.setClip(x + 3 + icons[slotGeneral.portraitIndex].getWidth() + 3, y + 3 + fontHeight + 2, images[44].getWidth(),
                        images[44].getHeight() / 2);
                GameCanvas.graphics.drawImage(images[44], x + 3 + icons[slotGeneral.portraitIndex].getWidth() + 3, y + 3 + fontHeight + 2 - kindFrame * images[44].getHeight() / 2,
                        0);
                // two two-digit numbers, zero-padded
                for (int part = 0; part < 2; part++) {
                    // The second number sits 28 px to the right. Part 0 shows the images[43] frame
                    // 12 px down and part 1 the frame 24 px down, with each frame 12 px tall.
                    GameCanvas.graphics.setClip(x + 3 + icons[slotGeneral.portraitIndex].getWidth() + 3 + images[44].getWidth() + 13 + (part == 0 ? 0 : 28),
                            y + 3 + fontHeight + 2, images[43].getWidth(), 12);
                    GameCanvas.graphics.drawImage(images[43],
                            x + 3 + icons[slotGeneral.portraitIndex].getWidth() + 3 + images[44].getWidth() + 13 + (part == 0 ? 0 : 28),
                            y + 3 + fontHeight + 2 - (part == 0 ? 12 : 24), 0);
                    if (part == 0) {
                        // A value under 10 gets a leading 0 drawn 5 px to the left, so 7 shows as
                        // "07". Negative values also pass this test.
                        if (first / 10 <= 0) {
                            drawNumber(0, x + 3 + icons[slotGeneral.portraitIndex].getWidth() + 3 + images[44].getWidth() + 13 - 5, y + 3 + fontHeight + 2 + 3, 0,
                                    images[1], GameCanvas.graphics);
                            drawNumber(first, x + 3 + icons[slotGeneral.portraitIndex].getWidth() + 3 + images[44].getWidth() + 13, y + 3 + fontHeight + 2 + 3, 0,
                                    images[1], GameCanvas.graphics);
                        } else {
                            drawNumber(first, x + 3 + icons[slotGeneral.portraitIndex].getWidth() + 3 + images[44].getWidth() + 13, y + 3 + fontHeight + 2 + 3, 0,
                                    images[1], GameCanvas.graphics);
                        }
                    } else {
                        if (secondValue / 10 <= 0) {
                            drawNumber(0, x + 3 + icons[slotGeneral.portraitIndex].getWidth() + 3 + images[44].getWidth() + 13 + 28 - 5,
                                    y + 3 + fontHeight + 2 + 3, 0, images[1], GameCanvas.graphics);
                        }
                        drawNumber(secondValue, x + 3 + icons[slotGeneral.portraitIndex].getWidth() + 3 + images[44].getWidth() + 13 + 28, y + 3 + fontHeight + 2 + 3, 0,
                                images[1], GameCanvas.graphics);
                    }
                }
                drawBottomBar(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
            } else {
                // Only slots 0 to 5 set a numeral. A higher slot index reuses whatever the
                // previous empty slot set, and that is null on the first pass.
                switch (row + scrollIndex) {
                    case 0:
                        slotNumber = "\u4e00";
                        break;
                    case 1:
                        slotNumber = "\u4e8c";
                        break;
                    case 2:
                        slotNumber = "\u4e09";
                        break;
                    case 3:
                        slotNumber = "\u56db";
                        break;
                    case 4:
                        slotNumber = "\u4e94";
                        break;
                    case 5:
                        slotNumber = "\u516d";
                        break;
                    default:
                        break;
                }
                // The centring width assumes three characters: a two-character prefix plus one
                // numeral. The first 40 px hold the empty portrait frame.
                drawTextAt(new StringBuffer("\u5b58\u6863").append(slotNumber).toString(), panelX + listOffsetX + 3 + 40 + 3 + (innerWidth - 40 - 3 - 3 * charWidth) / 2,
                        panelY + 3 + images[22].getHeight() + 10 + row * 48 + listOffsetY + (46 - fontHeight) / 2, 0);
                fillFrame(panelX + listOffsetX + 2, panelY + 3 + images[22].getHeight() + 10 + row * 48 + listOffsetY + 2, 42, 42, 16153651);
            }
        }
        // These arrows are centred on the whole panel rather than the inner box, unlike the list
        // panels.
        GameCanvas.graphics.setClip(panelX + (panelWidth - images[17].getWidth()) / 2, panelY + 3 + images[22].getHeight() + 5 - GameCanvas.frameCounter / 3 % 2, images[17].getWidth(),
                images[17].getHeight() / 2);
        GameCanvas.graphics.drawImage(images[17], panelX + (panelWidth - images[17].getWidth()) / 2, panelY + 3 + images[22].getHeight() + 5 - GameCanvas.frameCounter / 3 % 2, 0);
        GameCanvas.graphics.setClip(panelX + (panelWidth - images[17].getWidth()) / 2, panelY + panelHeight - 11 + GameCanvas.frameCounter / 3 % 2, images[17].getWidth(),
                images[17].getHeight() / 2);
        GameCanvas.graphics.drawImage(images[17], panelX + (panelWidth - images[17].getWidth()) / 2, panelY + panelHeight - 11 - images[17].getHeight() / 2 + GameCanvas.frameCounter / 3 % 2, 0);
        drawBottomBar(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
    }

    public static void drawCardShop() {
        drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);
        drawTextAt("\u5361\u7247\u5c4b", panelX + (panelWidth - charWidth * 3) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, icons[26].getHeight() + 12);
        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4 + (icons[26].getHeight() + 12) + 4, innerWidth,
                panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - (icons[26].getHeight() + 12));
        GameCanvas.graphics.setClip(panelX + 3, panelY + panelHeight - 3 - images[26].getHeight(), images[26].getWidth(), images[26].getHeight());
        GameCanvas.graphics.drawImage(images[26], panelX + 3, panelY + panelHeight - 3 - images[26].getHeight(), 0);
        // Resets the clip to the full 240x320 area so later drawing is not limited to the picture
        // above.
        GameCanvas.graphics.setClip(0, 0, 240, 320);
        fillFrame(innerX + 3, panelY + 3 + images[22].getHeight() + 9, icons[26].getWidth() + 2, icons[26].getHeight() + 2, 16484933);
        drawIcon(icons[26], innerX + 4, panelY + 3 + images[22].getHeight() + 10);
        drawWrappedText(innerWidth - 6 - icons[26].getWidth() - 3, icons[26].getHeight(), chatTexts[1], innerX + 3 + icons[26].getWidth() + 3,
                panelY + 3 + images[22].getHeight() + 9, 0, 0);
        // A row is highlighted only when Game.cursor is 0 or 1.
        for (int option = 0; option < 2; option++) {
            if (option == Game.cursor) {
                fillRectColor(innerX + listOffsetX, panelY + 3 + images[22].getHeight() + 4 + 52 + 4 + option * rowHeight + listOffsetY, innerWidth - 8, rowHeight, 15179305);
            }
            drawTextAt("\u8d2d\u4e70\u5361\u7247", innerX + listOffsetX + 10, panelY + 3 + images[22].getHeight() + 4 + 52 + 4 + listOffsetY + 1, 0);
            drawTextAt("\u5356\u51fa\u5361\u7247", innerX + listOffsetX + 10, panelY + 3 + images[22].getHeight() + 4 + 52 + 4 + rowHeight + listOffsetY + 1, 0);
        }
        int unused = 0;
        for (int cell = 0; cell < 4; cell++) {
            int rowOffset;
            if (cell > 1) {
                rowOffset = 16;
            } else {
                rowOffset = 0;
            }
            int value;
            // The grid shows gold, food, card count and item count, with a 76-px column pitch and
            // a 16-px row pitch.
            switch (cell) {
                case 0:
                    value = Game.player.gold;
                    break;
                case 1:
                    value = Game.player.food;
                    break;
                case 2:
                    value = Game.player.cards.size();
                    break;
                default:
                    value = Game.player.items.size();
                    break;
            }
            drawNumber(value, panelX + 3 + 73 + cell % 2 * 76, panelY + panelHeight - 3 - images[26].getHeight() + 10 + rowOffset, 0, images[1], GameCanvas.graphics);
        }
        drawBottomBar(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
    }
}
