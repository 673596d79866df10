import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * All state is static. A caller sets the panel and inner geometry and fills the image arrays, then
 * calls one draw method. Each method reads these fields and GameState directly and keeps nothing
 * between calls. Multi-frame images are sprite strips: one frame is shown at a time through
 * setClip.
 */
public final class PanelRenderer {

    // ------------------------------------------------------------------
    // Shared geometry (set before each draw call)
    // ------------------------------------------------------------------
    static short panelWidth;
    static short panelHeight;
    static short panelX;
    static short panelY;
    static short innerX;      // content area left edge
    static short innerWidth;  // content area width

    // ------------------------------------------------------------------
    // Data stores
    // ------------------------------------------------------------------
    public static MonsterType[] items;
    public static Soldier[] generals;
    public static StringTable[] castles;
    public static SkillInfo[] buildings;
    static Image[] images;
    static Image[] bgImages;
    static Image[] icons;     // portraits, indexed by Soldier.col
    static Soldier[] soldiers;

    // ------------------------------------------------------------------
    // Shared scroll / list rendering state
    // ------------------------------------------------------------------
    static int visibleRows;// number of list rows shown at once
    private static int listOffsetX;// offset added to every list row's X coordinate
    private static int listOffsetY;// offset added to every list row's Y coordinate
    private static Font font;
    /**
     * Assigns font as a side effect. charWidth on the next line reads font, so this declaration
     * must stay above it in source order. Font.getFont(0, 0, 8) is system face, plain style, small
     * size.
     */
    static final byte fontHeight = (byte)(font = Font.getFont(0, 0, 8)).getHeight();
    /**
     * Text widths are estimated as length × this width throughout. Centring and the
     * fits-on-one-line test therefore count every character as a full-width CJK glyph.
     */
    static final byte charWidth = (byte)font.charWidth('\u6b63');      // width of one CJK character
    /**
     * Rows are two pixels taller than the font, so a 12-pixel font gives 14-pixel list rows, each
     * placed at _i × rowHeight.
     */
    static final byte rowHeight = (byte)(fontHeight + 2);
    static short scrollIndex;// index of the first visible list row
    private static int[] rowOffsets;
    static String[] labels;
    private static String[] messages;
    static byte messageIndex;
    private static String[] captions;

    private static int animTick;


    // ------------------------------------------------------------------
    // drawCitySelect2
    // "Select enemy city" panel: stats of the focused city at the bottom,
    // scrollable city list above, with the cursor row highlighted.
    // ------------------------------------------------------------------
    public static void drawCitySelect2() {
        // Vertical layout, top down: 3-pixel frame edge, title strip (images[22] height), 4-pixel
        // gap, list area, 4-pixel gap, 43-pixel stat bar. With panelY 0, panelHeight 200 and a
        // 20-pixel title strip, the list spans 27–146 (119 high) and the stat bar 150–193.
        int _value = 0; // stat value shown next to the current icon

        // 1. Outer frame
        drawFramedBox(
                panelX, panelY,
                panelWidth, panelHeight, true);

        // 2. List area
        fillPanel(
                innerX,
                (panelY + 3) + images[22].getHeight() + 4,
                innerWidth,
                ((panelHeight - 6) - images[22].getHeight() - 8) - 43 - 4
        );

        // 3. Stat bar
        fillPanel(innerX,
                ((panelY + 3) + images[22].getHeight() + 4 + 4) +
                        ((panelHeight - 6) - images[22].getHeight() - 8) - 43 - 4,
                innerWidth,
                43);

        // 4. Title
        drawTextAt(
                "选择敌方城池",
                panelX + (panelWidth - charWidth * 6) / 2,
                (panelY + 3) + (images[22].getHeight() - fontHeight) / 2, 0
        );

        // 5. Stats of the focused city (2 x 2 grid)
        for (int _i = 0; _i < 4; _i++) {
            int _offsetY = 0;
            // Cells form a 2 × 2 grid. _i % 2 picks the column (icons 79 pixels apart, values 81
            // apart), and _i > 1 picks the row.
            if (_i > 1) {
                _offsetY = 15; // second row
            }

            // 5a. Row-specific value
            switch (_i) {
                case 0:
                    // A focus card with frame == -1 has no cityInfo to read, so all four stats
                    // show 0 instead of dereferencing it.
                    _value = ((GameState.focusCard.frame == -1) ? 0 : GameState.focusCard.cityInfo.troops)
                    ;
                    break;
                case 1:
                    _value = ((GameState.focusCard.frame == -1) ? 0 : GameState.focusCard.cityInfo.gold)
                    ;
                    break;
                case 2:
                    // This cell shows the card's index field rather than a cityInfo value, but it
                    // is still zeroed by the same frame == -1 test.
                    _value = ((GameState.focusCard.frame == -1) ? 0 : GameState.focusCard.index);
                    break;
                case 3:
                    _value = ((GameState.focusCard.frame == -1) ? 0 : GameState.focusCard.cityInfo.food)
                    ;
                    break;
                default:
                    break;
            }

            // 5b. stat icon
            GameCanvas.graphics.setClip(
                    innerX + 4 + _i % 2 * 79,
                    (
                            (panelY + 3)
                                    + images[22].getHeight() + 4 + 4
                                    + ((panelHeight - 6) - images[22].getHeight() - 8) - 43 - 4 + 6
                                    + _offsetY),
                    images[8].getWidth(), images[8].getHeight() / 5
            );
            // Sprite-strip draw: the clip is one fifth of images[8] tall, and the image is drawn
            // (_i + 1) frames higher, so only frame _i + 1 shows. Frame 0 is never used here. With
            // a 60-pixel strip, _i = 2 draws 36 pixels up and shows strip rows 36 to 47.
            GameCanvas.graphics.drawImage(
                    images[8],
                    innerX + 4 + _i % 2 * 79,
                    (
                            (panelY + 3)
                                    + images[22].getHeight() + 4 + 4
                                    + ((panelHeight - 6) - images[22].getHeight() - 8) - 43 - 4 + 6
                                    + _offsetY)
                            - images[8].getHeight() / 5 * (_i + 1),
                    0
            );

            // 5c. stat value
            drawNumberRight(
                    _value,
                    (innerX + 75 + _i % 2 * 81),
                    (
                            (panelY + 3)
                                    + images[22].getHeight() + 4 + 4
                                    + ((panelHeight - 6) - images[22].getHeight() - 8) - 43 - 4 + 11
                                    + _offsetY),
                    0, images[1], GameCanvas.graphics
            );
        }
        // 6. City rows
        int _rows;
        // Rows drawn = min(visibleRows, list size). elementAt(_i + scrollIndex) still needs
        // scrollIndex + _rows <= cardList.size(), or it throws. An empty list draws no rows and,
        // because the markers are drawn inside the loop, no markers either.
        if (visibleRows < GameState.cardList.size()) {
            _rows = visibleRows;
        } else {
            _rows = GameState.cardList.size();
        }

        for (int _i = 0; _i < _rows; _i++) {
            // 6a. Selection highlight
            if (_i == GameState.cursorIndex - scrollIndex) {
                fillRectColor(
                        innerX + listOffsetX,
                        ((panelY + 3) + images[22].getHeight() + 4 + 13)
                                + _i * rowHeight + listOffsetY,
                        innerWidth - 6, rowHeight, 0xE79E29
                );
            }

            // 6b. City entry
            GameObject _city = (GameObject)
                    GameState.cardList.elementAt(_i + scrollIndex);
            // frame == -1 marks an entry with no cityInfo. cityInfo is only read inside this
            // branch, so such entries show just their own name.
            if (_city.frame != -1) {
                // city name
                drawTextAt(
                        _city.cityInfo.name,
                        innerX + 29,
                        (
                                (panelY + 3)
                                        + images[22].getHeight() + 4 + 13)
                                + _i * rowHeight + listOffsetY + 1, 0
                );
                // rank indicator
                GameCanvas.graphics.setClip(
                        innerX + innerWidth - 42 - 2,
                        ((panelY + 3)
                                + images[22].getHeight() + 4 + 13)
                                + _i * rowHeight + listOffsetY + (rowHeight - images[7].getHeight() / 4) / 2,
                        images[7].getWidth(), images[7].getHeight() / 4
                );
                // Rank frames run in reverse: the shift is (3 - rank) quarters, so rank 3 shows
                // frame 0 and rank 0 shows frame 3. rank must be 0–3 for a frame to fall inside
                // the clip. With a 64-pixel strip, rank 1 shifts the image up 32 pixels.
                GameCanvas.graphics.drawImage(
                        images[7],
                        innerX + innerWidth - 42 - 2,
                        (
                                (panelY + 3)
                                        + images[22].getHeight() + 4 + 13)
                                + _i * rowHeight + listOffsetY
                                - (3 - _city.cityInfo.rank) * images[7].getHeight() / 4
                                + (rowHeight - images[7].getHeight() / 4) / 2, 0
                );
                // emblem
                GameCanvas.graphics.setClip(
                        3 + innerX,
                        ((panelY + 3)
                                + images[22].getHeight() + 4 + 13)
                                + _i * rowHeight + listOffsetY + (rowHeight - images[19].getHeight() / 7) / 2,
                        images[19].getWidth(), images[19].getHeight() / 7
                );
                // Emblems step by a fixed 12 pixels while the clip is one seventh of images[19].
                // The two line up only when the strip is 84 pixels tall, i.e. seven 12-pixel
                // frames.
                GameCanvas.graphics.drawImage(
                        images[19],
                        3 + innerX,
                        (
                                (panelY + 3)
                                        + images[22].getHeight() + 4 + 13)
                                + _i * rowHeight + listOffsetY
                                + (rowHeight - images[19].getHeight() / 7) / 2
                                - _city.cityInfo.emblem * 12,
                        0
                );
            } else {
                // entry without city info: plain name
                drawTextAt(
                        _city.name,
                        innerX + 29,
                        (panelY + images[22].getHeight() + 4 + 13)
                                + _i * rowHeight + listOffsetY, 0
                );
            }

            // 6c. Size indicator
            GameCanvas.graphics.setClip(
                    innerX + innerWidth - 14 - 2,
                    ((panelY + 3)
                            + images[22].getHeight() + 4 + 13)
                            + _i * rowHeight + listOffsetY + (rowHeight - images[7].getHeight() / 4) / 2,
                    images[9].getWidth(), images[9].getHeight() / 3
            );
            // sizeTier 0–2 selects one of three frames of images[9].
            GameCanvas.graphics.drawImage(
                    images[9],
                    innerX + innerWidth - 14 - 2,
                    (
                            (panelY + 3)
                                    + images[22].getHeight() + 4 + 13)
                            + _i * rowHeight + listOffsetY
                            - _city.sizeTier * images[9].getHeight() / 3
                            + (rowHeight - images[7].getHeight() / 4) / 2, 0
            );

            // 6d. Animated marker above list
            GameCanvas.graphics.setClip(
                    innerX + (innerWidth - images[17].getWidth()) / 2,
                    (panelY + 6) + images[22].getHeight() + 4 + 5 - (GameCanvas.frameCounter / 3) % 2,
                    images[17].getWidth(), images[17].getHeight() / 2
            );
            // (frameCounter / 3) % 2 flips between 0 and 1 every three frames, so the marker bobs
            // by one pixel. The top marker moves up while the bottom one moves down. The top
            // marker shows the upper half of images[17].
            GameCanvas.graphics.drawImage(
                    images[17],
                    innerX + (innerWidth - images[17].getWidth()) / 2,
                    (panelY + 6) + images[22].getHeight() + 4 + 5 - (GameCanvas.frameCounter / 3) % 2, 0
            );

            // 6e. Animated marker below list
            GameCanvas.graphics.setClip(
                    innerX + (innerWidth - images[17].getWidth()) / 2,
                    (
                            (panelY + 3)
                                    + images[22].getHeight() + 4
                                    + ((panelHeight - 10) - images[22].getHeight() - 8 - 43 - 4)
                                    - 5 + (GameCanvas.frameCounter / 3) % 2),
                    images[17].getWidth(), images[17].getHeight() / 2
            );
            // Drawn half a frame above its clip, so the lower half of images[17] shows.
            GameCanvas.graphics.drawImage(
                    images[17],
                    innerX + (innerWidth - images[17].getWidth()) / 2,
                    (
                            (panelY + 3)
                                    + images[22].getHeight() + 4
                                    + ((panelHeight - 10) - images[22].getHeight() - 8 - 43 - 4)
                                    - 5 - images[17].getHeight() / 2 + (GameCanvas.frameCounter / 3) % 2), 0
            );
        }

        // 7. Navigation arrows
        drawArrowPair(
                panelX,
                (panelY + panelHeight) - images[48].getHeight() / 2,
                panelWidth
        );
    }

    // ------------------------------------------------------------------
    // drawGeneralInfo
    // Panel with the first member's portrait, the player hero's emblem,
    // and four info rows below.
    // ------------------------------------------------------------------
    public static void drawGeneralInfo() {
        // 1. Outer frame
        drawFramedBox(
                panelX, panelY,
                panelWidth, panelHeight, true
        );

        // 2. Content fill
        fillPanel(
                innerX,
                (panelY + 3) + images[22].getHeight() + 4,
                innerWidth,
                (panelHeight - 6) - images[22].getHeight() - 8
        );

        // 3. Title
        drawTextAt(
                labels[GameState.renderer.panelWidth],
                panelX + (panelWidth - labels[GameState.renderer.panelWidth].length() * charWidth) / 2, (panelY + 3) + (images[22].getHeight() - fontHeight) / 2, 0
        );
        // members must be non-empty, and the first member's roleId must index generals. That
        // general's col in turn indexes icons.
        RichRole _general = (RichRole)GameState.members.elementAt(0);
        // 4. Portrait with frame
        Soldier _g =
                generals[_general.roleId];
        // The frame is 2 pixels larger than the portrait, which is drawn 1 pixel inside it. The
        // frame's right edge stays 8 pixels left of the panel centre.
        fillFrame(
                (panelX + panelWidth / 2) - icons[_g.col].getWidth() - 10,
                (panelY + 3) + images[22].getHeight() + 4 + 2,
                icons[_g.col].getWidth() + 2, icons[_g.col].getHeight() + 2, 0xF67C33
        );
        drawImageAt(
                icons[_g.col],
                (panelX + panelWidth / 2) - icons[_g.col].getWidth() + 1 - 10, (panelY +
                                3) + images[22].getHeight() + 4 + 2 + 1
        );

        // 5. Player hero emblem
        GameCanvas.graphics.setClip(
                (
                        panelX + panelWidth / 2
                                + (images[44].getWidth() - images[40].getWidth()) / 2) + 2, (panelY + 3) + images[22].getHeight() + 4 + 8, images[40].getWidth(), images[40].getHeight() / 8
        );
        // playerHero.roleId selects one of eight stacked emblem frames in images[40]. The emblem
        // is centred on the width of images[44] so both share a column.
        GameCanvas.graphics.drawImage(
                images[40],
                (
                        panelX + panelWidth / 2
                                + (images[44].getWidth() - images[40].getWidth())
                                / 2) + 2,
                ((panelY + 3) + images[22].getHeight() + 4 + 8)
                        - GameState.playerHero.roleId * images[40].getHeight() / 8,
                0
        );
        // mode label (second half when mode == 1)
        GameCanvas.graphics.setClip(
                (panelX + panelWidth / 2 + 2),
                (
                        ((panelY + 3)
                                + images[22].getHeight() + 4 + 8)
                                + images[40].getHeight() / 8 + 4), images[44].getWidth(), images[44].getHeight() / 2
        );
        // Shows the second half of images[44] when mode is 1, and the first half otherwise.
        GameCanvas.graphics.drawImage(
                images[44],
                (panelX + panelWidth / 2 + 2),
                ((((panelY + 3) + images[22].getHeight() + 4
                        + 8) + images[40].getHeight() / 8 + 4) -
                        (
                                (GameState.mode == 1) ?
                                        images[44].getHeight() / 2 : 0)), 0
        );
        // 6. Four info rows (images[42])
        for (int _i = 0; _i < 4; _i++) {
            // Rows 2 and 3 are pushed 44 pixels down to clear the member grid under row 1, which
            // does not use _offsetY.
            int _offsetY;
            if (_i > 1) {
                _offsetY = 44;
            } else {
                _offsetY = 0;
            }

            GameCanvas.graphics.setClip(
                    panelX + panelWidth / 2 - icons[_g.col].getWidth() - 30,
                    (panelY + 3) + images[22].getHeight() + 4 + 2 + icons[_g.col].getHeight() + 2 + 3
                            + _i * (images[42].getHeight() / 4 + 3) + _offsetY,
                    images[42].getWidth(), images[42].getHeight() / 4
            );
            // The clip Y advances a frame height plus 3 per row, but the image Y advances only 3.
            // The image therefore sits _i frames above its clip, and row _i shows frame _i of the
            // four-frame strip. With a 64-pixel strip, row 2 clips at base + 38 and draws at base
            // + 6, exposing strip rows 32 to 47.
            GameCanvas.graphics.drawImage(
                    images[42],
                    panelX + panelWidth / 2 - icons[_g.col].getWidth() - 30,
                    (panelY + 3) + images[22].getHeight() + 4 + 2 + icons[_g.col].getHeight() + 2 + 3
                            + _i * 3 + _offsetY, 0
            );

            switch (_i) {
                case 0:
                    // rowOffsets, indexed the same way as the title's labels, picks one of three
                    // frames of images[36].
                    GameCanvas.graphics.setClip(
                            (panelX + panelWidth / 2) - icons[_g.col].getWidth() - 10 + images[42].getWidth() + 24,
                            (panelY + 3) + images[22].getHeight() + 4 + 2 + icons[_g.col].getHeight() + 2 + 3
                                    + _i * (images[42].getHeight() / 4 + 1) + _offsetY,
                            images[36].getWidth(), images[36].getHeight() / 3
                    );
                    GameCanvas.graphics.drawImage(
                            images[36],
                            (panelX + panelWidth / 2) - icons[_g.col].getWidth() - 10 + images[42].getWidth() + 24,
                            (panelY + 3) + images[22].getHeight() + 4 + 2 + icons[_g.col].getHeight() + 2 + 3
                                    + _i * (images[42].getHeight() / 4 + 1)
                                    - rowOffsets[GameState.renderer.panelWidth] * (images[36].getHeight() / 3)
                                    + _offsetY, 0
                    );
                    break;

                case 1: // visible members
                    // Two members per line, 60 pixels apart, with each further pair one images[70]
                    // frame plus 8 pixels lower. roleId picks one of ten frames, and the clip
                    // shows only the left half of the strip.
                    for (int _j = 0; _j < GameState.visibleMembers.size(); _j++) {
                        RichRole _cmd = (RichRole)
                                GameState.visibleMembers.elementAt(_j);

                        GameCanvas.graphics.setClip(
                                (panelX + panelWidth / 2)
                                        - icons[_g.col].getWidth() - 30 + _j % 2 * 60,
                                ((
                                        ((panelY + 3)
                                                + images[22].getHeight() + 4 + 2)
                                                + icons[_g.col].getHeight() + 2 + 3)
                                        + _i * (images[42].getHeight() / 4 + 3)
                                        + _j / 2 * (images[70].getHeight() / 10 + 8)
                                        + images[42].getHeight() / 4 + 3), images[70].getWidth() / 2, images[70].getHeight() / 10
                        );
                        GameCanvas.graphics.drawImage(
                                images[70],
                                (panelX + panelWidth / 2)
                                        - icons[_g.col].getWidth() - 30 + _j % 2 * 60,
                                ((
                                        ((panelY + 3)
                                                + images[22].getHeight() + 4 + 2)
                                                + icons[_g.col].getHeight() + 2 + 3)
                                        + _i * (images[42].getHeight() / 4 + 3) + _j / 2 * (images[70].getHeight() / 10 + 8)
                                        - _cmd.roleId
                                        * images[70].getHeight() / 10 + images[42].getHeight() / 4 + 3), 0
                        );
                    }
                    break;

                case 2: // two numbers, zero-padded to two digits
                    // Two 12-pixel boxes from images[43], 28 pixels apart. The second box is drawn
                    // 12 pixels up so it shows the next frame. _j = 0 shows originX, _j = 1 shows
                    // originY.
                    for (int _j = 0; _j < 2; _j++) {
                        GameCanvas.graphics.setClip(
                                (
                                        (panelX + panelWidth / 2)
                                                - icons[_g.col].getWidth() - 10 + images[42].getWidth() + 20 + ((_j == 0)
                                                ? 0 : 28)) - 3, ((
                                ((panelY + 3)
                                        + images[22].getHeight() + 4 + 2) + icons[_g.col].getHeight() + 2 + 3)
                                + _i * (images[42].getHeight() / 4 + 3) + _offsetY), images[43].getWidth(), 12
                        );
                        GameCanvas.graphics.drawImage(
                                images[43],
                                (
                                        (panelX + panelWidth / 2) - icons[_g.col].getWidth() - 10 + images[42].getWidth() + 20 + ((_j == 0)
                                                ? 0 : 28)) - 3, (((
                                (panelY + 3) + images[22].getHeight() + 4 + 2
                        ) + icons[_g.col].getHeight() + 2 + 3)
                                + _i * (images[42].getHeight() / 4 + 3) - ((_j == 0)
                                ? 0 : 12)) + _offsetY, 0
                        );

                        // originX / 10 <= 0 holds for every value below 10, so a 0 is drawn 6
                        // pixels left of the number to give two digits: 7 shows as 07.
                        if (
                                GameState.originX / 10 <= 0) {
                            drawNumberRight(
                                    0,
                                    (
                                            (panelX + panelWidth / 2) - icons[_g.col].getWidth() - 10 + images[42].getWidth() + 20 - 6 - 3), (
                                            ((panelY + 3) + images[22].getHeight() + 4 + 2
                                                    + icons[_g.col].getHeight() + 2 + 3)
                                                    + _i * (images[42].getHeight() / 4 + 3) + 3 + _offsetY), 0, images[1], GameCanvas.graphics
                            );
                        }
                        // Same padding for originY, placed in the second box 28 pixels further
                        // right.
                        if (
                                GameState.originY / 10 <= 0) {
                            drawNumberRight(
                                    0,
                                    (
                                            (panelX + panelWidth / 2) - icons[_g.col].getWidth() - 10 + images[42].getWidth() + 20 + 28 - 6 - 3), (
                                            ((panelY + 3) + images[22].getHeight() + 4 + 2
                                                    + icons[_g.col].getHeight() + 2 + 3)
                                                    + _i * (images[42].getHeight() / 4 + 3) + 3 + _offsetY), 0, images[1], GameCanvas.graphics
                            );
                        }

                        drawNumberRight(
                                (_j == 0)
                                        ? GameState.originX : GameState.originY, ((
                                (panelX + panelWidth / 2)
                                        - icons[_g.col].getWidth() - 10 + images[42].getWidth() + 20 + ((_j == 0)
                                        ? 0 : 28)) - 4),
                                (
                                        ((panelY + 3)
                                                + images[22].getHeight() + 4 + 2) + icons[_g.col].getHeight() + 2 + 3)
                                        + _i * (images[42].getHeight() / 4 + 3) + 3 + _offsetY, 0, images[1], GameCanvas.graphics
                        );
                    }
                    break;
                case 3: // text description row
                    // In mode 1 the selected victory text is centred if it fits in innerWidth - 4
                    // (2 pixels each side), using width = length × charWidth. Otherwise it scrolls
                    // in a box of that width, one row high. Outside mode 1, messages[messageIndex]
                    // is centred instead. selectedIndex must be a valid index into victoryTexts.
                    if (GameState.mode == 1) {
                        if (innerWidth - 4 >= GameState.playerHero.victoryTexts[GameCanvas.selectedIndex].
                                length() * charWidth) {
                            drawTextAt(
                                    GameState.playerHero.victoryTexts[GameCanvas.selectedIndex],
                                    panelX + (panelWidth - GameState.playerHero.victoryTexts[GameCanvas.selectedIndex].
                                            length() * charWidth) / 2, ((
                                    ((panelY + 3)
                                            + images[22].getHeight() + 4 + 2)
                                            + icons[_g.col].getHeight() + 2 + 3)
                                            + 3 * (images[42].getHeight() / 4 + 3) + images[42].getHeight() / 4 + _offsetY), 0
                            );
                            break;
                        }
                        // too wide for one line
                        drawScrollingText(
                                innerWidth - 4, rowHeight,
                                GameState.playerHero.victoryTexts[GameCanvas.selectedIndex],
                                innerX + 2, ((
                                (panelY + 3)
                                        + images[22].getHeight() + 4 + 2)
                                        + icons[_g.col].getHeight() + 2 + 3)
                                        + 3 * (images[42].getHeight() / 4 + 3)
                                        + images[42].getHeight() / 4 + _offsetY, 1, 0
                        );
                        break;
                    }
                    drawTextAt(
                            messages[messageIndex],
                            panelX + (panelWidth - messages[messageIndex].length() * charWidth) / 2, ((
                            ((panelY + 3)
                                    + images[22].getHeight() + 4 + 2) + icons[_g.col].getHeight() + 2 + 3)
                            + 3 * (images[42].getHeight() / 4 + 3) + images[42].getHeight() / 4 + _offsetY), 0
                    );
                    break;
                default:
                    break;
            }
        }
        // 7. Arrows
        drawArrowPair(
                panelX, (panelY + panelHeight) - images[48].getHeight() / 2,
                panelWidth
        );
    }

    // ------------------------------------------------------------------
    // drawLordInfo
    // "Lord info" panel: portrait and name of the selected hero,
    // six stat rows, and side arrows.
    // ------------------------------------------------------------------
    public static void drawLordInfo() {
        int _value = 0;
        drawFramedBox(
                panelX, panelY,
                panelWidth, panelHeight, true
        );
        fillPanel(
                innerX,
                (panelY + 3) + images[22].getHeight() + 4,
                innerWidth,
                (panelHeight - 6) - images[22].getHeight() - 8
        );

        // Centring assumes exactly 4 characters of charWidth. With panelWidth 176 and charWidth
        // 12, the title starts at panelX + 64.
        drawTextAt(
                "主公信息",
                panelX + (panelWidth - 4 * charWidth) / 2, (panelY + 3) + (images[22].getHeight() - fontHeight) / 2, 0
        );

        // 3. Portrait with frame
        Soldier _g =
                generals[GameState.selectedHero.roleId];

        // The portrait frame sits a fixed 37 pixels from the panel's left edge, with the image 1
        // pixel inside. The name starts 12 pixels past the portrait.
        fillFrame(
                panelX + 37, (panelY + 3) + images[22].getHeight() + 4 + 9,
                icons[_g.col].getWidth() + 2, icons[_g.col].getHeight() + 2, 0xF67C33
        );
        drawImageAt(
                icons[_g.col],
                panelX + 38, (panelY + 3) + images[22].getHeight() +
                                4 + 10
        );
        // lord name
        drawTextAt(
                _g.name,
                (
                        (panelX + 37) + icons[_g.col].getWidth() + 12), ((
                (panelY + 3)
                        + images[22].getHeight() + 4)
                        + 4 + 22
                ), 0
        );

        // 4. Six stat rows
        for (int _i = 0; _i < 6; _i++) {
            // The stat block is anchored to the bottom: it starts panelHeight − 8% − 15 −
            // images[29] height below panelY, so a 200-pixel panel gives 200 − 16 − 15 − H. Labels
            // sit at 28% of the width and values at 70%: a 176-pixel panel gives 49 and 123.
            GameCanvas.graphics.setClip(
                    (panelX + panelWidth * 28 / 100),
                    (
                            ((panelY + (panelHeight - (panelHeight << 3) / 100 - 15
                                    - images[29].getHeight())) + _i * (3 + images[29].getHeight() / 6))), images[29].getWidth(), images[29].getHeight() / 6
            );
            // Same trick as the general panel: the clip moves one sixth-frame plus 3 per row while
            // the image moves only 3, so row _i shows frame _i of images[29]. The strip must hold
            // six equal frames in the order of the switch below.
            GameCanvas.graphics.drawImage(
                    images[29],
                    (panelX + panelWidth * 28 / 100), (
                            ((panelY + (panelHeight - (panelHeight << 3) / 100 - 15 - images[29].getHeight()))
                                    + _i * 3) + 0), 0
            );

            switch (_i) {
                case 0:
                    _value = GameState.selectedHero.gold
                    ;
                    break;
                case 1:
                    _value = GameState.selectedHero.troops
                    ;
                    break;
                case 2:
                    _value = GameState.selectedHero.totalTroops
                    ;
                    break;
                case 3:
                    _value = GameState.selectedHero.totalPower
                    ;
                    break;
                case 4:
                    // A null visitedNodes counts as 0 visited nodes.
                    if (GameState.selectedHero.visitedNodes != null) {
                        if (GameState.selectedHero.visitedNodes.size() >= 0) {
                            _value = GameState.selectedHero.visitedNodes.size();
                        }
                        break;
                    }
                    _value = 0;
                    break;
                case 5:
                    _value = GameState.selectedHero.handCards.size()
                    ;
                    break;
                default:
                    break;
            }

            drawNumberRight(
                    _value,
                    panelX + 70 * panelWidth / 100, ((
                    (panelY + (panelHeight - (panelHeight << 3) / 100 - 15
                            - images[29].getHeight()))
                            + _i * (3 + images[29].getHeight() / 6)) + 5), 0, images[1], GameCanvas.graphics
            );
        }
        // 5. Side arrows
        GameCanvas.graphics.setClip(
                panelX + 11 - (GameCanvas.frameCounter / 3) % 2,
                (
                        (panelY + 3) + images[22].getHeight() + 4
                                + ((panelHeight - 6 - images[22].getHeight() - 8 - images[30].getHeight()) / 2)), images[30].getWidth() / 2, images[30].getHeight()
        );
        // images[30] holds two arrows side by side. The left arrow clips to the left half and
        // shifts one pixel left on alternate three-frame steps. It is centred vertically in the
        // content area.
        GameCanvas.graphics.drawImage(
                images[30], panelX +
                        11 - (GameCanvas.frameCounter / 3) % 2, ((panelY + 3) + images[22].getHeight() + 4
                        + ((panelHeight - 6 - images[22].getHeight() - 8 - images[30].getHeight()) / 2))
                        + 0, 0
        );
        GameCanvas.graphics.setClip(
                (
                        (panelX + panelWidth) - 11 - images[30].getWidth() / 2) + (GameCanvas.frameCounter / 3) % 2, (
                        ((panelY + 3) + images[22].getHeight() + 4
                                + ((panelHeight - 6 - images[22].getHeight() - 8 - images[30].getHeight()) / 2))), images[30].getWidth() / 2, images[30].getHeight()
        );
        // The right arrow is drawn half the strip width left of its clip, so the right half shows.
        // It shifts right while the left arrow shifts left.
        GameCanvas.graphics.drawImage(
                images[30], (
                        ((panelX + panelWidth) - 11 - images[30].getWidth() / 2) + (GameCanvas.frameCounter / 3) % 2)
                        - images[30].getWidth() / 2, ((
                        (
                                (panelY + 3) + images[22].getHeight() + 4) + ((panelHeight - 6
                                - images[22].getHeight() - 8 - images[30].getHeight())
                                / 2)) + 0), 0
        );
        // The arrow pair straddles the bottom edge: half of images[48] sits above panelY +
        // panelHeight.
        drawArrowPair(
                panelX, (panelY + panelHeight) - images[48].getHeight() / 2,
                panelWidth
        );
    }


}
