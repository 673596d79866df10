import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class PanelRenderer {

    static short panelWidth;
    static short panelHeight;
    public static Soldier[] generals;
    public static SkillInfo[] buildings;
    static Image[] images;
    static Image[] cardImages;
    /**
     * Assigning font inside the initializer makes sure it is set before its height is read.
     */
    static final byte fontHeight = (byte) (font = Font.getFont(0, 0, 8)).getHeight();

    public static void drawStatusPanel2() {
        // Centres the panel on the 240x320 screen; a 200-wide panel starts at x = 20.
        GameScreen.graphics.setClip((240 - images[64].getWidth()) / 2, (320 - images[64].getHeight()) / 2, images[64].getWidth(), images[64].getHeight());
        GameScreen.graphics.drawImage(images[64], (240 - images[64].getWidth()) / 2, (320 - images[64].getHeight()) / 2, 0);
        GameScreen.graphics.setClip((240 - images[64].getWidth()) / 2 + (images[64].getWidth() - cardImages[buildings[GameScreen2.pendingOpCode].maxLevel + 12].getWidth()) / 2, (320 - images[64].getHeight()) / 2 + 5, cardImages[buildings[GameScreen2.pendingOpCode].maxLevel + 12].getWidth(), cardImages[buildings[GameScreen2.pendingOpCode].maxLevel + 12].getHeight());
        GameScreen.graphics.drawImage(cardImages[buildings[GameScreen2.pendingOpCode].maxLevel + 12], (240 - images[64].getWidth()) / 2 + (images[64].getWidth() - cardImages[buildings[GameScreen2.pendingOpCode].maxLevel + 12].getWidth()) / 2, (320 - images[64].getHeight()) / 2 + 5, 0);
        // Cards whose minLevel is 11, 12, 15 or 16 get no role marker.
        if (buildings[GameScreen2.pendingOpCode].minLevel != 11 && buildings[GameScreen2.pendingOpCode].minLevel != 12 && buildings[GameScreen2.pendingOpCode].minLevel != 15 && buildings[GameScreen2.pendingOpCode].minLevel != 16) {
            GameScreen.graphics.setClip((240 - images[64].getWidth()) / 2 + (images[64].getWidth() - cardImages[buildings[GameScreen2.pendingOpCode].maxLevel + 12].getWidth()) / 2 + 3, (320 - images[64].getHeight()) / 2 + 4 + cardImages[buildings[GameScreen2.pendingOpCode].maxLevel + 12].getHeight() - 15, images[63].getWidth(), images[63].getHeight() / 7);
            // images[63] is a vertical strip of 7 frames. The clip shows one frame, and the sheet
            // is shifted up by roleId frames, so roleId must be 0..6 or the area stays blank.
            GameScreen.graphics.drawImage(images[63], (240 - images[64].getWidth()) / 2 + (images[64].getWidth() - cardImages[buildings[GameScreen2.pendingOpCode].maxLevel + 12].getWidth()) / 2 + 3, (320 - images[64].getHeight()) / 2 + 4 + cardImages[buildings[GameScreen2.pendingOpCode].maxLevel + 12].getHeight() - 15 - GameScreen2.playerHero.roleId * images[63].getHeight() / 7, 0);
        }

        GameScreen.graphics.setClip((240 - images[64].getWidth()) / 2 + images[64].getWidth() - 5 - images[62].getWidth(), (320 - images[64].getHeight()) / 2 + images[64].getHeight() - 21, images[62].getWidth(), images[62].getHeight() / 23);
        // images[62] holds 23 stacked icons chosen by maxLevel, so maxLevel must be 0..22; it also
        // selects the card image at maxLevel + 12.
        GameScreen.graphics.drawImage(images[62], (240 - images[64].getWidth()) / 2 + images[64].getWidth() - 5 - images[62].getWidth(), (320 - images[64].getHeight()) / 2 + images[64].getHeight() - 21 - buildings[GameScreen2.pendingOpCode].maxLevel * images[62].getHeight() / 23, 0);
        int value;
        byte eventValue;
        // Only kinds 0-3, 7, 8 and 9 show a number. Any other kind shows the icon alone.
        switch (buildings[GameScreen2.pendingOpCode].maxLevel) {
            case 0:
            case 1:
            case 2:
            case 3:
                drawNumberRight(value = buildings[GameScreen2.pendingOpCode].duration, (240 - images[64].getWidth()) / 2 + images[64].getWidth() - 5 - 28, (320 - images[64].getHeight()) / 2 + images[64].getHeight() - 21 + 3, 0, images[1], GameScreen.graphics);
                break;
            case 7:
                drawNumberRight(eventValue = GameScreen2.playerHero.pendingEvent, (240 - images[64].getWidth()) / 2 + images[64].getWidth() - 5 - 28, (320 - images[64].getHeight()) / 2 + images[64].getHeight() - 21 + 3, 0, images[1], GameScreen.graphics);
                break;
            case 8:
            case 9:
                drawNumberRight(value = GameScreen2.chooseIndex, (240 - images[64].getWidth()) / 2 + images[64].getWidth() - 5 - 28, (320 - images[64].getHeight()) / 2 + images[64].getHeight() - 21 + 3, 0, images[1], GameScreen.graphics);
                break;
            default:
                break;
        }

        // The text box is 7 px inside each panel edge. (22 - fontHeight) / 2 centres one line in a
        // 22 px row.
        drawScrollingText(images[64].getWidth() - 14, 25, buildings[GameScreen2.pendingOpCode].label, (240 - images[64].getWidth()) / 2 + 7, (320 - images[64].getHeight()) / 2 + 4 + cardImages[buildings[GameScreen2.pendingOpCode].maxLevel + 12].getHeight() + 3 + (22 - fontHeight) / 2 + 3, 1, 16777215);
    }

    // Draws one cell of a sprite sheet laid out as 2 columns by 10 rows.
    public static void drawImageSegment(Image image, int x, int y, int frame) {
        GameScreen.graphics.setClip(x, y, image.getWidth() / 2, image.getHeight() / 10);
        // Frames wrap every 20. Frames 0-9 come from the left column and 10-19 from the right. For
        // example, frame 13 shifts the sheet left by half its width and up by 3 row heights, so
        // column 1, row 3 shows through the clip.
        GameScreen.graphics.drawImage(image, frame % 20 / 10 > 0 ? x - image.getWidth() / 2 : x, y - frame % 20 % 10 * image.getHeight() / 10, 0);
    }

    public static void drawIntroScreen() {
        GameScreen.fillScreen(0);
        GameScreen.graphics.setClip(0, 0, images[GameScreen2.modeValue + 80].getWidth(), images[GameScreen2.modeValue + 80].getHeight());
        GameScreen.graphics.drawImage(images[GameScreen2.modeValue + 80], 0, 0, 0);
        RichRole role = (RichRole) GameScreen2.members.elementAt(0);
        // The text fills the screen below the mode image, leaving 20 px at the bottom.
        drawScrollingText(230, 320 - images[GameScreen2.modeValue + 80].getHeight() - 20, role.dialogTexts[GameScreen.selectedIndex], 5, images[GameScreen2.modeValue + 80].getHeight() + 10, 0, 16777215);
        drawArrowPair(0, 320 - images[48].getHeight() / 2, 240);
    }
}
