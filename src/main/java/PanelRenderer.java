/*
 * Draws the game's panels, menus and HUD on a fixed 240×320 screen, and computes the game's rule
 * values: random events, battles, city prices and yields, experience and level-ups. Callers set
 * the shared layout fields (panel and inner geometry, visibleRows, scrollIndex, listOffsetX/Y) and
 * load images by index. Each draw method then reads those fields, plus GameScreen2's current hero,
 * lists and cursor, and paints into GameScreen.graphics. Multi-frame images are sprite strips: a
 * clip one frame in size is set, and the draw position is shifted by that frame's offset. The rule
 * helpers read and write RichRole, Soldier and CityMarker state and take all rolls from one shared
 * Random through randomInRange, so repeated calls give different figures. initSaveStore and
 * loadRecord read save slots from a record store whose records 1 to slotCount hold the slots.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class PanelRenderer {
    static short menuX;

    static short menuY;

    static short menuWidth;

    static short menuHeight;

    static short menuIndex;

    static short menuCount;

    /**
     * Card catalogue indexed by card index. applyEvent draws random entries from it, loadRecord
     * turns each saved item byte back into an entry, and drawCardResult reads topIcon and
     * bottomIcon from the entry at selectedCard.index.
     */
    public static MonsterType items[];

    /**
     * Every general, indexed by id. City garrison slots (general1..general3), saved hand and spare
     * lists, save-slot lord bytes and a role's roleId all index into this array. loadRecord
     * overwrites every entry's mutable stats in array order, so the array length is part of the
     * save format.
     */
    public static Soldier generals[];
    /**
     * drawPalaceInfo takes entries[1] and entries[2] of element 26 as the text placed around the
     * hero's name and stipend, so this table needs at least 27 entries when that panel is shown.
     */
    public static StringTable[] infoTexts;
    public static SkillInfo[] skills;

    /**
     * One generator serves every roll in this class. The order of randomInRange calls inside a
     * frame therefore decides each value, and adding a call anywhere shifts every later roll.
     */
    private static Random random = new Random();

    static Image spriteImages[];

    static Image backgroundImages[];

    static Image iconImages[];

    /**
     * Created with 50 slots by loadCardImage. drawCardResult indexes it by card index, and
     * drawEventResult indexes it by event kind + 12, so card and event art share one numbering.
     */
    static Image cardImages[];

    static RichRole roles[];

    /**
     * Output of sortGeneralsByRank: every hand card except the first, ordered by descending
     * defence. The array is replaced on each call, not reused.
     */
    static Soldier soldiers[];

    static int visibleItemCount;

    private static int marginX;

    private static int marginY;

    /**
     * Set as a side effect of fontHeight's initializer just below. charWidth then reads it, so
     * these declarations must keep their textual order, or charWidth would see a null font during
     * class initialization.
     */
    private static Font font;

    /**
     * Font.getFont(0, 0, 8) asks for FACE_SYSTEM, STYLE_PLAIN and SIZE_SMALL. The assignment
     * inside the expression stores the font before the height is taken, and the height is narrowed
     * to a byte.
     */
    static final byte fontHeight = (byte) (font = Font.getFont(0, 0, 8)).getHeight();

    /**
     * Width of one CJK glyph. Every text-width calculation in this class is length × charWidth,
     * which treats each character as this wide, so centring is exact only for text made of glyphs
     * of this width.
     */
    static final byte charWidth = (byte) font.charWidth('\u6B63');

    static final byte lineHeight = (byte) (fontHeight + 2);

    static short textScroll;

    /**
     * Shared by every drawScrollingText call. It advances 2 or 3 pixels per call and wraps by the
     * span of the text being drawn, so two scrolling texts drawn in one frame both move it and
     * share its value.
     */
    static int scrollOffset;

    private static String systemMenuItems[] = {
        "\u5b58\u50a8\u8fdb\u5ea6", "\u8bfb\u53d6\u8fdb\u5ea6", "\u6e38\u620f\u8bbe\u7f6e", "\u9000\u51fa\u6e38\u620f"
    };

    /**
     * Five rows drawn by drawInfoMenu, whose loop count is fixed at 5, so this array must keep at
     * least five entries.
     */
    private static String infoMenuItems[] = {
        "\u5173\u5361\u4fe1\u606f", "\u4e3b\u516c\u4fe1\u606f", "\u6b66\u5c06\u4fe1\u606f", "\u57ce\u6c60\u4fe1\u606f", "\u67e5\u770b\u5730\u56fe"
    };

    static String shareTag = "\u5f20\u4e09\u5206\u4eab91soyo.com";

    static int areaParams[] = {4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
    /**
     * Sixteen entries in map-id order, parallel to areaLevels, areaNames and defaultSlots. Each
     * value picks one of the three frames of images[36] in drawOverview and drawLevelSelect, so it
     * must stay 0, 1 or 2.
     */
    private static int areaTiers[] = {0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2};
    /**
     * Shown as the last number of each row in drawLevelSelect. Its length also caps how many rows
     * that list draws, so the parallel arrays must be at least this long.
     */
    private static int areaLevels[] = {5, 7, 8, 8, 10, 12, 9, 9, 10, 13, 8, 10, 10, 13, 15, 19};

    /**
     * Indexed by renderer.mapId in drawOverview, by GameScreen.mapIndex in drawFreeMode, by row +
     * scrollIndex in drawLevelSelect and by a save slot's map byte in drawSaveSlots. Each name is
     * centred by its length × charWidth.
     */
    static String areaNames[] = {"\u9752\u5DDE", "\u534E\u5357", "\u51C9\u5DDE", "\u6C5F\u5357", "\u5173\u4E2D", "\u534E\u4E1C", "\u6C49\u4E2D", "\u8346\u5357"
        , "\u4EA4\u5DDE", "\u5E7D\u5DDE", "\u8D64\u58C1", "\u534E\u5317", "\u5408\u80A5", "\u585E\u5317", "\u8FBD\u4E1C", "\u534E\u4E2D"};
    /**
     * Two entries indexed by victoryCondition in drawOverview and drawFreeMode, and listed in full
     * by drawVictoryConditions. loadRecord restores victoryCondition from a save byte, so a save
     * must hold 0 or 1 there.
     */
    private static String victoryConditions[] = {"\u5360\u9886\u6240\u6709\u57CE\u6C60", "\u6D88\u706D\u6240\u6709\u4E3B\u516C"};

    /**
     * Fourteen strings read in heading/body pairs by drawHelpScreen: entry 2k is page k's heading
     * and entry 2k + 1 its body. New pages must keep the pairing and match that method's switch.
     */
    private static String helpTexts[] = {
        "\u6e38\u620f\u7b80\u4ecb\uff1a",
        "\u3000\u3000\u300a(\u53f0\u6e7e\u539f\u7248)\u5bcc\u7532\u5929\u4e0b-\u6fc0\u6597\u4e09\u56fd\u300b\u662f\u5b98\u65b9\u6388\u6743\u6b63\u5f0f\u79fb\u690d\u5f53\u7ea2PC\u6e38\u620f\u5bcc\u7532\u5929\u4e0b\u4e8e\u624b\u673a\u7248\uff0c\u6709\u7740\u6e05\u65b0\u7684\u753b\u98ce\u4e0e\u5e7d\u9ed8\u7684\u5bf9\u767d\uff0c\u4f7f\u60a8\u5728\u4efb\u4f55\u65f6\u5019\u90fd\u80fd\u4fdd\u6301\u8f7b\u677e\u7684\u5fc3\u6001\u3002\u4e0d\u540c\u4e8e\u5176\u5b83\u540c\u7c7b\u6e38\u620f\uff0c\u672c\u6e38\u620f\u7684\u6838\u5fc3\u662f\u6218\u6597\uff0c\u5c06\u80fd\u5e26\u7ed9\u60a8\u66f4\u52a0\u523a\u6fc0\u7684\u611f\u53d7\u3002",
        "\u6a21\u5f0f\u4ecb\u7ecd\uff1a",
        "\u5267\u60c5\u6a21\u5f0f\uff1a\u5728\u5267\u60c5\u6a21\u5f0f\u4e2d\uff0c\u80fd\u591f\u5728\u66f9\u64cd\uff0c\u5218\u5907\uff0c\u5b59\u6743\u4e09\u4f4d\u4e3b\u516c\u4e2d\u6311\u9009\u4e00\u4f4d\u8fdb\u884c\u6e38\u620f\uff0c\u6bcf\u4f4d\u4e3b\u516c\u5404\u6709\u4e00\u6bb5\u5c5e\u4e8e\u81ea\u5df1\u7684\u6545\u4e8b\u5267\u60c5\uff0c\u641e\u602a\u9017\u8da3\uff0c\u4e00\u5b9a\u9017\u5f97\u60a8\u5408\u4e0d\u62e2\u5634\u3002\u81ea\u7531\u6a21\u5f0f\uff1a\u5728\u81ea\u7531\u6a21\u5f0f\u4e2d\uff0c\u60a8\u80fd\u591f\u4ece\u4e03\u4f4d\u4e2a\u6027\u9c9c\u660e\u7684\u4e3b\u516c\u4e2d\u9009\u62e9\u4e00\u4f4d\uff0c\u81ea\u7531\u9009\u62e9\u5173\u5361\u4e0e\u80dc\u5229\u65b9\u5f0f\u6765\u8fdb\u884c\u6e38\u620f\u3002",
        "\u8bbe\u65bd\u4ecb\u7ecd\uff1a",
        "\u805a\u8d24\u5e84\uff1a\u5206\u4e3a\u4f1a\u8bd5\u5802\u4e0e\u517b\u751f\u5802\u3002\u4f1a\u8bd5\u5802\uff1a\u80fd\u591f\u5728\u6b64\u62db\u52df\u5230\u6b66\u5c06\uff0c\u6781\u54c1\u6b66\u5c06\u4e00\u5b9a\u9003\u4e0d\u51fa\u60a8\u7684\u6cd5\u773c\u3002\u517b\u751f\u5802\uff1a\u5b58\u653e\u95f2\u7f6e\u7684\u6b66\u5c06\uff0c\u5f53\u4e3b\u516c\u643a\u5e26\u6b66\u5c06\u8d85\u8fc7\u4e0a\u9650\u65f6\uff0c\u5176\u4f59\u7684\u6b66\u5c06\u4f1a\u4fee\u517b\u4e8e\u6b64\uff0c\u53ef\u4ee5\u5c06\u6b66\u5c06\u5728\u517b\u751f\u5802\u4e0e\u672c\u961f\u4e4b\u95f4\u8c03\u5ea6\u3002\u5361\u7247\u5c4b\uff1a\u80fd\u591f\u5728\u6b64\u8d2d\u4e70\u5230\u5404\u79cd\u5361\u7247\u3002\u52df\u5175\u5904\uff1a\u6839\u636e\u9009\u62e9\u6b66\u5c06\u7684\u6b66\u529b\u503c\u80fd\u591f\u62db\u52df\u5230\u66f4\u591a\u58eb\u5175\u3002\u57ce\u6c60\uff1a\u6bcf\u5e74\u80fd\u591f\u521b\u9020\u6536\u5165\uff0c\u5e76\u4e14\u5728\u5bf9\u65b9\u4e3b\u516c\u8fdb\u5165\u65f6\u80fd\u591f\u6536\u53d6\u4e0d\u83f2\u7684\u8fc7\u8def\u8d39",
        "\u6218\u6597\u4ecb\u7ecd\uff1a",
        "\u5728\u548c\u654c\u65b9\u4e3b\u516c\u91cd\u5408\u6216\u8005\u8fdb\u5165\u654c\u65b9\u57ce\u6c60\u9009\u62e9\u95ef\u5173\u540e\uff0c\u4f1a\u89e6\u53d1\u6218\u6597\u4e8b\u4ef6\u3002\u5728\u6218\u6597\u4e2d\uff0c\u4e24\u4f4d\u4e3b\u516c\u5c06\u6d3e\u51fa3\u4f4d\u6b66\u5c06\u8fdb\u884cPK\uff0c\u6839\u636e\u5730\u5f62\u7684\u4e0d\u540c\u6765\u9009\u6d3e\u6b66\u5c06\uff0c\u6b66\u5c06\u7684\u5b9e\u529b\u51b3\u5b9a\u7740\u8be5\u573a\u6218\u6597\u4e3b\u516c\u80fd\u6d3e\u51fa\u7684\u5175\u529b\u4e0e\u519b\u56e2\u653b\u51fb\u529b\uff0c\u80dc\u5229\u65b9\u80fd\u5927\u5927\u6253\u51fb\u5bf9\u65b9\u7684\u58eb\u6c14\u54df~",
        "\u6bcf\u4f4d\u4e3b\u516c\u90fd\u6709\u5176\u81ea\u8eab\u7684\u7279\u6027\uff1a",
        "\u66f9\u64cd\u5728\u6218\u6597\u4e2d\u80fd\u5e26\u9886\u66f4\u591a\u5175\u529b\u3002\u5218\u5907\u5728\u52df\u5175\u5904\u80fd\u62db\u52df\u66f4\u591a\u58eb\u5175\u3002\u5b59\u6743\u7684\u6b66\u5c06\u5347\u7ea7\u66f4\u5feb\u3002\u5f20\u89d2\u906d\u9047\u6218\u5931\u8d25\u4e0d\u4f1a\u635f\u5931\u94f6\u4e24\u3002\u8463\u5353\u5728\u4e70\u5361\u7247\u548c\u6b66\u5c06\u65f6\u4ef7\u683c\u66f4\u4f18\u60e0\u3002\u5415\u5e03\u5728\u6218\u6597\u4e2d\u7684\u653b\u51fb\u66f4\u9ad8\u3002\u9f99\u7fe0\u516c\u4e3b\u6240\u5360\u9886\u7684\u57ce\u6c60\u53d1\u5c55\u66f4\u8fc5\u901f\u3002",
        "\u4e3b\u516c\u706d\u4ea1\u6761\u4ef6\uff1a",
        "\u6e38\u620f\u4ee5\u6218\u6597\u7684\u80dc\u8d1f\u4f5c\u4e3a\u6838\u5fc3\uff0c\u6218\u6597\u4e2d\u5931\u8d25\u65b9\u5728\u6ca1\u6709\u94f6\u4e24\u548c\u6b66\u5c06\u4f5c\u4e3a\u8d54\u4ed8\u540e\u5219\u9ed8\u8ba4\u4e3a\u8be5\u4e3b\u516c\u706d\u4ea1\u3002",
        "\u64cd\u4f5c\u8bf4\u660e\uff1a",
        "\u5de6\u8f6f\u952e\uff1a\u6267\u884c\u64cd\u4f5c\u3002*\u952e/5\uff1a\u786e\u5b9a\u9009\u62e9\u3002\u65b9\u5411\u952e/2\uff0c8\uff0c4\uff0c6\uff1a\u9009\u62e9\u3002\u53f3\u8f6f\u952e/#\u952e\uff1a\u8fd4\u56de"
    };

    private static String aboutTexts[] = {
        "(\u53F0\u6E7E\u539F\u7248)", "\u5BCC\u7532\u5929\u4E0B-\u6FC0\u6597\u4E09\u56FD", "\u67d0\u516c\u53f8\u7248\u6743\u6240\u6709", "\u7248\u672C\u53F7\uFF1AV1.0.0", "\u5ba2\u670d\u7535\u8bdd:000-00000000", "\u90ae\u7bb1:service@mail.example"
    };

    /**
     * The slot arrays below are sized from this value once, when the class is initialized, so
     * changing it later does not resize them. initSaveStore and drawSaveSlots both loop by it or
     * by the arrays.
     */
    public static byte slotCount = 6;

    static byte slotCursor;

    /**
     * Byte 0 of each slot record, read by initSaveStore. drawSaveSlots uses it to pick one of the
     * two frames of images[44], so a filled slot should store 0 or 1. An empty slot's single byte
     * is −1.
     */
    static byte[] slotModes = new byte[slotCount];

    /**
     * Byte 4 of each slot record, an index into generals, or −1 for an empty slot. initSaveStore
     * resets every entry to −1 before reading, so a one-byte record leaves the slot empty.
     */
    static byte[] slotLordIds = new byte[slotCount];

    /**
     * Byte 3 of each slot record, an index into areaNames. initSaveStore does not reset it, so it
     * starts at 0 and keeps any value read earlier. Emptiness is still decided by slotLordIds.
     */
    static byte[] slotMapIds = new byte[slotCount];

    /**
     * Bytes 1 and 2 of each slot record, shown by drawSaveSlots as two zero-padded numbers in the
     * images[43] boxes.
     */
    static byte[][] slotDates = new byte[slotCount][2];

    /**
     * Drawn by drawVillageScreen as wrapped text beside the portrait. Only index 0 is read.
     */
    private static String recruitGreetings[] = {
        "\u4E0D\u77E5\u9053\u4ECA\u5929\u80FD\u4E0D\u80FD\u627E\u5230\u4E2A\u806A\u660E\u7684\u8DDF\u73ED\u3002"
    };

    /**
     * Index 1 is drawn by drawCardShop and index 0 by drawRecruitScreen, each wrapped beside a
     * portrait.
     */
    private static String shopGreetings[] = {
        "\u4E3B\u516C\u53C8\u6765\u6293\u70AE\u7070\u4E86\uFF1F", "\u5C0F\u5973\u5B50\u53EA\u5356\u5361\u7247\u4E0D\u5356\u8EAB\uFF0C\u4E3B\u516C\u8BF7\u81EA\u91CD\uFF01"
    };

    /**
     * Three blocks of ten rows, each row a short array of one to three values, among them 0 and
     * −1. storyRivalGoals below has the same 3 × 10 shape with one value per row.
     */
    static short storyCityGoals[][][] = 
    	{
            {
                {36},
                {17, 43},
                {0},
                {0},
                {0},
                {27, 34},
                {0},
                {7, 37, 48},
                {-1},
                {0}
            },
            
            {
                {53},
                {21, 38},
                {0},
                {0},
                {0},
                {0},
                {41, 51},
                {48, 14, 3},
                {-1},
                {0}
            },
            
            {
                {56},
                {24, 32},
                {0},
                {0},
                {0},
                {0},
                {25, 5},
                {0},
                {1, 0, 2},
                {0}
            }
    	};
     
    static short storyRivalGoals[][][] = 
    	{    
    		{
    			{99},
    			{99},
    			{4},
    			{-1},
    			{3},
    			{99},
    			{6},
    			{99},
    			{99},
    			{-1}
    		},
    	 	{
    	 		{99},
    	 		{99},
    	 		{4},
    	 		{-1},
    	 		{0},
    	 		{0},
    	 		{99},
    	 		{99},
    	 		{99},
    	 		{-1}
    	 	},
    		{
    			{99},
    			{99},
    			{4},
    			{3},
    			{0},
    			{6},
    			{99},
    			{0},
    			{99},
    			{-1}
    		}
    	};

    /**
     * Name passed to RecordStore.openRecordStore by both initSaveStore and loadRecord. A different
     * name opens a different store, which initSaveStore would create empty.
     */
    static String recordStoreName = "rm";

    static byte animStep;    // 动画每帧的增量

    /**
     * Grows by animStep on each updateAnimation call. drawBanner uses it directly as the banner's
     * y coordinate.
     */
    static int animTimer;

    static int animStage;    // 动画所处的阶段

    /**
     * Line count of the last text laid out by drawWrappedText or drawWrappedTextBox.
     * drawScrollingText reads it right after calling drawWrappedText to size its wrap span.
     */
    private static int lineCount;

    /**
     * Positions of the 200 particles drawn by drawParticles, re-rolled every other frame. Both
     * arrays must hold at least the 200 entries that method loops over.
     */
    private static int particleX[] = new int[200];

    private static int particleY[] = new int[200];

    /**
     * Returns null when the resource cannot be read, after printing the stack trace, so a caller
     * must be ready for a null image.
     */
    public static Image loadImage(String fullPath) {
        try {
            return Image.createImage(fullPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows the clipW × clipH part of img that starts at (srcX, srcY), placed at (clipX, clipY).
     * For example srcX 24 with clipX 100 draws the image at x 76, so image column 24 lands on
     * screen column 100. 0x14 is TOP | LEFT, and the clip stays set after return.
     */
    public static void drawImageClipped(int clipX, int clipY, int clipW, int clipH, Image img, int srcX, int srcY, Graphics g) {
        //srcX和srcY是指原图的绘制起点
        g.setClip(clipX, clipY, clipW, clipH);
        g.drawImage(img, clipX - srcX, clipY - srcY, 0x14);
    }

    /**
     * @param num 数字内容
     * @param x 绘制终点（右对齐）
     * @param y 绘制起点
     * @param y1 未使用
     * @param img 数字图片资源（每一个数字按照相同长度紧密排列）
     * @param g 绘制画笔
     */
    public static void drawNumberRight(int num, int x, int y, int y1, Image img, Graphics g) {

        // img is a horizontal strip of ten equal glyphs in the order 1 to 9 and then 0. Digit n ≥
        // 1 therefore sits at strip column n − 1, and 0 sits at column 9.
        int charW = img.getWidth() / 10;
        int charH = img.getHeight();

        // Zero is drawn as a single glyph. A negative num skips both this branch and the loop
        // below, so it draws nothing.
        if (num == 0) {
            g.setClip(x - charW, y, charW, charH);
            g.drawImage(img, (x - charW) - charW * 9, y, 0x14);
            return;
        }

        // Digits are taken from the low end, and each moves x left by one glyph, so the number
        // ends at the original x. For 305 with 8-pixel glyphs and x 100, 5 lands at 92, 0 at 84
        // and 3 at 76.
        while (num > 0) {
            int n = num % 10;
            num /= 10;
            x -= charW;
            g.setClip(x, y, charW, charH);
            if (n != 0) {
                // Shifting the strip left by n − 1 glyphs puts glyph n under the one-glyph clip.
                // For digit 5 at x 92 with 8-pixel glyphs, the strip starts at 60.
                g.drawImage(img, (x - (n - 1) * charW), y, 0x14);
            } else {
                g.drawImage(img, (x - charW * 9), y, 0x14);
            }
        }

    }
    
    /**
     * Same glyph strip as drawNumberRight, but the first digit starts at x. The clip is left set
     * to the last glyph drawn.
     */
    public static void drawNumberCentered(int num, int x, int y, int y1, Image img, Graphics g) {

        int w = img.getWidth() / 10;
        int h = img.getHeight();
        int remaining = num;

        //求数字长度
        int digitCount;
        // Counts digits by dividing by 10 until nothing is left. Both 0 and negative values give
        // 0, which is raised to 1 below.
        for (digitCount = 0; remaining > 0; digitCount++) {
            remaining /= 10;
        }
        if (digitCount == 0) {
            digitCount++;
        }
        
        // Zero is drawn at x itself with anchor 0, which MIDP treats as TOP | LEFT. Negative
        // numbers fall through to the loop, which draws nothing for them.
        if (num == 0) {
            g.setClip(x, y, w, h);
            g.drawImage(img, x - w * 9, y, 0);
            return;
        }

        // Despite the name, digits fill from x to x + digitCount*w. They are drawn right to left
        // starting at that right edge, so 42 with w 8 and x 50 puts 4 at 50 and 2 at 58.
        int digitX = x + digitCount * w;
        while (num > 0) {
            int n = num % 10;
            num /= 10;
            digitX -= w;
            g.setClip(digitX, y, w, h);
            if (n != 0) {
                g.drawImage(img, (digitX - (n - 1) * w), y, 0x14);
            } else {
                g.drawImage(img, (digitX - w * 9), y, 0x14);
            }
        }
    }

    /**
     * Steepness of a segment as |dy| / |dx| in thousandths, truncated: (0,0) to (4,3) gives 750. A
     * vertical segment returns 10000, while a steep non-vertical one such as dx 1, dy 20 returns
     * 20000.
     */
    public static int getSlopePermille(int x1, int y1, int x2, int y2) {
        if (x2 == x1) {
            return 10000;
        }
        return (Math.abs(y2 - y1) * 1000) / Math.abs(x2 - x1);
    }

    /**
     * Euclidean distance truncated to an int: (0,0) to (3,4) gives 5, and (0,0) to (1,1) gives 1.
     */
    public static int getDistance(final int x1, final int y1, final int x2, final int y2) {
        return (int) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /**
     * Integer sixth of value, rounding toward zero: 17 gives 2 and −17 gives −2.
     */
    public static int getSixthPart(int value, int b) {
        return value / 6;
    }

    public static int randomInRange(int min, int maxExclusive) {
        // Example: randomInRange(8, 12) has a span of 4, so a draw of 1027 gives 1027 % 4 + 8 =
        // 11, and results run from 8 to 11.
        int value = random.nextInt();
        if (value < 0) {
            value = -value;
        }
        // The result lies in [min, maxExclusive) and requires maxExclusive > min. Equal bounds
        // divide by zero.
        return value % (maxExclusive - min) + min;
    }

    /**
     * 按速度计算从起点指向终点的方向分量
     *
     * @param srcX 起点
     * @param srcY 起点
     * @param destX 终点
     * @param destY 终点
     * @param speed 速度
     */
    public static void setDirectionVelocity(int srcX, int srcY, int destX, int destY, int speed) {
        // Results go to GameScreen2.offsetX and offsetY. Example: (0,0) to (3,4) at speed 10 gives
        // 6 and 8. The source and target must differ or the distance is 0 and this divides by zero.
        GameScreen2.offsetX = speed * (destX - srcX) / getDistance(srcX, srcY, destX, destY);
        // Both components are divided by the same distance, so the vector's length is about speed,
        // with each axis truncated toward zero.
        GameScreen2.offsetY = speed * (destY - srcY) / getDistance(srcX, srcY, destX, destY);
    }

    /**
     * Sets visibleRows, listOffsetX and listOffsetY, which every list panel reads. Example: an
     * area 200 × 100, content 180 wide and items 14 tall give 7 rows, listOffsetX 10 and
     * listOffsetY (100 % 14) / 2 = 1. Content wider than the area clamps listOffsetX to 0, and
     * itemHeight 0 divides by zero.
     */
    public static void layoutPagination(int areaWidth, int areaHeight, int contentWidth, int itemHeight) {
        visibleRows = areaHeight / itemHeight;
        listOffsetX = (areaWidth - contentWidth) / 2 < 0 ? 0 : (areaWidth - contentWidth) / 2;
        listOffsetY = areaHeight % itemHeight / 2;
    }

    /**
     * Text that fits in clipWidth is drawn centred on one line at posY. Longer text either wraps
     * and scrolls upward (direction 0) or scrolls sideways on one line (direction 1). Any other
     * direction draws nothing for long text. Fit is judged by length × charWidth, not by measured
     * width.
     */
    private static void drawScrollingText(int clipWidth, int clipHeight, String text, int posX, int posY, int scrollDirection, int color) {
        if (clipWidth >= text.length() * charWidth) {
            // drawTextAt resets the clip to the whole screen, so short text is not clipped to the
            // box, and clipHeight is not used on this path.
            drawTextAt(text, posX + (clipWidth - text.length() * charWidth) / 2, (posY), color);
            return;
        }
        switch (scrollDirection) {
            case 0:
                // 自动换行
                drawWrappedText(text, posX, posY, clipWidth, clipHeight, color);
                // lineCount was just set by drawWrappedText for this same text, so it matches the
                // wrap used on screen.
                int lines = lineCount;

                // scrollOffset advances here, but the wrapped text's vertical position comes from
                // GameScreen.frameCounter inside drawWrappedText, not from scrollOffset.
                scrollOffset += 3;
                scrollOffset = scrollOffset % (clipHeight + lines * fontHeight);
                break;
            case 1:
                // 单行水平滚动
                GameScreen.graphics.setColor(color);
                GameScreen.graphics.setFont(font);
                GameScreen.graphics.setClip(posX, posY, clipWidth, clipHeight);
                GameScreen.graphics.drawString(text, (posX + clipWidth) - scrollOffset, posY, 0);

                scrollOffset += 2;
                // Wrapping at clipWidth plus the text's width lets the whole line leave on the
                // left before it re-enters at the right. Example: a 100-pixel box and 20
                // characters of 12 pixels give offsets 0 to 338, a cycle of 170 calls.
                scrollOffset = scrollOffset % (clipWidth + text.length() * charWidth);
                return;
            default:
                return;
        }
    }

    /**
     * Breaks text every charsPerLine characters, with no word breaking, and centres the block
     * inside clipWidth. When the text has more lines than fit, it scrolls upward by
     * GameScreen.frameCounter.
     */
    private static void drawWrappedText(String text, int posX, int posY, int clipWidth, int clipHeight, int color) {
        GameScreen.graphics.setColor(color);
        GameScreen.graphics.setFont(font);

        // 每行可容纳的字数及左右留白
        int charsPerLine = clipWidth / charWidth;
        int margin = (clipWidth - charWidth * charsPerLine) / 2;

        int textLength = text.length();
        // One more than the number of full lines, so a 40-character text at 18 per line gives 3
        // lines. A length that is an exact multiple of charsPerLine gives a last line of zero
        // characters.
        lineCount = text.length() / charsPerLine + 1;
        int paddingHeight = 3;
        int singleHeight = fontHeight + 3;
        // maxLines counts rows of fontHeight + 3 that fit after 3 pixels of padding, and yOffset
        // centres that many rows. With clipHeight 60 and fontHeight 12: maxLines = 57 / 15 = 3,
        // and yOffset = (60 − 45) / 2 = 7.
        int maxLines = (clipHeight - paddingHeight) / singleHeight;
        int yOffset = (clipHeight - singleHeight * maxLines) / 2;
        // scrollFactor is 1 only when the text has more lines than fit. It multiplies the scroll
        // term in the draw call, so text that fits stays still.
        int scrollFactor = lineCount > maxLines ? 1 : 0;
        // 行数超出可见区域时纵向滚动
        if (GameScreen.state == 7) {
            // Only in state 7 does this method advance the shared frame counter, by 2 per call. In
            // other states it leaves the counter's pace unchanged and only reads it.
            GameScreen.frameCounter += 2;
        }

        // Wraps frameCounter to 0 once the text has travelled its full height plus the box height.
        // Because frameCounter is shared, this reset also restarts every bob and blink that reads
        // it.
        GameScreen.frameCounter = GameScreen.frameCounter > singleHeight * lineCount + clipHeight ? 0 : GameScreen.frameCounter;
        // The clip is the box minus its side margins, so scrolled lines disappear at the box
        // edges, and it stays set after return.
        GameScreen.graphics.setClip(posX + margin, posY, clipWidth - (margin << 1), clipHeight);

        for (int i = 0; i < lineCount; i++) {
            // Lines are spaced by font.getHeight(), while maxLines was sized with fontHeight + 3.
            // The term clipHeight − frameCounter starts overflowing text at the bottom of the box
            // and lifts it one pixel per counter step.
            GameScreen.graphics.drawSubstring(text, charsPerLine * i, i < lineCount - 1 ? charsPerLine : textLength - charsPerLine * i, posX + margin, posY + yOffset + i * font.getHeight() + (clipHeight - GameScreen.frameCounter) * scrollFactor, 0);
        }
    }

    /**
     * Draws one line at its top-left corner after resetting the clip to the full 240 × 320 screen,
     * so text drawn this way is never clipped to a panel.
     */
    public static void drawTextAt(String content, int posX, int posY, int color) {
        GameScreen.graphics.setColor(color);
        GameScreen.graphics.setFont(font);
        GameScreen.graphics.setClip(0, 0, 240, 320);
        GameScreen.graphics.drawString(content, posX, posY, 0);
    }

    /**
     * Fixed-layout wrap used by drawHelpScreen for headings. Lines are 218 pixels wide, start at x
     * margin + 11 and use colour 0. The clip keeps only whole visible rows, so extra lines are cut
     * off rather than scrolled.
     */
    private static void drawWrappedTextBox(String text, int posX, int posY, int clipWidth, int clipHeight, int color) {
        GameScreen.graphics.setColor(0);
        GameScreen.graphics.setFont(font);
        // 固定宽度218，计算每行字数及左右留白
        int charsPerLine = 218 / charWidth;
        int margin = (218 - charsPerLine * charWidth) / 2;

        int textLength = text.length();
        // Sets the shared lineCount, as drawWrappedText does, so a later read sees this heading's
        // count.
        lineCount = text.length() / charsPerLine + 1;
        int paddingHeight = 3;
        int singleHeight = fontHeight + 3;
        int visibleLines = (clipHeight - paddingHeight) / singleHeight;
        int yOffset = (clipHeight - singleHeight * visibleLines) / 2;
        // The clip height is visibleLines × singleHeight, starting at the centring offset, so a
        // partial last row is hidden.
        GameScreen.graphics.setClip(margin + 11, posY + yOffset, 218 - (margin << 1), visibleLines * singleHeight);
        for (int i = 0; i < lineCount; i++) {
            GameScreen.graphics.drawSubstring(text, charsPerLine * i, i < lineCount - 1 ? charsPerLine : textLength - charsPerLine * i, margin + 11, posY + yOffset + i * font.getHeight(), 0);
        }
    }

    /**
     * Accelerating drop read by drawBanner through animTimer. animStep grows by 2 on each call and
     * is added to animTimer, so from 0 the timer reads 2, 6, 12, 20, 30, 42, 56 and then 72.
     */
    public static void updateAnimation(int x, int y, int type){
    	// On reaching 60 the stage advances and the timer restarts just below 60: stage 1 from 56
    	// and stage 2 from 58, so each bounce is shorter. From stage 3 on the timer stays at 60,
    	// and every call advances the stage again.
    	if(animTimer >= 60){
    		animStage++;
    		animStep = 0;
    		animTimer = 60;
    		switch(animStage){
    		case 1:
    			animTimer -= 4;
    			break;
    		case 2:
    			animTimer -= 2;
    		}
    	}else{
    		animStep += 2;
    		animTimer += animStep;
    	}
    }

     /**
      * Draws the whole image at its top-left with a clip of exactly its size, which replaces any
      * clip the caller had set.
      */
     private static void drawImageAt(Image img, int posX, int posY)
        {
            /**
             * 该方法直接定义剪辑区域为img的宽与高
             */
            GameScreen.graphics.setClip(posX, posY, img.getWidth(), img.getHeight());
            GameScreen.graphics.drawImage(img, posX, posY, 0);
        }
    /**
     * Panel geometry shared by the panel methods. panelX, panelY, panelWidth and panelHeight frame
     * the box, and innerX and innerWidth bound the filled areas inside it. drawFramedBox places
     * its right title cap as if the panel were centred on the 240-pixel screen.
     */
    static short panelWidth;
    static short panelHeight;
    static short panelX;
    static short panelY;
    static short innerX;
    static short innerWidth;
    /**
     * Event table used by applyEvent and drawEventResult. applyEvent may overwrite an entry's
     * amount before the result screen reads it.
     */
    public static SkillInfo[] randomEvents;
    /**
     * Created with 100 slots by loadGameImage and filled from /gameUI/<index>.png. Draw methods
     * index it with fixed numbers, so each image a panel uses must be loaded before that panel is
     * drawn.
     */
    static Image[] images;
    /**
     * 20 slots filled from /pageUI/ by loadPageImage. drawTitleScreen uses slots 0 and 2.
     */
    static Image[] bgImages;
    /**
     * 30 portrait slots filled from /head/, indexed by a general's headId, or by the fixed indices
     * 26 and 27 in the shop and recruit panels.
     */
    static Image[] icons;
    /**
     * Members sorted by descending totalWealth, rebuilt by sortPlayersByScore. getStatusText
     * compares selectedHero.wealthRank with this array's length.
     */
    static RichRole[] rankedMembers;
    /**
     * Rows a list panel shows at once, set by layoutPagination. List methods draw min(visibleRows,
     * list size) rows starting at scrollIndex, so scrollIndex + visibleRows must not pass the
     * list's end.
     */
    static int visibleRows;
    /**
     * Same value as lineHeight, fontHeight + 2. List rows step by this value, while some highlight
     * bars are only fontHeight tall.
     */
    static final byte rowHeight = (byte)(fontHeight + 2);
    static int tickCount;
    /**
     * Lord slots per map in map-id order, all 4 here. drawFreeMode reads it by mapIndex to decide
     * how many lord rows are active, and drawLevelSelect shows it as a number.
     */
    static int[] defaultSlots = new int[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
    private static int[] rowOrder;
    private static int[] slotOrder;
    static String[] labels;
    public static byte dialogKind;
    /**
     * Index into victoryConditions, so it must be 0 or 1. loadRecord sets it from the save.
     */
    static byte victoryCondition;
    private static String[] captions;
    private static String[] chatTexts;
    private static int[] counts;

    // Picks a random event and applies its effect to the player or to all members.
    public static void applyEvent() {
        // randomEvents must be non-empty, since an empty table makes randomInRange(0, 0) divide by
        // zero.
        int candidateCount;
        // The drawn index stays in eventIndex, so state 133 can read which event fired. The
        // code uses randomInRange's upper bound as exclusive, both here and in the other draws
        // that pick an index.
        GameScreen2.eventIndex = (short) PanelRenderer.randomInRange(0, randomEvents.length);
        // If min or max is −1, the entry keeps its stored amount. Otherwise the amount is
        // re-rolled between min and max inclusive, the + 1 making max reachable: min 100 and max
        // 300 give 100 to 300.
        if (!(randomEvents[GameScreen2.eventIndex].minAmount == -1 || randomEvents[GameScreen2.eventIndex].maxAmount == -1)) {
            randomEvents[GameScreen2.eventIndex].amount = PanelRenderer.randomInRange(randomEvents[GameScreen2.eventIndex].minAmount, randomEvents[GameScreen2.eventIndex].maxAmount + 1);
        }
        // effectType picks the change. A type not listed below changes nothing, but still leads to
        // state 133.
        switch (randomEvents[GameScreen2.eventIndex].effectType) {
            case 0:
                GameScreen2.currentHero.gold += randomEvents[GameScreen2.eventIndex].amount;
                break;
            case 1:
                GameScreen2.currentHero.troops += randomEvents[GameScreen2.eventIndex].amount;
                break;
            case 2:
                GameScreen2.currentHero.gold -= randomEvents[GameScreen2.eventIndex].amount;
                // Gold loss is floored at 0. The break skips the reset whenever gold stays
                // positive.
                if (GameScreen2.currentHero.gold > 0) break;
                GameScreen2.currentHero.gold = 0;
                break;
            case 3:
                GameScreen2.currentHero.troops -= randomEvents[GameScreen2.eventIndex].amount;
                if (GameScreen2.currentHero.troops > 0) break;
                GameScreen2.currentHero.troops = 0;
                break;
            case 4:
                // amount is taken as a percentage and then overwritten with the gold actually
                // taken, so gold 1250 at 20 stores 250. Later reads of this entry's amount,
                // including the result screen, see that figure.
                randomEvents[GameScreen2.eventIndex].amount = GameScreen2.currentHero.gold * randomEvents[GameScreen2.eventIndex].amount / 100;
                GameScreen2.currentHero.gold -= randomEvents[GameScreen2.eventIndex].amount;
                if (GameScreen2.currentHero.gold > 0) break;
                GameScreen2.currentHero.gold = 0;
                break;
            case 5:
                // Same percentage rule for troops: 800 troops at 15 stores 120 and leaves 680.
                randomEvents[GameScreen2.eventIndex].amount = GameScreen2.currentHero.troops * randomEvents[GameScreen2.eventIndex].amount / 100;
                GameScreen2.currentHero.troops -= randomEvents[GameScreen2.eventIndex].amount;
                if (GameScreen2.currentHero.troops >= 0) break;
                GameScreen2.currentHero.troops = 0;
                break;
            case 6:
                // Items are capped at six, so a hero who already has six gains nothing.
                if (GameScreen2.currentHero.items.size() < 6) {
                    MonsterType monsterType = items[PanelRenderer.randomInRange(0, items.length)];
                    // A drawn card whose index is 7 is replaced by items[2], so this event never
                    // hands out the card with index 7.
                    if (monsterType.index != 7) {
                        GameScreen2.currentHero.items.addElement(monsterType);
                        break;
                    }
                    GameScreen2.currentHero.items.addElement(items[2]);
                }
                break;
            case 7:
                if (GameScreen2.currentHero.items.size() > 0) {
                    // Removes one random item. removeElement drops the first equal entry in the
                    // Vector, so for a repeated card an earlier copy may be the one removed.
                    MonsterType monsterType = (MonsterType)GameScreen2.currentHero.items.elementAt(PanelRenderer.randomInRange(0, GameScreen2.currentHero.items.size()));
                    GameScreen2.currentHero.items.removeElement(monsterType);
                }
                break;
            case 8:
                GameScreen2.currentHero.extraTurn = true;
                break;
            case 9:
                // The amount is narrowed to a byte, so values above 127 wrap around.
                GameScreen2.currentHero.pendingEvent = (byte)randomEvents[GameScreen2.eventIndex].amount;
                break;
            case 10:
                GameScreen2.currentHero.gold -= randomEvents[GameScreen2.eventIndex].amount;
                if (GameScreen2.currentHero.gold <= 0) {
                    GameScreen2.currentHero.gold = 0;
                }
                GameScreen2.currentHero.pendingEvent = 1;
                break;
            case 11:
                // chooseIndex carries the amount into the city effect. drawEventResult also shows
                // chooseIndex for event kinds 8 and 9.
                GameScreen2.chooseIndex = (short)randomEvents[GameScreen2.eventIndex].amount;
                GameScreen2.cityEffectKind = 1;
                GameScreen2.cityEffectActive = true;
                break;
            case 12:
                GameScreen2.chooseIndex = (short)randomEvents[GameScreen2.eventIndex].amount;
                GameScreen2.cityEffectKind = 0;
                GameScreen2.cityEffectActive = true;
                break;
            case 13:
                // recruit a random general that is not yet in play
                candidateCount = 0;
                // Candidates are generals whose alive flag is false, except id 191. If there are
                // none, randomInRange(0, 0) divides by zero, so the table must keep at least one
                // such general.
                int[] candidates = new int[generals.length];
                int index = 0;
                while (index < generals.length) {
                    if (!generals[index].alive && index != 191) {
                        candidates[candidateCount] = index;
                        ++candidateCount;
                    }
                    ++index;
                }
                Soldier soldier = generals[candidates[PanelRenderer.randomInRange(0, candidateCount)]];
                soldier.alive = true;
                // The new owner is the current hero's roleId, narrowed to a byte.
                soldier.ownerId = (byte)GameScreen2.currentHero.roleId;
                index = 0;
                while (index < generals.length) {
                    candidates[index] = 0;
                    ++index;
                }
                // Hands hold at most nine cards. Overflow goes to spareCards, which is created on
                // first use. The location value differs between a hand card (-1) and a spare card
                // (99).
                if (GameScreen2.currentHero.handCards.size() < 9) {
                    soldier.location = -1;
                    GameScreen2.currentHero.handCards.addElement(soldier);
                    break;
                }
                if (GameScreen2.currentHero.spareCards == null) {
                    GameScreen2.currentHero.spareCards = new Vector<>();
                }
                soldier.location = 99;
                GameScreen2.currentHero.spareCards.addElement(soldier);
                break;
            case 14:
                GameScreen2.currentHero.linkMatchPending = true;
                break;
            case 15:
                index = 0;
                // Applies to every member, the current hero included, with each loss floored at 0
                // like the single-hero cases.
                while (index < GameScreen2.members.size()) {
                    RichRole richRole = (RichRole)GameScreen2.members.elementAt(index);
                    richRole.gold -= randomEvents[GameScreen2.eventIndex].amount;
                    if (richRole.gold <= 0) {
                        richRole.gold = 0;
                    }
                    ++index;
                }
                break;
            case 16:
                index = 0;
                // Adds the amount to every member's gold, with no cap.
                while (index < GameScreen2.members.size()) {
                    RichRole richRole = (RichRole)GameScreen2.members.elementAt(index);
                    richRole.gold += randomEvents[GameScreen2.eventIndex].amount;
                    ++index;
                }
                break;
        }
        // State 133 follows for every effect type, and eventIndex still holds the drawn event for
        // that state.
        GameScreen.setState((short) 133);
    }

    /**
     * Maps a general id to one of ten badge images in blocks of 20. Ids below 20, including
     * negatives, give 70; 45 gives 72; 199 gives 79; 200 or more gives 0. drawImageSegment then
     * picks the cell within that image from id % 20.
     */
    public static int getLevelFrame(short generalId) {
        if (generalId < 20) {
            return 70;
        }
        if (generalId < 40) {
            return 71;
        }
        if (generalId < 60) {
            return 72;
        }
        if (generalId < 80) {
            return 73;
        }
        if (generalId < 100) {
            return 74;
        }
        if (generalId < 120) {
            return 75;
        }
        if (generalId < 140) {
            return 76;
        }
        if (generalId < 160) {
            return 77;
        }
        if (generalId < 180) {
            return 78;
        }
        if (generalId < 200) {
            return 79;
        }
        return 0;
    }

    public static String getStatusText() {
        String string = null;
        // Tip text is chosen in three groups: selectedHero.wealthRank equal to 1, equal to
        // armies.length, or anything else. Once wealthRank is not 1, armies must already be built.
        // Role ids outside 0..6 return null.
        if (GameScreen2.selectedHero.wealthRank == 1) {
            // Within each group the tip index is the group base (19, 26 or 33) plus an offset that
            // follows roleId as 2, 3, 4, 6, 0, 1, 5. So roleId 3 reads tip 25, 32 or 39, and
            // roleId 4 reads 19, 26 or 33.
            switch (GameScreen2.selectedHero.roleId) {
                case 0: {
                    string = GameScreen2.tipTexts[21];
                    break;
                }
                case 1: {
                    string = GameScreen2.tipTexts[22];
                    break;
                }
                case 2: {
                    string = GameScreen2.tipTexts[23];
                    break;
                }
                case 3: {
                    string = GameScreen2.tipTexts[25];
                    break;
                }
                case 4: {
                    string = GameScreen2.tipTexts[19];
                    break;
                }
                case 5: {
                    string = GameScreen2.tipTexts[20];
                    break;
                }
                case 6: {
                    string = GameScreen2.tipTexts[24];
                    break;
                }
            }
        } else if (GameScreen2.selectedHero.wealthRank == rankedMembers.length) {
            switch (GameScreen2.selectedHero.roleId) {
                case 0: {
                    string = GameScreen2.tipTexts[35];
                    break;
                }
                case 1: {
                    string = GameScreen2.tipTexts[36];
                    break;
                }
                case 2: {
                    string = GameScreen2.tipTexts[37];
                    break;
                }
                case 3: {
                    string = GameScreen2.tipTexts[39];
                    break;
                }
                case 4: {
                    string = GameScreen2.tipTexts[33];
                    break;
                }
                case 5: {
                    string = GameScreen2.tipTexts[34];
                    break;
                }
                case 6: {
                    string = GameScreen2.tipTexts[38];
                    break;
                }
            }
        } else {
            switch (GameScreen2.selectedHero.roleId) {
                case 0: {
                    string = GameScreen2.tipTexts[28];
                    break;
                }
                case 1: {
                    string = GameScreen2.tipTexts[29];
                    break;
                }
                case 2: {
                    string = GameScreen2.tipTexts[30];
                    break;
                }
                case 3: {
                    string = GameScreen2.tipTexts[32];
                    break;
                }
                case 4: {
                    string = GameScreen2.tipTexts[26];
                    break;
                }
                case 5: {
                    string = GameScreen2.tipTexts[27];
                    break;
                }
                case 6: {
                    string = GameScreen2.tipTexts[31];
                    break;
                }
            }
        }
        return string;
    }

    // Resolves a battle between the player and the current target role.
    public static void fight() {
        // clearSelection runs first. selectBestCards then picks each side's cards for the node the
        // hero stands on, so getRollScore and getTroopPower below read fresh selectedCards.
        GameScreen2.clearSelection();
        RichRole.selectBestCards(GameScreen2.currentHero.currentNode, GameScreen2.currentHero);
        RichRole.selectBestCards(GameScreen2.currentHero.currentNode, RichRole.targetRole);
        // battlePower starts as each side's troop power, which getTroopPower caps by troops, or
        // for the defender in mode 1 by the city garrison.
        GameScreen2.currentHero.battlePower = PanelRenderer.getTroopPower(GameScreen2.currentHero);
        RichRole.targetRole.battlePower = PanelRenderer.getTroopPower(RichRole.targetRole);
        // getRollScore re-rolls on every call, so the rolls compared here, the ones subtracted
        // below and the ones added to damageTaken are all separate draws. The one-step branch runs
        // only when each side's power exceeds five of the other side's rolls.
        if (GameScreen2.currentHero.battlePower > 5 * PanelRenderer.getRollScore(RichRole.targetRole, GameScreen2.currentHero.currentNode) && RichRole.targetRole.battlePower > 5 * PanelRenderer.getRollScore(GameScreen2.currentHero, GameScreen2.currentHero.currentNode)) {
            GameScreen2.currentHero.battlePower -= 5 * PanelRenderer.getRollScore(RichRole.targetRole, GameScreen2.currentHero.currentNode);
            // The hero loses troops equal to a fresh five-roll hit, floored at 0 just after.
            GameScreen2.currentHero.troops -= 5 * PanelRenderer.getRollScore(RichRole.targetRole, GameScreen2.currentHero.currentNode);
            if (GameScreen2.currentHero.troops <= 0) {
                GameScreen2.currentHero.troops = 0;
            }
            RichRole.targetRole.battlePower -= 5 * PanelRenderer.getRollScore(GameScreen2.currentHero, GameScreen2.currentHero.currentNode);
            // In battle mode 1 the defender's loss comes out of the city garrison. Otherwise it
            // comes out of the target role's troops.
            if (GameScreen2.battleMode == 1) {
                GameScreen2.currentHero.currentNode.cityInfo.garrison -= 5 * PanelRenderer.getRollScore(GameScreen2.currentHero, GameScreen2.currentHero.currentNode);
            } else {
                RichRole.targetRole.troops -= 5 * PanelRenderer.getRollScore(GameScreen2.currentHero, GameScreen2.currentHero.currentNode);
            }
            if (RichRole.targetRole.troops <= 0) {
                RichRole.targetRole.troops = 0;
            }
            // A tie in remaining power gives the win to the target.
            if (GameScreen2.currentHero.battlePower > RichRole.targetRole.battlePower) {
                GameScreen2.currentHero.wonBattle = true;
            } else {
                RichRole.targetRole.wonBattle = true;
            }
            if (GameScreen2.currentHero.battlePower <= 0) {
                GameScreen2.currentHero.battlePower = 0;
            }
            if (RichRole.targetRole.battlePower <= 0) {
                RichRole.targetRole.battlePower = 0;
            }
        } else {
            // Starting powers are kept so that a side knocked below 0 records exactly its starting
            // power as damage.
            int playerStartPower = GameScreen2.currentHero.battlePower;
            int targetStartPower = RichRole.targetRole.battlePower;
            // trade blows round by round until one side runs out
            do {
                // Each round both sides lose one roll of the other's score at once, so both can
                // reach 0 in the same round. A roll can be negative, since the score includes −20
                // plus 0 to 39, and then raises power for that round.
                GameScreen2.currentHero.battlePower -= PanelRenderer.getRollScore(RichRole.targetRole, GameScreen2.currentHero.currentNode);
                RichRole.targetRole.battlePower -= PanelRenderer.getRollScore(GameScreen2.currentHero, GameScreen2.currentHero.currentNode);
                // damageTaken collects the damage taken over the rounds and is later subtracted from
                // troops.
                GameScreen2.currentHero.damageTaken += PanelRenderer.getRollScore(RichRole.targetRole, GameScreen2.currentHero.currentNode);
                RichRole.targetRole.damageTaken += PanelRenderer.getRollScore(GameScreen2.currentHero, GameScreen2.currentHero.currentNode);
                if (GameScreen2.currentHero.battlePower < 0) {
                    GameScreen2.currentHero.damageTaken = playerStartPower;
                    GameScreen2.currentHero.battlePower = 0;
                }
                if (RichRole.targetRole.battlePower < 0) {
                    RichRole.targetRole.damageTaken = targetStartPower;
                    RichRole.targetRole.battlePower = 0;
                }
            } while (GameScreen2.currentHero.battlePower > 0 && RichRole.targetRole.battlePower > 0);
            // A double knockout counts as a target win and gives the target 10 power back.
            if (GameScreen2.currentHero.battlePower <= 0 && RichRole.targetRole.battlePower <= 0) {
                RichRole.targetRole.wonBattle = true;
                RichRole.targetRole.battlePower += 10;
            } else if (GameScreen2.currentHero.battlePower <= 0) {
                RichRole.targetRole.wonBattle = true;
            } else {
                GameScreen2.currentHero.wonBattle = true;
            }
            // Troop loss is the accumulated damage. This method only adds to damageTaken and never
            // resets it, so any earlier value adds to the loss.
            GameScreen2.currentHero.troops -= GameScreen2.currentHero.damageTaken;
            if (GameScreen2.currentHero.troops <= 0) {
                GameScreen2.currentHero.troops = 0;
            }
            // Mode 1 again takes the defender's loss from the garrison and leaves the target's
            // troops as they were.
            if (GameScreen2.battleMode == 1) {
                GameScreen2.currentHero.currentNode.cityInfo.garrison -= RichRole.targetRole.damageTaken;
            } else {
                RichRole.targetRole.troops -= RichRole.targetRole.damageTaken;
            }
            if (RichRole.targetRole.troops <= 0) {
                RichRole.targetRole.troops = 0;
            }
        }
    }

    /**
     * Non-city nodes and cities without a first general cost maxGarrison. Otherwise the price is
     * maxGarrison × defence / 50 + wealth / 1000 − garrison / 10: maxGarrison 2000, defence 60,
     * wealth 150000 and garrison 500 give 2400 + 150 − 50 = 2500.
     */
    public static int getCityGoldPrice(CityMarker cityMarker) {
        if (cityMarker.frame == -1 || cityMarker.cityInfo.general1 == -1) {
            return cityMarker.cityInfo.maxGarrison;
        }
        return cityMarker.cityInfo.maxGarrison * generals[cityMarker.cityInfo.general1].defense / 50 + cityMarker.cityInfo.wealth / 1000 - cityMarker.cityInfo.garrison / 10;
    }

    /**
     * Hire troops divided by a roll of 1 to 3, plus 1 when the current hero is role 1. Attack 20
     * with hireRate 2 gives 60, and role 1 rolling 2 gives 60 / 3 = 20.
     */
    public static int getHitDamage(Soldier soldier) {
        return PanelRenderer.getHireTroops(soldier) / (PanelRenderer.randomInRange(1, 4) + (GameScreen2.currentHero.roleId == 1 ? 1 : 0));
    }

    public static int getHireTroops(Soldier soldier) {
        // Example: attack 20, hireRate 2 → 20*15*2/10 = 60.
        return soldier.attack * 15 * GameScreen2.hireRate / 10;
    }

    public static int getHireGold(Soldier soldier) {
        int roleBonus = 0;
        if (GameScreen2.currentHero.roleId == 1) {
            roleBonus = 1;
        }
        // hireRounds must be non-zero unless the player is role 1, or this integer division
        // throws ArithmeticException.
        return PanelRenderer.getHireTroops(soldier) / (GameScreen2.hireRounds + roleBonus);
    }

    public static void scanWaitList() {
        for (int i = 0; i < GameScreen2.currentHero.handCards.size(); i++) {
            GameScreen2.currentHero.handCards.elementAt(i);
            for (int j = i + 1; j < GameScreen2.currentHero.handCards.size(); j++) {
                GameScreen2.currentHero.handCards.elementAt(j);
            }
        }
    }

    /**
     * Copies every hand card except the first into soldiers and orders them by descending defence.
     * The hand must hold at least one card, because a size of 0 makes the array length −1 and the
     * allocation throws.
     */
    public static void sortGeneralsByRank() {
        if (soldiers != null) {
            soldiers = null;
        }

        for (int i = 0; i < GameScreen2.currentHero.handCards.size(); i++) {
            GameScreen2.currentHero.handCards.elementAt(i);
        }

        // every hand card except the first
        soldiers = new Soldier[GameScreen2.currentHero.handCards.size() - 1];

        for (int j = 1; j < GameScreen2.currentHero.handCards.size(); j++) {
            Soldier card = (Soldier) GameScreen2.currentHero.handCards.elementAt(j);
            soldiers[j - 1] = card;
        }

        // Each pass i swaps in any later card with strictly higher defence, leaving the highest
        // remaining value at i. Defences 30, 50, 40 end as 50, 40, 30.
        if (soldiers.length > 1) {
            for (int i = 0; i < soldiers.length - 1; i++) {
                for (int j = i + 1; j < soldiers.length; j++) {
                    if (soldiers[j].defense > soldiers[i].defense) {
                        Soldier general = soldiers[j];
                        soldiers[j] = soldiers[i];
                        soldiers[i] = general;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds rankedMembers from GameScreen2.members, sets each member's totalWealth and sorts by
     * it, highest first. A member with null ownedCities gets 0.
     */
    public static void sortPlayersByScore() {
        if (rankedMembers != null) {
            rankedMembers = null;
        }

        rankedMembers = new RichRole[GameScreen2.members.size()];

        for (int i = 0; i < GameScreen2.members.size(); i++) {
            rankedMembers[i] = (RichRole) GameScreen2.members.elementAt(i);
            if (rankedMembers[i].ownedCities != null) {
                rankedMembers[i].totalWealth = 0;

                for (int j = 0; j < rankedMembers[i].ownedCities.size(); j++) {
                    CityMarker city = (CityMarker) rankedMembers[i].ownedCities.elementAt(j);
                    // totalWealth holds the total score of each member's owned
                    // cities, and the sort below ranks members by it.
                    rankedMembers[i].totalWealth = rankedMembers[i].totalWealth + city.cityInfo.wealth;
                }
            } else {
                rankedMembers[i].totalWealth = 0;
            }
        }

        // Same swap sort as sortGeneralsByRank, swapping only on strictly greater wealth: 100,
        // 300, 200 end as 300, 200, 100.
        for (int i = 0; i < rankedMembers.length - 1; i++) {
            for (int j = i + 1; j < rankedMembers.length; j++) {
                if (rankedMembers[j].totalWealth > rankedMembers[i].totalWealth) {
                    RichRole swap = rankedMembers[j];
                    rankedMembers[j] = rankedMembers[i];
                    rankedMembers[i] = swap;
                }
            }
        }
    }

    public static void scanHandCards(RichRole richRole, CityMarker cityMarker) {
        for (int i = 0; i < richRole.handCards.size(); i++) {
            richRole.handCards.elementAt(i);
            for (int j = i + 1; j < richRole.handCards.size(); j++) {
                richRole.handCards.elementAt(j);
            }
        }
    }

    /**
     * Current stats are copied into the prev fields first, so callers can compare values from
     * before and after the level-up. Levels rise while xp is strictly above level*500. The xp
     * taken away is the threshold of the level being left.
     */
    public static boolean tryLevelUp(int index) {
        generals[index].prevLevel = generals[index].level;
        generals[index].prevAttack = generals[index].attack;
        generals[index].prevDefense = generals[index].defense;
        generals[index].prevSpeed = generals[index].speed;
        generals[index].prevRange = generals[index].range;
        generals[index].prevAccuracy = generals[index].accuracy;
        // Example: level 2 with 1800 xp passes the 1000 threshold, drops to 800 xp at level 3, and
        // stops there because 800 is not above 1500. Each level gained adds every growth value
        // once.
        if (generals[index].xp > generals[index].level * 500) {
            do {
                generals[index].xp -= generals[index].level * 500;
                generals[index].level++;
                generals[index].attack += generals[index].attackGrowth;
                generals[index].defense += generals[index].defenseGrowth;
                generals[index].speed += generals[index].speedGrowth;
                generals[index].range += generals[index].rangeGrowth;
                generals[index].accuracy += generals[index].accuracyGrowth;
            } while (generals[index].xp > generals[index].level * 500);

            // Returns true when at least one level was gained. The prev fields then hold the stats
            // from before the first gain, which drawUpgradeScreen shows beside the new ones.
            return true;
        }

        return false;
    }

    /**
     * Role 2 gains 1.2 times the amount, truncated: 50 gives 60 and 7 gives 8. Every other role
     * gains the amount unchanged.
     */
    public static void addExp(int index, RichRole richRole, int amount) {
        int rateTenths = 10;
        if (richRole.roleId == 2) {
            rateTenths = 12;
        }

        generals[index].xp += amount * rateTenths / 10;
    }

    /**
     * Mode 0 adds 40 xp (48 for role 2) and mode 1 adds 20 (24). Any other mode adds nothing.
     */
    public static void addTrainingExp(int index, RichRole richRole, int mode) {
        int rateTenths = 10;
        if (richRole.roleId == 2) {
            rateTenths = 12;
        }

        if (mode == 0) {
            generals[index].xp += rateTenths * 40 / 10;
        } else if (mode == 1) {
            generals[index].xp += rateTenths * 20 / 10;
        }
    }

    /**
     * The wealth above the rank's floor, in hundreds, plus the rank's base, scaled by a roll of 8
     * to 11 tenths. Rank 1 with wealth 300000 gives (1000 + 2000) × 10 / 10 = 3000 on a roll of
     * 10, and 2400 to 3300 over all rolls. A rank outside 0..3 uses floor 0 and base 0.
     */
    public static int getCityTax(CityMarker cityMarker) {
        int baseTax = 0;
        int wealthFloor = 0;
        switch (cityMarker.cityInfo.rank) {
            case 0: {
                wealthFloor = 500000;
                baseTax = 4000;
                break;
            }
            case 1: {
                wealthFloor = 200000;
                baseTax = 2000;
                break;
            }
            case 2: {
                wealthFloor = 50000;
                baseTax = 500;
                break;
            }
            case 3: {
                wealthFloor = 0;
                baseTax = 0;
                break;
            }
        }

        // Each call re-rolls, so panels that show this value get a fresh figure on every redraw.
        // Wealth below the floor lowers the result and can make it negative.
        return ((cityMarker.cityInfo.wealth - wealthFloor) / 100 + baseTax) * randomInRange(8, 12) / 10;
    }

    /**
     * Sums getSoldierStat over the filled garrison slots, then scales the garrison by the first
     * general's defence, that sum, a rank factor and a roll, and adds the garrison itself.
     * general1 must be set, because its defence is read even when no slot is filled.
     */
    public static int getCityTroopPrice(CityMarker cityMarker, RichRole richRole) {
        int rankFactor = 0;
        int statSum = 0;
        if (cityMarker.cityInfo.general1 != -1) {
            statSum += getSoldierStat(cityMarker, generals[cityMarker.cityInfo.general1]);
        }
        if (cityMarker.cityInfo.general2 != -1) {
            statSum += getSoldierStat(cityMarker, generals[cityMarker.cityInfo.general2]);
        }
        if (cityMarker.cityInfo.general3 != -1) {
            statSum += getSoldierStat(cityMarker, generals[cityMarker.cityInfo.general3]);
        }
        int roleDivisor = 10;
        if (richRole.roleId == 4) {
            roleDivisor = 11;
        }
        switch (cityMarker.cityInfo.rank) {
            case 0: {
                rankFactor = 18;
                break;
            }
            case 1: {
                rankFactor = 15;
                break;
            }
            case 2: {
                rankFactor = 12;
                break;
            }
            case 3: {
                rankFactor = 10;
                break;
            }
        }

        // Example: garrison 1000, defence 50, statSum 150, rank 1 (factor 15), roll 10, divisor
        // 10. 1000 × 50 / 10 = 5000; 150 × 15 × 10 / 10 = 2250; 5000 × 2250 / 30000 = 375; plus
        // 1000 gives 1375. For role 4 the divisor becomes 33000.
        return cityMarker.cityInfo.garrison * generals[cityMarker.cityInfo.general1].defense / 10 * (statSum * rankFactor * randomInRange(8, 12) / 10) / (roleDivisor * 3000) + cityMarker.cityInfo.garrison;
    }

    /**
     * Combines the city's garrison and the hero's troops, less 4000. Above the rank's tier base
     * only a quarter of the excess counts, capped at maxGarrison. At or below the base the total
     * itself is returned, which can be negative.
     */
    public static int getCityGrowth(CityMarker cityMarker) {
        int tierBase = 0;
        int total = cityMarker.cityInfo.garrison + GameScreen2.currentHero.troops - 4000;
        switch (cityMarker.cityInfo.rank) {
            case 0: {
                tierBase = 2000;
                break;
            }
            case 1: {
                tierBase = 1500;
                break;
            }
            case 2: {
                tierBase = 1000;
                break;
            }
            case 3: {
                tierBase = 500;
                break;
            }
        }

        // Example: rank 2 (base 1000), garrison 3000 and troops 3000 give a total of 2000, so the
        // result is 1000 + 1000 / 4 = 1250, as long as that is below maxGarrison.
        int grown = tierBase + (total - tierBase) / 4;
        if (total > tierBase && grown < cityMarker.cityInfo.maxGarrison) {
            return grown;
        }
        if (total > tierBase && grown >= cityMarker.cityInfo.maxGarrison) {
            return cityMarker.cityInfo.maxGarrison;
        }
        if (total <= tierBase) {
            return total;
        }
        return grown;
    }

    public static int getCityProduction(CityMarker cityMarker) {
        // The first hand card is read before the node is tested, so the current hero's hand must
        // be non-empty even for non-city nodes. A first card with id 6 raises the rate to 12
        // tenths.
        final Soldier soldier = (Soldier) GameScreen2.currentHero.handCards.elementAt(0);
        int rateTenths = 10;
        if (soldier.id == 6) {
            rateTenths = 12;
        }
        if (cityMarker.frame == -1 || cityMarker.cityInfo.general1 == -1) {
            return 0;
        }
        // Example: wealth 45000, defence 50, rate 10 → (3 + 5) * 50 * 10/10 = 400.
        return (cityMarker.cityInfo.wealth / 15000 + 5) * generals[cityMarker.cityInfo.general1].defense * rateTenths / 10;
    }

    /**
     * Attack plus the stat matching the city's size tier: 0 speed, 1 range, 2 accuracy. Any other
     * tier returns 0. getRollScore weighs the same tier stat twice.
     */
    public static int getSoldierStat(CityMarker cityMarker, Soldier soldier) {
        int stat = 0;
        switch (cityMarker.sizeTier) {
            case 0: {
                stat = soldier.attack + soldier.speed;
                break;
            }
            case 1: {
                stat = soldier.attack + soldier.range;
                break;
            }
            case 2: {
                stat = soldier.attack + soldier.accuracy;
                break;
            }
        }
        return stat;
    }

    /**
     * Re-draws until it finds a member that is not retired and is not the current hero. If no such
     * member exists the loop never ends.
     */
    public static RichRole pickRandomAvailablePlayer() {
        int index;
        RichRole richRole;
        do {
            index = PanelRenderer.randomInRange(0, GameScreen2.members.size());
        } while ((richRole = (RichRole) GameScreen2.members.elementAt(index)).retired || richRole == GameScreen2.currentHero);
        return richRole;
    }

    public static int getGarrisonPower(CityMarker cityMarker, RichRole richRole) {
        // Example: a city worth 12000, multiplier 3 and defence 50 give 12000 × 50 × 3 / 50 =
        // 36000. getCityWorth re-rolls, so repeated calls give different powers.
        int multiplier = 3;
        if (richRole.wonBattle) {
            multiplier = 2;
        }
        // The multiplier drops from 3 to 2 once the role's wonBattle is set. The city's first general
        // must be set and must have non-zero defence.
        return PanelRenderer.getCityWorth(cityMarker) * 50 * multiplier / generals[cityMarker.cityInfo.general1].defense;
    }

    /**
     * Four fifths of wealth, truncated: 150000 gives 120000, and 7 gives 5.
     */
    public static int getCityFood(CityMarker cityMarker) {
        return (cityMarker.cityInfo.wealth << 2) / 5;
    }

    /**
     * Returns 0 once the garrison is at or above maxGarrison. Otherwise the rank rate × defence /
     * 50 + 1, so rank 1 (15) with defence 60 gives 19. The first general is read only when the
     * garrison is not full, and must be set then.
     */
    public static int getRecoverAmount(CityMarker cityMarker) {
        int rate = 0;
        switch (cityMarker.cityInfo.rank) {
            case 0: {
                rate = 20;
                break;
            }
            case 1: {
                rate = 15;
                break;
            }
            case 2: {
                rate = 10;
                break;
            }
            case 3: {
                rate = 5;
                break;
            }
        }
        if (cityMarker.cityInfo.garrison >= cityMarker.cityInfo.maxGarrison) {
            return 0;
        }
        return rate * generals[cityMarker.cityInfo.general1].defense / 50 + 1;
    }

    public static int getCityWorth(CityMarker cityMarker) {
        int baseWorth = 0;
        int wealthFloor = 0;
        int rateTenths = 10;
        if (cityMarker.cityInfo.ownerId == 6) {
            rateTenths = 12;
        }
        // The first general is read before the rank switch, so general1 must be a valid index for
        // every city passed in. Cities owned by 6 get a rate of 12 tenths.
        final Soldier soldier = generals[cityMarker.cityInfo.general1];
        switch (cityMarker.cityInfo.rank) {
            case 0: {
                wealthFloor = 500000;
                baseWorth = 6000;
                break;
            }
            case 1: {
                wealthFloor = 200000;
                baseWorth = 3500;
                break;
            }
            case 2: {
                wealthFloor = 50000;
                baseWorth = 2000;
                break;
            }
            case 3: {
                wealthFloor = 0;
                baseWorth = 500;
                break;
            }
        }

        // All factors are multiplied in int before the single division. Example: tier 2, wealth
        // 150000, defence 50, owner not 6, roll 10 → 12000 * 50 * 10 * 10 / 5000 = 12000.
        return ((cityMarker.cityInfo.wealth - wealthFloor) / 10 + baseWorth) * soldier.defense * rateTenths * randomInRange(8, 12) / 5000;
    }

    public static int getRollScore(RichRole richRole, CityMarker cityMarker) {
        int total = 0;
        // Returns 0 for an empty hand. Otherwise selectedCards must hold at least three cards,
        // since the loop reads indices 0 to 2.
        if (richRole.handCards.size() == 0) {
            return 0;
        }

        int rateTenths = 10;
        // A first hand card with id 5 raises the rate to 11 tenths.
        if (((Soldier) richRole.handCards.elementAt(0)).id == 5) {
            rateTenths = 11;
        }

        // attack plus twice the stat that matches the city's size tier
        for (int j = 0; j < 3; j++) {
            Soldier card = (Soldier) richRole.selectedCards.elementAt(j);
            short stat = 0;
            switch (cityMarker.sizeTier) {
                case 0:
                    stat = card.speed;
                    break;
                case 1:
                    stat = card.range;
                    break;
                case 2:
                    stat = card.accuracy;
                    break;
                default:
                    break;
            }
            total += card.attack + (stat << 1);
        }

        // Evaluated left to right with truncation. Three cards of attack 30 and speed 20 on tier 0
        // give 70 each, and 210 / 3 = 70. A troop power of 1150 makes 70 × 2150 / 2000 = 75, and
        // rate 10 keeps 75. Then −20 plus a roll of 0 to 39 gives 55 to 94. getTroopPower itself
        // re-rolls inside this call.
        return total / 3 * (getTroopPower(richRole) + 1000) / 2000 * rateTenths / 10 - 20 + randomInRange(0, 40);
    }

    public static int getTroopPower(RichRole richRole) {
        int defenseSum = 0;
        int rateTenths = 10;
        // A first hand card with id 0 raises the rate to 11 tenths. The later roll is 9 or 10,
        // because randomInRange excludes 11. The hand must be non-empty and selectedCards must
        // hold three cards.
        if (((Soldier) richRole.handCards.elementAt(0)).id == 0) {
            rateTenths = 11;
        }

        for (int j = 0; j < 3; j++) {
            defenseSum += ((Soldier) richRole.selectedCards.elementAt(j)).defense;
        }

        // Example: defence sum 150, rate 10, roll 10 → 1000 + 150 = 1150. The result is then capped
        // by the role's troops, or in battle mode 1 by the city's garrison for any role other than
        // the player.
        int power = 1000 + defenseSum * rateTenths * randomInRange(9, 11) / 100;
        if (GameScreen2.battleMode == 1) {
            if (GameScreen2.currentHero.roleId == richRole.roleId) {
                if (richRole.troops < power) {
                    power = richRole.troops;
                }
            } else if (GameScreen2.currentHero.currentNode.cityInfo.garrison < power) {
                power = GameScreen2.currentHero.currentNode.cityInfo.garrison;
            }
        } else if (richRole.troops < power) {
            power = richRole.troops;
        }

        return power;
    }

    /**
     * Creates the 100-slot array on first use and loads /gameUI/<index>.png into slot index. A
     * failed load prints the trace and leaves the slot as it was.
     */
    public static void loadGameImage(int index) {
        if (images == null) {
            images = new Image[100];
        }

        try {
            images[index] = Image.createImage("/gameUI/" + index + ".png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same pattern with a 20-slot array filled from /pageUI/.
     */
    public static void loadPageImage(int index) {
        if (bgImages == null) {
            bgImages = new Image[20];
        }

        try {
            bgImages[index] = Image.createImage("/pageUI/" + index + ".png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears every slot but keeps the array, so later loads refill it without reallocating. The
     * same holds for the other release methods below.
     */
    public static void releasePageImages() {
        if (bgImages != null) {
            for (int index = 0; index < bgImages.length; index++) {
                bgImages[index] = null;
            }
        }
    }

    public static void releaseGameImages() {
        if (images != null) {
            for (int index = 0; index < images.length; index++) {
                images[index] = null;
            }
        }
    }

    public static void releaseHeadImages() {
        if (icons != null) {
            for (int index = 0; index < icons.length; index++) {
                icons[index] = null;
            }
        }
    }

    /**
     * Portraits go into a 30-slot array, so every headId used by generals, and the fixed indices
     * 26 and 27, must be below 30.
     */
    public static void loadHeadImage(int index) {
        if (icons == null) {
            icons = new Image[30];
        }

        try {
            icons[index] = Image.createImage("/head/" + index + ".png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    private static String[] menuItems;
    private static int listOffsetY;
    private static int listOffsetX;
    static short scrollIndex;

    /**
     * Card and event art share one 50-slot array. drawEventResult reads slot kind + 12, so event
     * kinds must stay below 38.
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

    public static void releaseCardImages() {
        if (PanelRenderer.cardImages != null) {
            for (int i = 0; i < PanelRenderer.cardImages.length; ++i) {
                PanelRenderer.cardImages[i] = null;
            }
        }
    }

    public static Soldier getSelectedGeneral(final int index) {
        // Returns the general at the first member's roleId, so members must be non-empty.
        final RichRole richRole = (RichRole) GameScreen2.members.elementAt(0);
        return PanelRenderer.generals[richRole.roleId];
    }

    /**
     * Paints the bottom HUD: the bar image, four animated buttons, a highlight on the selected
     * button, the hero's emblem, the date, the hero's counters and a bobbing pointer.
     */
    public static void drawMainHud() {
        GameScreen.graphics.setClip(0, 0, 240, 320);
        // Anchor 36 is BOTTOM | LEFT, so images[2] sits on the bottom edge of the 240 × 320
        // screen. The positions below are measured up from its top.
        GameScreen.graphics.drawImage(PanelRenderer.images[2], 0, 320, 36);
        for (int slot = 0; slot < 4; ++slot) {
            // Buttons run right to left, 42 pixels apart, from x 214. The translate moves the
            // sprite's origin there and is undone after painting, so later drawing uses the old
            // origin.
            GameScreen.graphics.translate(240 - slot * 42 - 26, 320 - PanelRenderer.images[2].getHeight() - 30 + 26);
            // A clip larger than the screen, in translated coordinates, lets the sprite paint
            // wherever its current frame reaches.
            GameScreen.graphics.setClip(-240, -320, 480, 640);
            RichRole.hudButtonSprites[slot].paint(GameScreen.graphics);
            GameScreen.graphics.translate(-(240 - slot * 42 - 26), -(320 - PanelRenderer.images[2].getHeight() - 30 + 26));
            // Advancing after painting keeps each button animating by one frame per HUD draw.
            RichRole.hudButtonSprites[slot].nextFrame();
        }
        // images[55] holds four stacked frames. Frame menuIndex is shown at the selected button,
        // whose x moves 42 pixels left per index, like the buttons.
        GameScreen.graphics.setClip(185 - GameScreen2.menuIndex * 42, 320 - PanelRenderer.images[2].getHeight() - 40, PanelRenderer.images[55].getWidth(), PanelRenderer.images[55].getHeight() / 4);
        GameScreen.graphics.drawImage(PanelRenderer.images[55], 185 - GameScreen2.menuIndex * 42, 320 - PanelRenderer.images[2].getHeight() - 40 - GameScreen2.menuIndex * PanelRenderer.images[55].getHeight() / 4, 0);
        GameScreen.graphics.setClip(240 - PanelRenderer.images[3].getWidth() - 5, 320 - PanelRenderer.images[2].getHeight() + 40, PanelRenderer.images[3].getWidth(), PanelRenderer.images[3].getHeight());
        GameScreen.graphics.drawImage(PanelRenderer.images[3], 240 - PanelRenderer.images[3].getWidth() - 5, 320 - PanelRenderer.images[2].getHeight() + 40, 0);
        // Same frame selection for images[40]: eight frames, indexed by currentHero.typeId and
        // centered inside images[3].
        GameScreen.graphics.setClip(240 - PanelRenderer.images[3].getWidth() - 5 + (PanelRenderer.images[3].getWidth() - PanelRenderer.images[40].getWidth()) / 2, 320 - PanelRenderer.images[2].getHeight() + 40 + (PanelRenderer.images[3].getHeight() - PanelRenderer.images[40].getHeight() / 8) / 2, PanelRenderer.images[40].getWidth(), PanelRenderer.images[40].getHeight() / 8);
        // The emblem frame is an eighth of images[40]'s height, so typeId must be 0 to 7.
        GameScreen.graphics.drawImage(PanelRenderer.images[40], 240 - PanelRenderer.images[3].getWidth() - 5 + (PanelRenderer.images[3].getWidth() - PanelRenderer.images[40].getWidth()) / 2, 320 - PanelRenderer.images[2].getHeight() + 40 + (PanelRenderer.images[3].getHeight() - PanelRenderer.images[40].getHeight() / 8) / 2 - GameScreen2.currentHero.typeId * PanelRenderer.images[40].getHeight() / 8, 0);
        // Single-digit values get a leading zero
        if (GameScreen2.gameYear / 10 <= 0) {
            // Date digits use the images[1] strip. A one-digit year draws a 0 ending at x 8 and
            // the digit ending one glyph later. A two-digit year ends two glyphs after 8. With
            // 6-pixel glyphs, 7 shows as 0 at 2–8 and 7 at 8–14, and 12 spans 8–20.
            drawNumberRight(0, 8, 260, 0, PanelRenderer.images[1], GameScreen.graphics);
            drawNumberRight(GameScreen2.gameYear, 8 + PanelRenderer.images[1].getWidth() / 10, 260, 0, PanelRenderer.images[1], GameScreen.graphics);
        } else {
            drawNumberRight(GameScreen2.gameYear, 8 + PanelRenderer.images[1].getWidth() / 5, 260, 0, PanelRenderer.images[1], GameScreen.graphics);
        }
        // Same padding for the month, 8 pixels further right and 11 pixels lower.
        if (GameScreen2.gameMonth / 10 <= 0) {
            drawNumberRight(0, 16, 271, 0, PanelRenderer.images[1], GameScreen.graphics);
            drawNumberRight(GameScreen2.gameMonth, 16 + PanelRenderer.images[1].getWidth() / 10, 271, 0, PanelRenderer.images[1], GameScreen.graphics);
        } else {
            drawNumberRight(GameScreen2.gameMonth, 16 + PanelRenderer.images[1].getWidth() / 5, 271, 0, PanelRenderer.images[1], GameScreen.graphics);
        }
        // Gold and troops end at x 71 and 144 on one line. Item and hand-card counts use the same
        // right edges 16 pixels lower.
        drawNumberRight(GameScreen2.currentHero.gold, 71, 288, 0, PanelRenderer.images[1], GameScreen.graphics);
        drawNumberRight(GameScreen2.currentHero.troops, 144, 288, 0, PanelRenderer.images[1], GameScreen.graphics);
        drawNumberRight(GameScreen2.currentHero.items.size(), 71, 304, 0, PanelRenderer.images[1], GameScreen.graphics);
        drawNumberRight(GameScreen2.currentHero.handCards.size(), 144, 304, 0, PanelRenderer.images[1], GameScreen.graphics);
        // The pointer sits over the selected button, 43 pixels left per index, and bobs by 1 pixel
        // (frameCounter / 3 % 2) while needsRefresh is false. Both branches clip to half of
        // images[0]'s width, and the second draws the image 12 pixels left of its clip.
        if (GameScreen2.needsRefresh) {
            GameScreen.graphics.setClip(212 - 43 * GameScreen2.menuIndex, 320 - PanelRenderer.images[2].getHeight(), PanelRenderer.images[0].getWidth() / 2, PanelRenderer.images[0].getHeight());
            GameScreen.graphics.drawImage(PanelRenderer.images[0], 212 - 43 * GameScreen2.menuIndex, 320 - PanelRenderer.images[2].getHeight(), 0);
        } else {
            GameScreen.graphics.setClip(212 - 43 * GameScreen2.menuIndex, 320 - PanelRenderer.images[2].getHeight() - 2 + GameScreen.frameCounter / 3 % 2, PanelRenderer.images[0].getWidth() / 2, PanelRenderer.images[0].getHeight());
            GameScreen.graphics.drawImage(PanelRenderer.images[0], 200 - 43 * GameScreen2.menuIndex, 320 - PanelRenderer.images[2].getHeight() - 2 + GameScreen.frameCounter / 3 % 2, 0);
        }
    }

    /**
     * Paints four nested rectangles, each inset by one pixel, in 0x291000, 0xFFC75A, 0x291000 and
     * 0x845910, so the border is three pixels wide. With withTitleBar, images[22] is pieced across
     * the top: its left half at the left, middle pieces, and its right half at the right.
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
            // Left cap: the left half of images[22] at x + 3.
            GameScreen.graphics.setClip(x + 3, y + 3, PanelRenderer.images[22].getWidth() / 2, PanelRenderer.images[22].getHeight());
            GameScreen.graphics.drawImage(PanelRenderer.images[22], x + 3, y + 3, 0);
            // segments = (width − 52) / 23 + 1 middle pieces. Each is clipped to half the image
            // and drawn 11 pixels left, so the image's centre columns fill the span. The count
            // uses fixed 46 and 23, not the image width; width 200 gives 7 pieces.
            for (int segments = (width - 6 - 46) / 23 + 1, i = 0; i < segments; ++i) {
                GameScreen.graphics.setClip(x + 3 + PanelRenderer.images[22].getWidth() / 2 + i * PanelRenderer.images[22].getWidth() / 2, y + 3, PanelRenderer.images[22].getWidth() / 2, PanelRenderer.images[22].getHeight());
                GameScreen.graphics.drawImage(PanelRenderer.images[22], x + 3 + PanelRenderer.images[22].getWidth() / 2 + i * PanelRenderer.images[22].getWidth() / 2 - 11, y + 3, 0);
            }
            // The right cap is placed from width and the 240-pixel screen, so it meets the border
            // only for a box centred horizontally, at x = (240 − width) / 2. Width 200 with a
            // 46-pixel images[22] puts its clip at 194..216, and drawing the image at 171 shows
            // its right half.
            GameScreen.graphics.setClip((width + 240 - PanelRenderer.images[22].getWidth()) / 2 - 3, y + 3, PanelRenderer.images[22].getWidth() / 2, PanelRenderer.images[22].getHeight());
            GameScreen.graphics.drawImage(PanelRenderer.images[22], (width + 240) / 2 - PanelRenderer.images[22].getWidth() - 3, y + 3, 0);
        }
    }

    private static void fillPanel(final int x, final int y, final int width, final int height) {
        // Body fill 16762714 is 0xFFC75A, the same tone as the frame's middle ring. The clip is
        // left on the filled area.
        GameScreen.graphics.setClip(x, y, width, height);
        GameScreen.graphics.setColor(16762714);
        GameScreen.graphics.fillRect(x, y, width, height);
    }

    private static void fillHighlight(final int x, final int y, final int width, final int height) {
        // 15179305 equals the 0xE79E29 literal that other methods pass to fillRectColor for
        // highlight bars.
        GameScreen.graphics.setClip(x, y, width, height);
        GameScreen.graphics.setColor(15179305);
        GameScreen.graphics.fillRect(x, y, width, height);
    }

    private static void fillRectColor(final int x, final int y, final int width, final int height, final int color) {
        // Leaves the clip set to the filled rectangle. drawTextAt and drawImageAt replace it,
        // while drawFilledBox does not.
        GameScreen.graphics.setClip(x, y, width, height);
        GameScreen.graphics.setColor(color);
        GameScreen.graphics.fillRect(x, y, width, height);
    }

    public static void drawCardMenu() {
        // Lists the hero's items from scrollIndex in the upper box and scrolls the selected card's
        // description in a one-row strip below. The upper box is panelHeight − 6 − titleH − 8 −
        // rowHeight − 4 tall.
        drawFramedBox(PanelRenderer.panelX, PanelRenderer.panelY, PanelRenderer.panelWidth, PanelRenderer.panelHeight, true);
        fillPanel(PanelRenderer.innerX, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4, PanelRenderer.innerWidth, PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - 8 - PanelRenderer.rowHeight - 4);
        fillPanel(PanelRenderer.innerX, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 4 + (PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - 8 - PanelRenderer.rowHeight - 4), PanelRenderer.innerWidth, PanelRenderer.rowHeight);
        drawTextAt("\u4f7f\u7528\u5361\u7247", PanelRenderer.panelX + (PanelRenderer.panelWidth - (PanelRenderer.charWidth << 2)) / 2, PanelRenderer.panelY + 3 + (PanelRenderer.images[22].getHeight() - PanelRenderer.fontHeight) / 2, 0);
        int rowCount;
        // Rows drawn are min(visibleRows, item count), read at i + scrollIndex, so scrollIndex +
        // rows must not pass the item count.
        if (PanelRenderer.visibleRows < GameScreen2.currentHero.items.size()) {
            rowCount = PanelRenderer.visibleRows;
        } else {
            rowCount = GameScreen2.currentHero.items.size();
        }
        for (int i = 0; i < rowCount; ++i) {
            final MonsterType monsterType = (MonsterType) GameScreen2.currentHero.items.elementAt(i + PanelRenderer.scrollIndex);
            // The highlighted row is cursorIndex − scrollIndex, so a highlight and description
            // show only when the cursor lies inside the visible window.
            if (i == GameScreen2.cursorIndex - PanelRenderer.scrollIndex) {
                fillRectColor(PanelRenderer.innerX + PanelRenderer.listOffsetX, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 13 + i * PanelRenderer.rowHeight + PanelRenderer.listOffsetY, PanelRenderer.innerWidth - 6, PanelRenderer.rowHeight, 15179305);
                // The selected entry's description goes in the strip below the list
                drawScrollingText(PanelRenderer.innerWidth - 4, PanelRenderer.rowHeight, monsterType.description, PanelRenderer.innerX + 2, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 4 + (PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - 8 - PanelRenderer.rowHeight - 4) + 1, 1, 0);
            }
            // Names are centred as if three characters wide, whatever their length.
            drawTextAt(monsterType.name, PanelRenderer.innerX + (PanelRenderer.innerWidth - 3 * PanelRenderer.charWidth) / 2, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 13 + i * PanelRenderer.rowHeight + PanelRenderer.listOffsetY, 0);
        }
        // images[48]'s two halves become the left and right arrows on the panel's bottom edge.
        drawArrowPair(PanelRenderer.panelX, PanelRenderer.panelY + PanelRenderer.panelHeight - PanelRenderer.images[48].getHeight() / 2, PanelRenderer.panelWidth);
    }

    public static void drawInfoMenu() {
        drawFramedBox(PanelRenderer.panelX, PanelRenderer.panelY, PanelRenderer.panelWidth, PanelRenderer.panelHeight, true);
        // The filled area is five rows plus 8 pixels, centred vertically in the panel.
        fillPanel(PanelRenderer.innerX, PanelRenderer.panelY + (PanelRenderer.panelHeight - PanelRenderer.rowHeight * 5) / 2, PanelRenderer.innerWidth, PanelRenderer.rowHeight * 5 + 8);
        drawTextAt("\u4fe1\u606f", PanelRenderer.panelX + (PanelRenderer.panelWidth - 2 * PanelRenderer.charWidth) / 2, PanelRenderer.panelY + 3 + (PanelRenderer.images[22].getHeight() - PanelRenderer.fontHeight) / 2, 0);
        // The highlight bar is fontHeight tall at row cursorIndex, narrowed by listOffsetX on both
        // sides. Items are centred as if four characters wide.
        fillRectColor(PanelRenderer.innerX + PanelRenderer.listOffsetX, PanelRenderer.panelY + (PanelRenderer.panelHeight - PanelRenderer.rowHeight * 5) / 2 + PanelRenderer.listOffsetY + GameScreen2.cursorIndex * PanelRenderer.rowHeight, PanelRenderer.innerWidth - (PanelRenderer.listOffsetX << 1), PanelRenderer.fontHeight, 15179305);
        for (int i = 0; i < 5; ++i) {
            drawTextAt(PanelRenderer.infoMenuItems[i], PanelRenderer.listOffsetX + PanelRenderer.innerX + (PanelRenderer.innerWidth - (PanelRenderer.charWidth << 2)) / 2, PanelRenderer.panelY + (PanelRenderer.panelHeight - PanelRenderer.rowHeight * 5) / 2 + PanelRenderer.listOffsetY + i * PanelRenderer.rowHeight, 0);
        }
        drawArrowPair(PanelRenderer.panelX, PanelRenderer.panelY + PanelRenderer.panelHeight - PanelRenderer.images[48].getHeight() / 2, PanelRenderer.panelWidth);
    }

    public static void drawSystemMenu() {
        drawFramedBox(PanelRenderer.panelX, PanelRenderer.panelY, PanelRenderer.panelWidth, PanelRenderer.panelHeight, true);
        // rowHeight << 2 is four rows. Same layout as drawInfoMenu, with entries from menuItems,
        // which the static block sets.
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
        // Own-city picker: the hero's ownedCities are listed from scrollIndex in the upper box,
        // and a 2 × 2 grid of the focus city's stats fills the fixed 43-pixel lower box.
        fillPanel(PanelRenderer.innerX, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4, PanelRenderer.innerWidth, PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - 8 - 43 - 4);
        fillPanel(PanelRenderer.innerX, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 4 + (PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - 8 - 43 - 4), PanelRenderer.innerWidth, 43);
        drawTextAt("\u9009\u62e9\u5df1\u65b9\u57ce\u5e02", PanelRenderer.panelX + (PanelRenderer.panelWidth - PanelRenderer.charWidth * 6) / 2, PanelRenderer.panelY + 3 + (PanelRenderer.images[22].getHeight() - PanelRenderer.fontHeight) / 2, 0);
        // Four stats of the focused city in a 2x2 grid
        for (int stat = 0; stat < 4; ++stat) {
            int rowOffset;
            // Stats 2 and 3 sit 15 pixels below stats 0 and 1. The column is stat % 2, with icons
            // 79 pixels apart and values 81 pixels apart.
            if (stat > 1) {
                rowOffset = 15;
            } else {
                rowOffset = 0;
            }
            switch (stat) {
                case 0: {
                    if (GameScreen2.focusCity.frame == -1) {
                        statValue = 0;
                        break;
                    }
                    statValue = GameScreen2.focusCity.cityInfo.garrison;
                    break;
                }
                case 1: {
                    if (GameScreen2.focusCity.frame == -1) {
                        statValue = 0;
                        break;
                    }
                    statValue = GameScreen2.focusCity.cityInfo.production;
                    break;
                }
                case 2: {
                    if (GameScreen2.focusCity.frame == -1) {
                        statValue = 0;
                        break;
                    }
                    // getCityTax re-rolls on each redraw, so this value can change from one frame
                    // to the next.
                    statValue = getCityTax(GameScreen2.focusCity);
                    break;
                }
                case 3: {
                    if (GameScreen2.focusCity.frame == -1) {
                        statValue = 0;
                        break;
                    }
                    statValue = GameScreen2.focusCity.cityInfo.food;
                    break;
                }
            }
            GameScreen.graphics.setClip(PanelRenderer.innerX + 4 + stat % 2 * 79, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 4 + (PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - 8 - 43 - 4) + 6 + rowOffset, PanelRenderer.images[8].getWidth(), PanelRenderer.images[8].getHeight() / 5);
            // images[8] has five stacked frames, and stat i shows frame i + 1.
            GameScreen.graphics.drawImage(PanelRenderer.images[8], PanelRenderer.innerX + 4 + stat % 2 * 79, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 4 + (PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - 8 - 43 - 4) + 6 + rowOffset - PanelRenderer.images[8].getHeight() / 5 * (stat + 1), 0);
            drawNumberRight(statValue, PanelRenderer.innerX + 75 + stat % 2 * 81, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 4 + (PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - 8 - 43 - 4) + 11 + rowOffset, 0, PanelRenderer.images[1], GameScreen.graphics);
        }
        int rowCount;
        // ownedCities must be non-null here.
        if (PanelRenderer.visibleRows < GameScreen2.currentHero.ownedCities.size()) {
            rowCount = PanelRenderer.visibleRows;
        } else {
            rowCount = GameScreen2.currentHero.ownedCities.size();
        }
        for (int row = 0; row < rowCount; ++row) {
            if (row == GameScreen2.cursorIndex - PanelRenderer.scrollIndex) {
                fillRectColor(PanelRenderer.innerX + PanelRenderer.listOffsetX, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 13 + row * PanelRenderer.rowHeight + PanelRenderer.listOffsetY, PanelRenderer.innerWidth - 8, PanelRenderer.rowHeight, 15179305);
            }
            final CityMarker cityMarker = (CityMarker) GameScreen2.currentHero.ownedCities.elementAt(row + PanelRenderer.scrollIndex);
            // A marker with frame -1 shows its own name and no tier badge; any other shows
            // cityInfo.name and the badge.
            if (cityMarker.frame != -1) {
                drawTextAt(cityMarker.cityInfo.name, PanelRenderer.innerX + 29, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 13 + row * PanelRenderer.rowHeight + PanelRenderer.listOffsetY + 1, 0);
                GameScreen.graphics.setClip(PanelRenderer.innerX + PanelRenderer.innerWidth - 42 - 4, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 13 + row * PanelRenderer.rowHeight + PanelRenderer.listOffsetY + (PanelRenderer.rowHeight - PanelRenderer.images[7].getHeight() / 4) / 2, PanelRenderer.images[7].getWidth(), PanelRenderer.images[7].getHeight() / 4);
                // images[7] has four frames and shows frame 3 − rank: rank 3 shows the top frame
                // and rank 0 the bottom one.
                GameScreen.graphics.drawImage(PanelRenderer.images[7], PanelRenderer.innerX + PanelRenderer.innerWidth - 42 - 4, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 13 + row * PanelRenderer.rowHeight + PanelRenderer.listOffsetY - (3 - cityMarker.cityInfo.rank) * PanelRenderer.images[7].getHeight() / 4 + (PanelRenderer.rowHeight - PanelRenderer.images[7].getHeight() / 4) / 2, 0);
            } else {
                drawTextAt(cityMarker.name, PanelRenderer.innerX + 29, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 13 + row * PanelRenderer.rowHeight + PanelRenderer.listOffsetY + 1, 0);
            }
            GameScreen.graphics.setClip(PanelRenderer.innerX + PanelRenderer.innerWidth - 14 - 4, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 13 + row * PanelRenderer.rowHeight + PanelRenderer.listOffsetY + (PanelRenderer.rowHeight - PanelRenderer.images[9].getHeight() / 3) / 2, PanelRenderer.images[9].getWidth(), PanelRenderer.images[9].getHeight() / 3);
            // images[9] has three frames chosen by sizeTier, which is read for every row, city or
            // not.
            GameScreen.graphics.drawImage(PanelRenderer.images[9], PanelRenderer.innerX + PanelRenderer.innerWidth - 14 - 4, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 13 + row * PanelRenderer.rowHeight + PanelRenderer.listOffsetY - cityMarker.sizeTier * PanelRenderer.images[9].getHeight() / 3 + (PanelRenderer.rowHeight - PanelRenderer.images[9].getHeight() / 3) / 2, 0);
            // The bobbing scroll arrows are drawn inside the row loop, once per row, at fixed
            // positions. The top one shows images[17]'s upper half and the bottom one its lower
            // half, and they move in opposite directions by 1 pixel.
            GameScreen.graphics.setClip(PanelRenderer.innerX + (PanelRenderer.innerWidth - PanelRenderer.images[17].getWidth()) / 2, PanelRenderer.panelY + 6 + PanelRenderer.images[22].getHeight() + 4 + 5 - GameScreen.frameCounter / 3 % 2, PanelRenderer.images[17].getWidth(), PanelRenderer.images[17].getHeight() / 2);
            GameScreen.graphics.drawImage(PanelRenderer.images[17], PanelRenderer.innerX + (PanelRenderer.innerWidth - PanelRenderer.images[17].getWidth()) / 2, PanelRenderer.panelY + 6 + PanelRenderer.images[22].getHeight() + 4 + 5 - GameScreen.frameCounter / 3 % 2, 0);
            GameScreen.graphics.setClip(PanelRenderer.innerX + (PanelRenderer.innerWidth - PanelRenderer.images[17].getWidth()) / 2, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + (PanelRenderer.panelHeight - 10 - PanelRenderer.images[22].getHeight() - 8 - 43 - 4) - 5 + GameScreen.frameCounter / 3 % 2, PanelRenderer.images[17].getWidth(), PanelRenderer.images[17].getHeight() / 2);
            GameScreen.graphics.drawImage(PanelRenderer.images[17], PanelRenderer.innerX + (PanelRenderer.innerWidth - PanelRenderer.images[17].getWidth()) / 2, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + (PanelRenderer.panelHeight - 10 - PanelRenderer.images[22].getHeight() - 8 - 43 - 4) - 5 - PanelRenderer.images[17].getHeight() / 2 + GameScreen.frameCounter / 3 % 2, 0);
        }
        drawArrowPair(PanelRenderer.panelX, PanelRenderer.panelY + PanelRenderer.panelHeight - PanelRenderer.images[48].getHeight() / 2, PanelRenderer.panelWidth);
    }

    public static void drawTargetSelect() {
        // The height grows with selectionList: 6 + titleH + 8 + 10 + entries × rowHeight. Every
        // entry is drawn without scrolling, so the list must fit on the screen.
        drawFramedBox(PanelRenderer.panelX, PanelRenderer.panelY, PanelRenderer.panelWidth, 6 + PanelRenderer.images[22].getHeight() + 8 + 10 + GameScreen2.selectionList.size() * PanelRenderer.rowHeight, true);
        fillPanel(PanelRenderer.innerX, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4, PanelRenderer.innerWidth, 10 + GameScreen2.selectionList.size() * PanelRenderer.rowHeight);
        drawTextAt("\u9009\u62e9\u5bf9\u8c61", PanelRenderer.panelX + (PanelRenderer.panelWidth - (PanelRenderer.charWidth << 2)) / 2, PanelRenderer.panelY + 3 + (PanelRenderer.images[22].getHeight() - PanelRenderer.fontHeight) / 2, 0);
        for (int i = 0; i < GameScreen2.selectionList.size(); ++i) {
            // The row equal to cursorIndex is highlighted directly, with no scrollIndex offset.
            if (i == GameScreen2.cursorIndex) {
                fillRectColor(PanelRenderer.innerX + PanelRenderer.listOffsetX, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + i * PanelRenderer.rowHeight + PanelRenderer.listOffsetY, PanelRenderer.innerWidth - 8, PanelRenderer.rowHeight, 15179305);
            }
            // Entries must be RichRole objects. Their names start 30 pixels into the inner box.
            final RichRole richRole = (RichRole) GameScreen2.selectionList.elementAt(i);
            drawTextAt(richRole.name, PanelRenderer.innerX + 30, PanelRenderer.panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + i * PanelRenderer.rowHeight + PanelRenderer.listOffsetY + 1, 0);
        }
        drawArrowPair(PanelRenderer.panelX, PanelRenderer.panelY + 6 + PanelRenderer.images[22].getHeight() + 8 + 10 + GameScreen2.selectionList.size() * PanelRenderer.rowHeight - PanelRenderer.images[48].getHeight() / 2, PanelRenderer.panelWidth);
    }
    /**
     * All state is static. A caller sets the panel and inner geometry and fills the image arrays, then
     * calls one draw method. Each method reads these fields and GameScreen2 directly and keeps nothing
     * between calls. Multi-frame images are sprite strips: one frame is shown at a time through
     * setClip.
     */
    private static int[] rowOffsets;
    private static String[] messages;
    static byte messageIndex;

    private static int animTick;


    // ------------------------------------------------------------------
    // drawCitySelect2
    // "Select enemy city" panel: stats of the focused city at the bottom,
    // scrollable city list above, with the cursor row highlighted.
    // ------------------------------------------------------------------
    public static void drawRivalCitySelect() {
        int value = 0; // stat value shown next to the current icon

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
        for (int i = 0; i < 4; i++) {
            int offsetY = 0;
            // Cells form a 2 × 2 grid. i % 2 picks the column (icons 79 pixels apart, values 81
            // apart), and i > 1 picks the row.
            if (i > 1) {
                offsetY = 15; // second row
            }

            // 5a. Row-specific value
            switch (i) {
                case 0:
                    // A focus city with frame == -1 has no cityInfo to read, so all four stats
                    // show 0 instead of dereferencing it.
                    value = ((GameScreen2.focusCity.frame == -1) ? 0 : GameScreen2.focusCity.cityInfo.garrison)
                    ;
                    break;
                case 1:
                    value = ((GameScreen2.focusCity.frame == -1) ? 0 : GameScreen2.focusCity.cityInfo.production)
                    ;
                    break;
                case 2:
                    // This cell shows the city's index field rather than a cityInfo value, but it
                    // is still zeroed by the same frame == -1 test.
                    value = ((GameScreen2.focusCity.frame == -1) ? 0 : GameScreen2.focusCity.index);
                    break;
                case 3:
                    value = ((GameScreen2.focusCity.frame == -1) ? 0 : GameScreen2.focusCity.cityInfo.food)
                    ;
                    break;
                default:
                    break;
            }

            // 5b. stat icon
            GameScreen.graphics.setClip(
                    innerX + 4 + i % 2 * 79,
                    (
                            (panelY + 3)
                                    + images[22].getHeight() + 4 + 4
                                    + ((panelHeight - 6) - images[22].getHeight() - 8) - 43 - 4 + 6
                                    + offsetY),
                    images[8].getWidth(), images[8].getHeight() / 5
            );
            // Sprite-strip draw: the clip is one fifth of images[8] tall, and the image is drawn
            // (i + 1) frames higher, so only frame i + 1 shows. Frame 0 is never used here. With
            // a 60-pixel strip, i = 2 draws 36 pixels up and shows strip rows 36 to 47.
            GameScreen.graphics.drawImage(
                    images[8],
                    innerX + 4 + i % 2 * 79,
                    (
                            (panelY + 3)
                                    + images[22].getHeight() + 4 + 4
                                    + ((panelHeight - 6) - images[22].getHeight() - 8) - 43 - 4 + 6
                                    + offsetY)
                            - images[8].getHeight() / 5 * (i + 1),
                    0
            );

            // 5c. stat value
            drawNumberRight(
                    value,
                    (innerX + 75 + i % 2 * 81),
                    (
                            (panelY + 3)
                                    + images[22].getHeight() + 4 + 4
                                    + ((panelHeight - 6) - images[22].getHeight() - 8) - 43 - 4 + 11
                                    + offsetY),
                    0, images[1], GameScreen.graphics
            );
        }
        // 6. City rows
        int rowCount;
        // Rows drawn = min(visibleRows, list size). elementAt(i + scrollIndex) still needs
        // scrollIndex + rowCount <= rivalCities.size(), or it throws. An empty list draws no rows and,
        // because the markers are drawn inside the loop, no markers either.
        if (visibleRows < GameScreen2.rivalCities.size()) {
            rowCount = visibleRows;
        } else {
            rowCount = GameScreen2.rivalCities.size();
        }

        for (int i = 0; i < rowCount; i++) {
            // 6a. Selection highlight
            if (i == GameScreen2.cursorIndex - scrollIndex) {
                // 0xE79E29 is the same highlight colour as fillHighlight's 15179305.
                fillRectColor(
                        innerX + listOffsetX,
                        ((panelY + 3) + images[22].getHeight() + 4 + 13)
                                + i * rowHeight + listOffsetY,
                        innerWidth - 6, rowHeight, 0xE79E29
                );
            }

            // 6b. City entry
            CityMarker city = (CityMarker)
                    GameScreen2.rivalCities.elementAt(i + scrollIndex);
            if (city.frame != -1) {
                // city name
                drawTextAt(
                        city.cityInfo.name,
                        innerX + 29,
                        (
                                (panelY + 3)
                                        + images[22].getHeight() + 4 + 13)
                                + i * rowHeight + listOffsetY + 1, 0
                );
                // rank indicator
                GameScreen.graphics.setClip(
                        innerX + innerWidth - 42 - 2,
                        ((panelY + 3)
                                + images[22].getHeight() + 4 + 13)
                                + i * rowHeight + listOffsetY + (rowHeight - images[7].getHeight() / 4) / 2,
                        images[7].getWidth(), images[7].getHeight() / 4
                );
                GameScreen.graphics.drawImage(
                        images[7],
                        innerX + innerWidth - 42 - 2,
                        (
                                (panelY + 3)
                                        + images[22].getHeight() + 4 + 13)
                                + i * rowHeight + listOffsetY
                                - (3 - city.cityInfo.rank) * images[7].getHeight() / 4
                                + (rowHeight - images[7].getHeight() / 4) / 2, 0
                );
                // emblem
                GameScreen.graphics.setClip(
                        3 + innerX,
                        ((panelY + 3)
                                + images[22].getHeight() + 4 + 13)
                                + i * rowHeight + listOffsetY + (rowHeight - images[19].getHeight() / 7) / 2,
                        images[19].getWidth(), images[19].getHeight() / 7
                );
                // The owner emblem steps a fixed 12 pixels per ownerId rather than by images[19]'s
                // frame height, so it expects 12-pixel frames.
                GameScreen.graphics.drawImage(
                        images[19],
                        3 + innerX,
                        (
                                (panelY + 3)
                                        + images[22].getHeight() + 4 + 13)
                                + i * rowHeight + listOffsetY
                                + (rowHeight - images[19].getHeight() / 7) / 2
                                - city.cityInfo.ownerId * 12,
                        0
                );
            } else {
                // entry without city info: plain name
                drawTextAt(
                        city.name,
                        innerX + 29,
                        ((panelY + 3) + images[22].getHeight() + 4 + 13)
                                + i * rowHeight + listOffsetY + 1, 0
                );
            }

            // 6c. Size indicator
            GameScreen.graphics.setClip(
                    innerX + innerWidth - 14 - 2,
                    ((panelY + 3)
                            + images[22].getHeight() + 4 + 13)
                            + i * rowHeight + listOffsetY + (rowHeight - images[7].getHeight() / 4) / 2,
                    images[9].getWidth(), images[9].getHeight() / 3
            );
            // The size icon is centred vertically with images[7]'s frame height while the clip
            // shows one frame of images[9].
            GameScreen.graphics.drawImage(
                    images[9],
                    innerX + innerWidth - 14 - 2,
                    (
                            (panelY + 3)
                                    + images[22].getHeight() + 4 + 13)
                            + i * rowHeight + listOffsetY
                            - city.sizeTier * images[9].getHeight() / 3
                            + (rowHeight - images[7].getHeight() / 4) / 2, 0
            );

            // 6d. Animated marker above list
            GameScreen.graphics.setClip(
                    innerX + (innerWidth - images[17].getWidth()) / 2,
                    (panelY + 6) + images[22].getHeight() + 4 + 5 - (GameScreen.frameCounter / 3) % 2,
                    images[17].getWidth(), images[17].getHeight() / 2
            );
            GameScreen.graphics.drawImage(
                    images[17],
                    innerX + (innerWidth - images[17].getWidth()) / 2,
                    (panelY + 6) + images[22].getHeight() + 4 + 5 - (GameScreen.frameCounter / 3) % 2, 0
            );

            // 6e. Animated marker below list
            GameScreen.graphics.setClip(
                    innerX + (innerWidth - images[17].getWidth()) / 2,
                    (
                            (panelY + 3)
                                    + images[22].getHeight() + 4
                                    + ((panelHeight - 10) - images[22].getHeight() - 8 - 43 - 4)
                                    - 5 + (GameScreen.frameCounter / 3) % 2),
                    images[17].getWidth(), images[17].getHeight() / 2
            );
            GameScreen.graphics.drawImage(
                    images[17],
                    innerX + (innerWidth - images[17].getWidth()) / 2,
                    (
                            (panelY + 3)
                                    + images[22].getHeight() + 4
                                    + ((panelHeight - 10) - images[22].getHeight() - 8 - 43 - 4)
                                    - 5 - images[17].getHeight() / 2 + (GameScreen.frameCounter / 3) % 2), 0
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
    // drawOverview (stage overview, states 142 and 38)
    // Panel with the first member's portrait, the player hero's emblem,
    // and four info rows below.
    // ------------------------------------------------------------------
    public static void drawOverview() {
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
                areaNames[GameScreen2.renderer.mapId],
                panelX + (panelWidth - areaNames[GameScreen2.renderer.mapId].length() * charWidth) / 2, (panelY + 3) + (images[22].getHeight() - fontHeight) / 2, 0
        );
        // members must be non-empty, and the first member's roleId must index generals. That
        // general's headId in turn indexes icons.
        RichRole firstMember = (RichRole)GameScreen2.members.elementAt(0);
        // 4. Portrait with frame
        Soldier lordGeneral =
                generals[firstMember.roleId];
        // The portrait box ends 10 pixels left of the panel's centre line and adds a one-pixel
        // outline round the icon.
        drawFilledBox(
                (panelX + panelWidth / 2) - icons[lordGeneral.headId].getWidth() - 10,
                (panelY + 3) + images[22].getHeight() + 4 + 2,
                icons[lordGeneral.headId].getWidth() + 2, icons[lordGeneral.headId].getHeight() + 2, 0xF67C33
        );
        drawImageAt(
                icons[lordGeneral.headId],
                (panelX + panelWidth / 2) - icons[lordGeneral.headId].getWidth() + 1 - 10, (panelY +
                                3) + images[22].getHeight() + 4 + 2 + 1
        );

        // 5. Player hero emblem
        GameScreen.graphics.setClip(
                (
                        panelX + panelWidth / 2
                                + (images[44].getWidth() - images[40].getWidth()) / 2) + 2, (panelY + 3) + images[22].getHeight() + 4 + 8, images[40].getWidth(), images[40].getHeight() / 8
        );
        // currentHero.roleId selects one of eight stacked emblem frames in images[40]. The emblem
        // is centred on the width of images[44] so both share a column.
        GameScreen.graphics.drawImage(
                images[40],
                (
                        panelX + panelWidth / 2
                                + (images[44].getWidth() - images[40].getWidth())
                                / 2) + 2,
                ((panelY + 3) + images[22].getHeight() + 4 + 8)
                        - GameScreen2.currentHero.roleId * images[40].getHeight() / 8,
                0
        );
        // mode label (second half when mode == 1)
        GameScreen.graphics.setClip(
                (panelX + panelWidth / 2 + 2),
                (
                        ((panelY + 3)
                                + images[22].getHeight() + 4 + 8)
                                + images[40].getHeight() / 8 + 4), images[44].getWidth(), images[44].getHeight() / 2
        );
        // mode 1 shows the lower half of images[44], and any other mode the upper half.
        GameScreen.graphics.drawImage(
                images[44],
                (panelX + panelWidth / 2 + 2),
                ((((panelY + 3) + images[22].getHeight() + 4
                        + 8) + images[40].getHeight() / 8 + 4) -
                        (
                                (GameScreen2.mode == 1) ?
                                        images[44].getHeight() / 2 : 0)), 0
        );
        // 6. Four info rows (images[42])
        for (int i = 0; i < 4; i++) {
            // Rows 2 and 3 are pushed 44 pixels down to clear the member grid under row 1, which
            // does not use offsetY.
            int offsetY;
            if (i > 1) {
                offsetY = 44;
            } else {
                offsetY = 0;
            }

            GameScreen.graphics.setClip(
                    panelX + panelWidth / 2 - icons[lordGeneral.headId].getWidth() - 30,
                    (panelY + 3) + images[22].getHeight() + 4 + 2 + icons[lordGeneral.headId].getHeight() + 2 + 3
                            + i * (images[42].getHeight() / 4 + 3) + offsetY,
                    images[42].getWidth(), images[42].getHeight() / 4
            );
            // The clip Y advances a frame height plus 3 per row, but the image Y advances only 3.
            // The image therefore sits i frames above its clip, and row i shows frame i of the
            // four-frame strip. With a 64-pixel strip, row 2 clips at base + 38 and draws at base
            // + 6, exposing strip rows 32 to 47.
            GameScreen.graphics.drawImage(
                    images[42],
                    panelX + panelWidth / 2 - icons[lordGeneral.headId].getWidth() - 30,
                    (panelY + 3) + images[22].getHeight() + 4 + 2 + icons[lordGeneral.headId].getHeight() + 2 + 3
                            + i * 3 + offsetY, 0
            );

            switch (i) {
                case 0:
                    // areaTiers, indexed by mapId like the title's areaNames, picks one of three
                    // frames of images[36].
                    GameScreen.graphics.setClip(
                            (panelX + panelWidth / 2) - icons[lordGeneral.headId].getWidth() - 10 + images[42].getWidth() + 24,
                            (panelY + 3) + images[22].getHeight() + 4 + 2 + icons[lordGeneral.headId].getHeight() + 2 + 3
                                    + i * (images[42].getHeight() / 4 + 1) + offsetY,
                            images[36].getWidth(), images[36].getHeight() / 3
                    );
                    GameScreen.graphics.drawImage(
                            images[36],
                            (panelX + panelWidth / 2) - icons[lordGeneral.headId].getWidth() - 10 + images[42].getWidth() + 24,
                            (panelY + 3) + images[22].getHeight() + 4 + 2 + icons[lordGeneral.headId].getHeight() + 2 + 3
                                    + i * (images[42].getHeight() / 4 + 1)
                                    - areaTiers[GameScreen2.renderer.mapId] * (images[36].getHeight() / 3)
                                    + offsetY, 0
                    );
                    break;

                case 1: // starting members
                    // startingMembers are placed two per line, 60 pixels apart, and j / 2 picks
                    // the line. Each shows the frame of images[70]'s ten frames chosen by its
                    // roleId.
                    for (int j = 0; j < GameScreen2.startingMembers.size(); j++) {
                        RichRole member = (RichRole)
                                GameScreen2.startingMembers.elementAt(j);

                        GameScreen.graphics.setClip(
                                (panelX + panelWidth / 2)
                                        - icons[lordGeneral.headId].getWidth() - 30 + j % 2 * 60,
                                ((
                                        ((panelY + 3)
                                                + images[22].getHeight() + 4 + 2)
                                                + icons[lordGeneral.headId].getHeight() + 2 + 3)
                                        + i * (images[42].getHeight() / 4 + 3)
                                        + j / 2 * (images[70].getHeight() / 10 + 8)
                                        + images[42].getHeight() / 4 + 3), images[70].getWidth() / 2, images[70].getHeight() / 10
                        );
                        GameScreen.graphics.drawImage(
                                images[70],
                                (panelX + panelWidth / 2)
                                        - icons[lordGeneral.headId].getWidth() - 30 + j % 2 * 60,
                                ((
                                        ((panelY + 3)
                                                + images[22].getHeight() + 4 + 2)
                                                + icons[lordGeneral.headId].getHeight() + 2 + 3)
                                        + i * (images[42].getHeight() / 4 + 3) + j / 2 * (images[70].getHeight() / 10 + 8)
                                        - member.roleId
                                        * images[70].getHeight() / 10 + images[42].getHeight() / 4 + 3), 0
                        );
                    }
                    break;

                case 2: // two numbers, zero-padded to two digits
                    // Two 12-pixel boxes from images[43], 28 pixels apart. The second box is drawn
                    // 12 pixels up so it shows the next frame. j = 0 shows gameYear, j = 1 shows
                    // gameMonth.
                    for (int j = 0; j < 2; j++) {
                        GameScreen.graphics.setClip(
                                (
                                        (panelX + panelWidth / 2)
                                                - icons[lordGeneral.headId].getWidth() - 10 + images[42].getWidth() + 20 + ((j == 0)
                                                ? 0 : 28)) - 3, ((
                                ((panelY + 3)
                                        + images[22].getHeight() + 4 + 2) + icons[lordGeneral.headId].getHeight() + 2 + 3)
                                + i * (images[42].getHeight() / 4 + 3) + offsetY), images[43].getWidth(), 12
                        );
                        GameScreen.graphics.drawImage(
                                images[43],
                                (
                                        (panelX + panelWidth / 2) - icons[lordGeneral.headId].getWidth() - 10 + images[42].getWidth() + 20 + ((j == 0)
                                                ? 0 : 28)) - 3, (((
                                (panelY + 3) + images[22].getHeight() + 4 + 2
                        ) + icons[lordGeneral.headId].getHeight() + 2 + 3)
                                + i * (images[42].getHeight() / 4 + 3) - ((j == 0)
                                ? 0 : 12)) + offsetY, 0
                        );

                        // gameYear / 10 <= 0 holds for every value below 10, so a 0 is drawn 6
                        // pixels left of the number to give two digits: 7 shows as 07.
                        if (
                                GameScreen2.gameYear / 10 <= 0) {
                            drawNumberRight(
                                    0,
                                    (
                                            (panelX + panelWidth / 2) - icons[lordGeneral.headId].getWidth() - 10 + images[42].getWidth() + 20 - 6 - 3), (
                                            ((panelY + 3) + images[22].getHeight() + 4 + 2
                                                    + icons[lordGeneral.headId].getHeight() + 2 + 3)
                                                    + i * (images[42].getHeight() / 4 + 3) + 3 + offsetY), 0, images[1], GameScreen.graphics
                            );
                        }
                        // Same padding for gameMonth, placed in the second box 28 pixels further
                        // right.
                        if (
                                GameScreen2.gameMonth / 10 <= 0) {
                            drawNumberRight(
                                    0,
                                    (
                                            (panelX + panelWidth / 2) - icons[lordGeneral.headId].getWidth() - 10 + images[42].getWidth() + 20 + 28 - 6 - 3), (
                                            ((panelY + 3) + images[22].getHeight() + 4 + 2
                                                    + icons[lordGeneral.headId].getHeight() + 2 + 3)
                                                    + i * (images[42].getHeight() / 4 + 3) + 3 + offsetY), 0, images[1], GameScreen.graphics
                            );
                        }

                        drawNumberRight(
                                (j == 0)
                                        ? GameScreen2.gameYear : GameScreen2.gameMonth, ((
                                (panelX + panelWidth / 2)
                                        - icons[lordGeneral.headId].getWidth() - 10 + images[42].getWidth() + 20 + ((j == 0)
                                        ? 0 : 28)) - 4),
                                (
                                        ((panelY + 3)
                                                + images[22].getHeight() + 4 + 2) + icons[lordGeneral.headId].getHeight() + 2 + 3)
                                        + i * (images[42].getHeight() / 4 + 3) + 3 + offsetY, 0, images[1], GameScreen.graphics
                        );
                    }
                    break;
                case 3: // text description row
                    // In mode 1 the selected victory text is centred if it fits in innerWidth - 4
                    // (2 pixels each side), using width = length × charWidth. Otherwise it scrolls
                    // in a box of that width, one row high. Outside mode 1,
                    // victoryConditions[victoryCondition] is centred instead. stageIndex must be a valid
                    // index into victoryTexts.
                    if (GameScreen2.mode == 1) {
                        if (innerWidth - 4 >= GameScreen2.currentHero.victoryTexts[GameScreen.stageIndex].
                                length() * charWidth) {
                            drawTextAt(
                                    GameScreen2.currentHero.victoryTexts[GameScreen.stageIndex],
                                    panelX + (panelWidth - GameScreen2.currentHero.victoryTexts[GameScreen.stageIndex].
                                            length() * charWidth) / 2, ((
                                    ((panelY + 3)
                                            + images[22].getHeight() + 4 + 2)
                                            + icons[lordGeneral.headId].getHeight() + 2 + 3)
                                            + 3 * (images[42].getHeight() / 4 + 3) + images[42].getHeight() / 4 + offsetY), 0
                            );
                            break;
                        }
                        // too wide for one line
                        drawScrollingText(
                                innerWidth - 4, rowHeight,
                                GameScreen2.currentHero.victoryTexts[GameScreen.stageIndex],
                                innerX + 2, ((
                                (panelY + 3)
                                        + images[22].getHeight() + 4 + 2)
                                        + icons[lordGeneral.headId].getHeight() + 2 + 3)
                                        + 3 * (images[42].getHeight() / 4 + 3)
                                        + images[42].getHeight() / 4 + offsetY, 1, 0
                        );
                        break;
                    }
                    drawTextAt(
                            victoryConditions[victoryCondition],
                            panelX + (panelWidth - victoryConditions[victoryCondition].length() * charWidth) / 2, ((
                            ((panelY + 3)
                                    + images[22].getHeight() + 4 + 2) + icons[lordGeneral.headId].getHeight() + 2 + 3)
                            + 3 * (images[42].getHeight() / 4 + 3) + images[42].getHeight() / 4 + offsetY), 0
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
        int value = 0;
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

        drawTextAt(
                "主公信息",
                panelX + (panelWidth - 4 * charWidth) / 2, (panelY + 3) + (images[22].getHeight() - fontHeight) / 2, 0
        );

        // 3. Portrait with frame
        Soldier lordGeneral =
                generals[GameScreen2.selectedHero.roleId];

        // The portrait of the general at selectedHero.roleId, with a one-pixel outline box 37
        // pixels into the panel.
        drawFilledBox(
                panelX + 37, (panelY + 3) + images[22].getHeight() + 4 + 9,
                icons[lordGeneral.headId].getWidth() + 2, icons[lordGeneral.headId].getHeight() + 2, 0xF67C33
        );
        drawImageAt(
                icons[lordGeneral.headId],
                panelX + 38, (panelY + 3) + images[22].getHeight() +
                                4 + 10
        );
        // lord name
        drawTextAt(
                lordGeneral.name,
                (
                        (panelX + 37) + icons[lordGeneral.headId].getWidth() + 12), ((
                (panelY + 3)
                        + images[22].getHeight() + 4)
                        + 4 + 22
                ), 0
        );

        // 4. Six stat rows
        for (int i = 0; i < 6; i++) {
            // Rows are laid out upward from the panel bottom. The first starts at panelY +
            // panelHeight − 8% of panelHeight − 15 − images[29] height, so panelHeight 300 gives
            // panelY + 261 − that height.
            GameScreen.graphics.setClip(
                    (panelX + panelWidth * 28 / 100),
                    (
                            ((panelY + (panelHeight - (panelHeight << 3) / 100 - 15
                                    - images[29].getHeight())) + i * (3 + images[29].getHeight() / 6))), images[29].getWidth(), images[29].getHeight() / 6
            );
            // Same trick as the general panel: the clip moves one sixth-frame plus 3 per row while
            // the image moves only 3, so row i shows frame i of images[29]. The strip must hold
            // six equal frames in the order of the switch below.
            GameScreen.graphics.drawImage(
                    images[29],
                    (panelX + panelWidth * 28 / 100), (
                            ((panelY + (panelHeight - (panelHeight << 3) / 100 - 15 - images[29].getHeight()))
                                    + i * 3) + 0), 0
            );

            switch (i) {
                case 0:
                    value = GameScreen2.selectedHero.gold
                    ;
                    break;
                case 1:
                    value = GameScreen2.selectedHero.troops
                    ;
                    break;
                case 2:
                    value = GameScreen2.selectedHero.income
                    ;
                    break;
                case 3:
                    value = GameScreen2.selectedHero.totalGarrison
                    ;
                    break;
                case 4:
                    // A null ownedCities counts as 0 owned cities.
                    if (GameScreen2.selectedHero.ownedCities != null) {
                        if (GameScreen2.selectedHero.ownedCities.size() >= 0) {
                            value = GameScreen2.selectedHero.ownedCities.size();
                        }
                        break;
                    }
                    value = 0;
                    break;
                case 5:
                    value = GameScreen2.selectedHero.handCards.size()
                    ;
                    break;
                default:
                    break;
            }

            // Values end at 70% of the panel width and 5 pixels below each row's top.
            drawNumberRight(
                    value,
                    panelX + 70 * panelWidth / 100, ((
                    (panelY + (panelHeight - (panelHeight << 3) / 100 - 15
                            - images[29].getHeight()))
                            + i * (3 + images[29].getHeight() / 6)) + 5), 0, images[1], GameScreen.graphics
            );
        }
        // 5. Side arrows
        GameScreen.graphics.setClip(
                panelX + 11 - (GameScreen.frameCounter / 3) % 2,
                (
                        (panelY + 3) + images[22].getHeight() + 4
                                + ((panelHeight - 6 - images[22].getHeight() - 8 - images[30].getHeight()) / 2)), images[30].getWidth() / 2, images[30].getHeight()
        );
        // Left arrow: the left half of images[30], bobbing left with the frame counter.
        GameScreen.graphics.drawImage(
                images[30], panelX +
                        11 - (GameScreen.frameCounter / 3) % 2, ((panelY + 3) + images[22].getHeight() + 4
                        + ((panelHeight - 6 - images[22].getHeight() - 8 - images[30].getHeight()) / 2))
                        + 0, 0
        );
        GameScreen.graphics.setClip(
                (
                        (panelX + panelWidth) - 11 - images[30].getWidth() / 2) + (GameScreen.frameCounter / 3) % 2, (
                        ((panelY + 3) + images[22].getHeight() + 4
                                + ((panelHeight - 6 - images[22].getHeight() - 8 - images[30].getHeight()) / 2))), images[30].getWidth() / 2, images[30].getHeight()
        );
        // Right arrow: the image is drawn half its width left of the clip, so the right half
        // shows, and it bobs to the right.
        GameScreen.graphics.drawImage(
                images[30], (
                        ((panelX + panelWidth) - 11 - images[30].getWidth() / 2) + (GameScreen.frameCounter / 3) % 2)
                        - images[30].getWidth() / 2, ((
                        (
                                (panelY + 3) + images[22].getHeight() + 4) + ((panelHeight - 6
                                - images[22].getHeight() - 8 - images[30].getHeight())
                                / 2)) + 0), 0
        );
        drawArrowPair(
                panelX, (panelY + panelHeight) - images[48].getHeight() / 2,
                panelWidth
        );
    }
    static String[] scenarioNames;
    static byte[] bufferB;
    static byte[] bufferC;
    static byte[] bufferD;
    static byte[][] bufferE;

    /**
     * Draws the general panel: a title bar, a scrolling general list, and a lower box holding the
     * portrait and six stats. The upper box height is panelHeight - 6 - titleH - 8 - (portraitH +
     * 6) - 4. With panelHeight 300, titleH 20 and portraitH 40, that gives 216. The lower box then
     * starts at panelY + 247 and is 46 tall. GameScreen2.selectedGeneral must be set, and its headId must
     * index icons.
     */
    public static void drawGeneralList() {
        short stat = 0;
        drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);
        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, panelHeight - 6 - images[22].getHeight() - 8 - (icons[GameScreen2.selectedGeneral.headId].getHeight() + 6) - 4);
        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4 + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - (icons[GameScreen2.selectedGeneral.headId].getHeight() + 6) - 4),
                innerWidth, icons[GameScreen2.selectedGeneral.headId].getHeight() + 6);
        drawTextAt("\u6b66\u5c06\u4fe1\u606f", panelX + (panelWidth - (charWidth << 2)) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        drawFilledBox(2 + innerX, 3 + panelY + 2 + images[22].getHeight() + 4 + 4
                + (panelHeight - 6 - images[22].getHeight() - 8 - (icons[GameScreen2.selectedGeneral.headId].getHeight() + 6) - 4), icons[GameScreen2.selectedGeneral.headId].getWidth() + 2,
                icons[GameScreen2.selectedGeneral.headId].getHeight() + 2, 16153651);
        drawImageAt(icons[GameScreen2.selectedGeneral.headId], 3 + innerX,
                3 + panelY + 3 + images[22].getHeight() + 4 + 4
                + (panelHeight - 6 - images[22].getHeight() - 8 - (icons[GameScreen2.selectedGeneral.headId].getHeight() + 6) - 4));
        // statsX puts the stat block 6 pixels right of the portrait's width.
        int statsX = icons[GameScreen2.selectedGeneral.headId].getWidth() + 6;
        // six stats laid out in two columns of three
        for (int row = 0; row < 6; row++) {
            int columnX;
            // Rows 0–2 form the left column and rows 3–5 the right, 54 pixels over. row % 3 gives
            // the line, 15 pixels apart.
            if (row > 2) {
                columnX = 54;
            } else {
                columnX = 0;
            }
            switch (row) {
                case 0:
                    stat = GameScreen2.selectedGeneral.level;
                    break;
                case 1:
                    stat = GameScreen2.selectedGeneral.attack;
                    break;
                case 2:
                    stat = GameScreen2.selectedGeneral.defense;
                    break;
                case 3:
                    stat = GameScreen2.selectedGeneral.speed;
                    break;
                case 4:
                    stat = GameScreen2.selectedGeneral.range;
                    break;
                case 5:
                    stat = GameScreen2.selectedGeneral.accuracy;
                    break;
                default:
                    break;
            }
            GameScreen.graphics.setClip(innerX + columnX + statsX,
                    3 + panelY + 3 + images[22].getHeight() + 4 + 4
                    + (panelHeight - 6 - images[22].getHeight() - 8 - (icons[GameScreen2.selectedGeneral.headId].getHeight() + 6) - 4) + row % 3 * 15,
                    images[25].getWidth(), images[25].getHeight() / 6);
            // The clip moves 15 pixels per line but the image only 3, and the right column is
            // pulled up half the strip. With 12-pixel frames in a 72-pixel images[25], row r
            // therefore shows frame r.
            GameScreen.graphics.drawImage(images[25], innerX + columnX + statsX,
                    3 + panelY + 3 + images[22].getHeight() + 4 + 4
                    + (panelHeight - 6 - images[22].getHeight() - 8 - (icons[GameScreen2.selectedGeneral.headId].getHeight() + 6) - 4) + row % 3 * 3
                    - (row > 2 ? images[25].getHeight() / 2 : 0), 0);
            drawNumberRight(stat, innerX + columnX + 44 + statsX,
                    3 + panelY + 3 + images[22].getHeight() + 4 + 4
                    + (panelHeight - 6 - images[22].getHeight() - 8 - (icons[GameScreen2.selectedGeneral.headId].getHeight() + 6) - 4) + row % 3 * 15 + 4, 0, images[1],
                    GameScreen.graphics);
        }
        int rowCount;
        // generalList is read at row + scrollIndex, so scrollIndex + rows must not pass its size.
        if (visibleRows < GameScreen2.generalList.size()) {
            rowCount = visibleRows;
        } else {
            rowCount = GameScreen2.generalList.size();
        }
        for (int row = 0; row < rowCount; row++) {
            // The bar here is fontHeight tall, not rowHeight.
            if (row == GameScreen2.cursorIndex - scrollIndex) {
                fillRectColor(innerX + listOffsetX, panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY, innerWidth - 6, fontHeight, 15179305);
            }
            Soldier general = (Soldier) GameScreen2.generalList.elementAt(row + scrollIndex);
            drawTextAt(general.name, innerX + 27, panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY + 1, 0);
            int stateFrame;
            // The images[37] frame is 2 for location −1, 4 for 99 or 100, and 3 otherwise.
            switch (general.location) {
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
            GameScreen.graphics.setClip(innerX + innerWidth - images[37].getWidth() - images[24].getWidth() - 7,
                    panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY + (rowHeight - images[24].getHeight()) / 2,
                    images[25].getWidth(), images[25].getHeight());
            GameScreen.graphics.drawImage(images[24], innerX + innerWidth - images[37].getWidth() - images[24].getWidth() - 7,
                    panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY + (rowHeight - images[24].getHeight()) / 2, 0);
            GameScreen.graphics.setClip(innerX + innerWidth - listOffsetX - images[37].getWidth() - 2,
                    panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY + (rowHeight - images[37].getHeight() / 5) / 2,
                    images[37].getWidth(), images[37].getHeight() / 5);
            GameScreen.graphics.drawImage(images[37], innerX + innerWidth - listOffsetX - images[37].getWidth() - 2,
                    panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY - stateFrame * images[37].getHeight() / 5
                    + (rowHeight - images[37].getHeight() / 5) / 2, 0);
            GameScreen.graphics.setClip(3 + innerX, panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY + (rowHeight - images[19].getHeight() / 7) / 2,
                    images[19].getWidth(), images[19].getHeight() / 7);
            // The owner emblem steps a fixed 12 pixels per ownerId in images[19].
            GameScreen.graphics.drawImage(images[19], 3 + innerX,
                    panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY - general.ownerId * 12 + (rowHeight - images[19].getHeight() / 7) / 2,
                    0);
        }
        // bobbing scroll arrows above and below the list
        GameScreen.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 4 + 5 - GameScreen.frameCounter / 3 % 2,
                images[17].getWidth(), images[17].getHeight() / 2);
        GameScreen.graphics.drawImage(images[17], innerX + (innerWidth - images[17].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 4 + 5 - GameScreen.frameCounter / 3 % 2, 0);
        GameScreen.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2,
                panelY + 3 + images[22].getHeight() + 4 + (panelHeight - 10 - images[22].getHeight() - 8 - (icons[GameScreen2.selectedGeneral.headId].getHeight() + 6) - 4)
                - 5 + GameScreen.frameCounter / 3 % 2, images[17].getWidth(), images[17].getHeight() / 2);
        GameScreen.graphics.drawImage(images[17], innerX + (innerWidth - images[17].getWidth()) / 2,
                panelY + 3 + images[22].getHeight() + 4 + (panelHeight - 10 - images[22].getHeight() - 8 - (icons[GameScreen2.selectedGeneral.headId].getHeight() + 6) - 4)
                - 5 - images[17].getHeight() / 2 + GameScreen.frameCounter / 3 % 2, 0);
        drawArrowPair(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
    }

    /**
     * Same layout as the general panel, but the lower box is a fixed 43 px tall. The focused city's
     * cityInfo is read only when its frame is not -1.
     */
    public static void drawCityInfo() {
        int value = 0;
        drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);
        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, panelHeight - 6 - images[22].getHeight() - 8 - 43 - 4);
        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4 + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - 43 - 4), innerWidth, 43);
        drawTextAt("\u57ce\u6c60\u4fe1\u606f", panelX + (panelWidth - (charWidth << 2)) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        // four city values in a 2x2 grid; entries with frame -1 show zero
        for (int cell = 0; cell < 4; cell++) {
            int rowOffset;
            if (cell > 1) {
                rowOffset = 15;
            } else {
                rowOffset = 0;
            }
            switch (cell) {
                case 0:
                    if (GameScreen2.focusCity.frame == -1) {
                        value = 0;
                        break;
                    }
                    // Cells 0 and 3 show garrison and food straight from cityInfo.
                    value = GameScreen2.focusCity.cityInfo.garrison;
                    break;
                case 1:
                    if (GameScreen2.focusCity.frame == -1) {
                        value = 0;
                        break;
                    }
                    // Each redraw recomputes the soldier count and writes it back into
                    // cityInfo.production before showing it.
                    GameScreen2.focusCity.cityInfo.production = getCityProduction(GameScreen2.focusCity);
                    value = GameScreen2.focusCity.cityInfo.production;
                    break;
                case 2:
                    if (GameScreen2.focusCity.frame == -1) {
                        value = 0;
                        break;
                    }
                    // Cell 2 shows the marker's index field.
                    value = GameScreen2.focusCity.index;
                    break;
                case 3:
                    if (GameScreen2.focusCity.frame == -1) {
                        value = 0;
                        break;
                    }
                    value = GameScreen2.focusCity.cityInfo.food;
                    break;
                default:
                    break;
            }
            GameScreen.graphics.setClip(innerX + 4 + cell % 2 * 79,
                    panelY + 3 + images[22].getHeight() + 4 + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - 43 - 4) + 6 + rowOffset,
                    images[8].getWidth(), images[8].getHeight() / 5);
            GameScreen.graphics.drawImage(images[8], innerX + 4 + cell % 2 * 79,
                    panelY + 3 + images[22].getHeight() + 4 + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - 43 - 4) + 6 + rowOffset
                    - images[8].getHeight() / 5 * (cell + 1), 0);
            drawNumberRight(value, innerX + 75 + cell % 2 * 81,
                    panelY + 3 + images[22].getHeight() + 4 + 4 + (panelHeight - 6 - images[22].getHeight() - 8 - 43 - 4) + 11 + rowOffset, 0,
                    images[1], GameScreen.graphics);
        }
        int rowCount;
        // cityList must be non-null. Rows are min(visibleRows, size), read from scrollIndex.
        if (visibleRows < GameScreen2.cityList.size()) {
            rowCount = visibleRows;
        } else {
            rowCount = GameScreen2.cityList.size();
        }
        for (int row = 0; row < rowCount; row++) {
            if (row == GameScreen2.cursorIndex - scrollIndex) {
                fillRectColor(innerX + listOffsetX, panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY, innerWidth - 6, fontHeight, 15179305);
            }
            CityMarker city = (CityMarker) GameScreen2.cityList.elementAt(row + scrollIndex);
            // Only entries whose frame is not -1 have cityInfo; other rows show their own name and
            // no rank or flag.
            if (city.frame != -1) {
                // Badges here are inset by listOffsetX from the inner box's right edge.
                drawTextAt(city.cityInfo.name, innerX + 29, panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY, 0);
                GameScreen.graphics.setClip(innerX + innerWidth - 42 - listOffsetX,
                        panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY + (fontHeight - images[7].getHeight() / 4) / 2,
                        images[7].getWidth(), images[7].getHeight() / 4);
                GameScreen.graphics.drawImage(images[7], innerX + innerWidth - 42 - listOffsetX,
                        panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY - (3 - city.cityInfo.rank) * images[7].getHeight() / 4
                        + (fontHeight - images[7].getHeight() / 4) / 2, 0);
                GameScreen.graphics.setClip(3 + innerX,
                        panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY + (fontHeight - images[19].getHeight() / 7) / 2,
                        images[19].getWidth(), images[19].getHeight() / 7);
                GameScreen.graphics.drawImage(images[19], 3 + innerX,
                        panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY - city.cityInfo.ownerId * 12
                        + (fontHeight - images[19].getHeight() / 7) / 2, 0);
            } else {
                drawTextAt(city.name, innerX + 29, panelY + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY, 0);
            }
            GameScreen.graphics.setClip(innerX + innerWidth - 14 - listOffsetX,
                    panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY + (fontHeight - images[9].getHeight() / 3) / 2,
                    images[9].getWidth(), images[9].getHeight() / 3);
            // city.sizeTier picks one of the three frames of images[9], so it is expected to be 0, 1
            // or 2.
            GameScreen.graphics.drawImage(images[9], innerX + innerWidth - 14 - listOffsetX,
                    panelY + 3 + images[22].getHeight() + 4 + 13 + row * rowHeight + listOffsetY - city.sizeTier * images[9].getHeight() / 3
                    + (fontHeight - images[9].getHeight() / 3) / 2, 0);
            GameScreen.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 4 + 5 - GameScreen.frameCounter / 3 % 2,
                    images[17].getWidth(), images[17].getHeight() / 2);
            GameScreen.graphics.drawImage(images[17], innerX + (innerWidth - images[17].getWidth()) / 2, panelY + 6 + images[22].getHeight() + 4 + 5 - GameScreen.frameCounter / 3 % 2,
                    0);
            GameScreen.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2,
                    panelY + 3 + images[22].getHeight() + 4 + (panelHeight - 10 - images[22].getHeight() - 8 - 43 - 4) - 5 + GameScreen.frameCounter / 3 % 2,
                    images[17].getWidth(), images[17].getHeight() / 2);
            GameScreen.graphics.drawImage(images[17], innerX + (innerWidth - images[17].getWidth()) / 2,
                    panelY + 3 + images[22].getHeight() + 4 + (panelHeight - 10 - images[22].getHeight() - 8 - 43 - 4) - 5
                    - images[17].getHeight() / 2 + GameScreen.frameCounter / 3 % 2, 0);
        }
        drawArrowPair(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
    }

    public static void drawSaveSlots() {
        String slotNumber = null;
        drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);
        // States 43 and 5 take the second title string, and every other state the first.
        drawTextAt(GameScreen.state != 43 && GameScreen.state != 5 ? "\u5b58\u50a8\u8fdb\u5ea6" : "\u8bfb\u53d6\u8fdb\u5ea6", panelX + (panelWidth - (charWidth << 2)) / 2,
                panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        // Draws visibleRows slots regardless of slotCount, reading the slot arrays at row +
        // scrollIndex, so visibleRows + scrollIndex must not exceed slotCount. Each row is 48
        // pixels high with a 46-pixel box.
        for (int row = 0; row < visibleRows; row++) {
            if (row == GameScreen2.cursorIndex - scrollIndex) {
                fillHighlight(panelX + listOffsetX, panelY + 3 + images[22].getHeight() + 10 + row * 48 + listOffsetY, innerWidth, 46);
            } else {
                fillPanel(panelX + listOffsetX, panelY + 3 + images[22].getHeight() + 10 + row * 48 + listOffsetY, innerWidth, 46);
            }
            // A slot counts as filled only when both slotTypes and slotLevels hold something other
            // than -1. The four slot arrays are parallel, indexed by slot. slotTypes indexes
            // generals and slotLevels indexes areaNames. slotFlags picks one of the two frames of
            // images[44], and slotPositions holds the year and month per slot.
            if (slotLordIds[row + scrollIndex] != -1 && slotMapIds[row + scrollIndex] != -1) {
                Soldier lordGeneral = generals[slotLordIds[row + scrollIndex]];
                byte mapId = slotMapIds[row + scrollIndex];
                int x = panelX + listOffsetX;
                // A filled row steps by icon height + 8, which matches the 48 pixels of empty rows
                // when portraits are 40 pixels tall.
                int y = panelY + 3 + images[22].getHeight() + 10 + row * (icons[lordGeneral.headId].getHeight() + 6 + 2) + listOffsetY;
                byte mode = slotModes[row + scrollIndex];
                byte year = slotDates[row + scrollIndex][0];
                byte month = slotDates[row + scrollIndex][1];
                drawFilledBox(x + 2, y + 2, icons[lordGeneral.headId].getWidth() + 2, icons[lordGeneral.headId].getHeight() + 2, 16153651);
                GameScreen.graphics.setClip(x + 3, y + 3, icons[lordGeneral.headId].getWidth(), icons[lordGeneral.headId].getHeight());
                GameScreen.graphics.drawImage(icons[lordGeneral.headId], x + 3, y + 3, 0);
                GameScreen.graphics.setClip(x + 3, y + 3, images[19].getWidth(), images[19].getHeight() / 7);
                // The images[19] frame is the lord general's ownerId.
                GameScreen.graphics.drawImage(images[19], x + 3, y + 3 - lordGeneral.ownerId * images[19].getHeight() / 7, 0);
                // The map name is centred in a 107-px field. Four characters at 12 px each
                // leave an offset of (107 - 48) / 2 = 29.
                drawTextAt(areaNames[mapId], x + 3 + icons[lordGeneral.headId].getWidth() + 3 + (107 - areaNames[mapId].length() * charWidth) / 2, y + 3, 0);
                GameScreen.graphics.setClip(x + 3 + icons[lordGeneral.headId].getWidth() + 3, y + 3 + fontHeight + 2, images[44].getWidth(),
                        images[44].getHeight() / 2);
                GameScreen.graphics.drawImage(images[44], x + 3 + icons[lordGeneral.headId].getWidth() + 3, y + 3 + fontHeight + 2 - mode * images[44].getHeight() / 2,
                        0);
                // two two-digit numbers, zero-padded
                for (int part = 0; part < 2; part++) {
                    // images[43] frames are 12 pixels tall. The first box shows frame 1 and the
                    // second frame 2.
                    GameScreen.graphics.setClip(x + 3 + icons[lordGeneral.headId].getWidth() + 3 + images[44].getWidth() + 13 + (part == 0 ? 0 : 28),
                            y + 3 + fontHeight + 2, images[43].getWidth(), 12);
                    GameScreen.graphics.drawImage(images[43],
                            x + 3 + icons[lordGeneral.headId].getWidth() + 3 + images[44].getWidth() + 13 + (part == 0 ? 0 : 28),
                            y + 3 + fontHeight + 2 - (part == 0 ? 12 : 24), 0);
                    if (part == 0) {
                        // A year below 10 gets a 0 ending 5 pixels before the year's right edge,
                        // so 7 shows as 07 when glyphs are 5 pixels wide.
                        if (year / 10 <= 0) {
                            drawNumberRight(0, x + 3 + icons[lordGeneral.headId].getWidth() + 3 + images[44].getWidth() + 13 - 5, y + 3 + fontHeight + 2 + 3, 0,
                                    images[1], GameScreen.graphics);
                            drawNumberRight(year, x + 3 + icons[lordGeneral.headId].getWidth() + 3 + images[44].getWidth() + 13, y + 3 + fontHeight + 2 + 3, 0,
                                    images[1], GameScreen.graphics);
                        } else {
                            drawNumberRight(year, x + 3 + icons[lordGeneral.headId].getWidth() + 3 + images[44].getWidth() + 13, y + 3 + fontHeight + 2 + 3, 0,
                                    images[1], GameScreen.graphics);
                        }
                    } else {
                        // The month is drawn either way, with a padding 0 first when it is below
                        // 10.
                        if (month / 10 <= 0) {
                            drawNumberRight(0, x + 3 + icons[lordGeneral.headId].getWidth() + 3 + images[44].getWidth() + 13 + 28 - 5,
                                    y + 3 + fontHeight + 2 + 3, 0, images[1], GameScreen.graphics);
                        }
                        drawNumberRight(month, x + 3 + icons[lordGeneral.headId].getWidth() + 3 + images[44].getWidth() + 13 + 28, y + 3 + fontHeight + 2 + 3, 0,
                                images[1], GameScreen.graphics);
                    }
                }
                // The arrow pair is drawn here for each filled row and once more after the loop,
                // always at the same spot.
                drawArrowPair(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
            } else {
                // An empty slot shows a fixed prefix followed by one of six strings chosen by slot
                // index, plus an empty 42-pixel box. An index above 5 reuses the string left from
                // an earlier row, or appends null if there is none.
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
                drawTextAt(new StringBuffer("\u5b58\u6863").append(slotNumber).toString(), panelX + listOffsetX + 3 + 40 + 3 + (innerWidth - 40 - 3 - 3 * charWidth) / 2,
                        panelY + 3 + images[22].getHeight() + 10 + row * 48 + listOffsetY + (46 - fontHeight) / 2, 0);
                drawFilledBox(panelX + listOffsetX + 2, panelY + 3 + images[22].getHeight() + 10 + row * 48 + listOffsetY + 2, 42, 42, 16153651);
            }
        }
        // Scroll arrows at the top and bottom of the panel, using the upper and lower halves of
        // images[17] and bobbing in opposite directions.
        GameScreen.graphics.setClip(panelX + (panelWidth - images[17].getWidth()) / 2, panelY + 3 + images[22].getHeight() + 5 - GameScreen.frameCounter / 3 % 2, images[17].getWidth(),
                images[17].getHeight() / 2);
        GameScreen.graphics.drawImage(images[17], panelX + (panelWidth - images[17].getWidth()) / 2, panelY + 3 + images[22].getHeight() + 5 - GameScreen.frameCounter / 3 % 2, 0);
        GameScreen.graphics.setClip(panelX + (panelWidth - images[17].getWidth()) / 2, panelY + panelHeight - 11 + GameScreen.frameCounter / 3 % 2, images[17].getWidth(),
                images[17].getHeight() / 2);
        GameScreen.graphics.drawImage(images[17], panelX + (panelWidth - images[17].getWidth()) / 2, panelY + panelHeight - 11 - images[17].getHeight() / 2 + GameScreen.frameCounter / 3 % 2, 0);
        drawArrowPair(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
    }

    public static void drawCardShop() {
        // Card shop front: the portrait icons[26], a wrapped greeting, two fixed option rows, and
        // the hero's counters in the images[26] footer.
        drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);
        drawTextAt("\u5361\u7247\u5c4b", panelX + (panelWidth - charWidth * 3) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        // The upper box is the icon height + 12 tall. The option rows below start at a fixed 52 +
        // 4, which matches when the icon is 40 pixels tall.
        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, icons[26].getHeight() + 12);
        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4 + (icons[26].getHeight() + 12) + 4, innerWidth,
                panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - (icons[26].getHeight() + 12));
        GameScreen.graphics.setClip(panelX + 3, panelY + panelHeight - 3 - images[26].getHeight(), images[26].getWidth(), images[26].getHeight());
        GameScreen.graphics.drawImage(images[26], panelX + 3, panelY + panelHeight - 3 - images[26].getHeight(), 0);
        // The clip is reset before drawFilledBox, which does not set its own clip.
        GameScreen.graphics.setClip(0, 0, 240, 320);
        drawFilledBox(innerX + 3, panelY + 3 + images[22].getHeight() + 9, icons[26].getWidth() + 2, icons[26].getHeight() + 2, 16484933);
        drawImageAt(icons[26], innerX + 4, panelY + 3 + images[22].getHeight() + 10);
        // Direction 0 wraps the greeting beside the portrait and scrolls it upward if it has more
        // lines than the box holds.
        drawScrollingText(innerWidth - 6 - icons[26].getWidth() - 3, icons[26].getHeight(), shopGreetings[1], innerX + 3 + icons[26].getWidth() + 3,
                panelY + 3 + images[22].getHeight() + 9, 0, 0);
        // A row is highlighted only when cursorIndex is 0 or 1.
        for (int option = 0; option < 2; option++) {
            // Both labels are drawn on every pass; the loop only decides which row gets the
            // highlight, so cursorIndex 0 or 1 lights a row.
            if (option == GameScreen2.cursorIndex) {
                fillRectColor(innerX + listOffsetX, panelY + 3 + images[22].getHeight() + 4 + 52 + 4 + option * rowHeight + listOffsetY, innerWidth - 8, rowHeight, 15179305);
            }
            drawTextAt("\u8d2d\u4e70\u5361\u7247", innerX + listOffsetX + 10, panelY + 3 + images[22].getHeight() + 4 + 52 + 4 + listOffsetY + 1, 0);
            drawTextAt("\u5356\u51fa\u5361\u7247", innerX + listOffsetX + 10, panelY + 3 + images[22].getHeight() + 4 + 52 + 4 + rowHeight + listOffsetY + 1, 0);
        }
        int unused = 0;
        // Footer counters: gold and troops on the top line, item and hand-card counts 16 pixels
        // lower, right-aligned 76 pixels apart.
        for (int cell = 0; cell < 4; cell++) {
            int rowOffset;
            if (cell > 1) {
                rowOffset = 16;
            } else {
                rowOffset = 0;
            }
            int value;
            switch (cell) {
                case 0:
                    value = GameScreen2.currentHero.gold;
                    break;
                case 1:
                    value = GameScreen2.currentHero.troops;
                    break;
                case 2:
                    value = GameScreen2.currentHero.items.size();
                    break;
                default:
                    value = GameScreen2.currentHero.handCards.size();
                    break;
            }
            drawNumberRight(value, panelX + 3 + 73 + cell % 2 * 76, panelY + panelHeight - 3 - images[26].getHeight() + 10 + rowOffset, 0, images[1], GameScreen.graphics);
        }
        drawArrowPair(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
    }
    private static String[] descriptions;
    private static String[] aboutLines;
    static short[][][] mapLayoutsA;
    static short[][][] mapLayers;

    public static void drawCardTradeScreen() {
        drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);
        String title;
        // State 50 is buying from GameScreen2.cardDeck; every other state sells from the hero's
        // items. Both lists must hold MonsterType entries.
        if (GameScreen.state == 50) {
            title = "\u8d2d\u4e70\u5361\u7247";
        } else {
            title = "\u5356\u51fa\u5361\u7247";
        }

        drawTextAt(title,
                panelX
                        + (panelWidth - (PanelRenderer.charWidth << 2)) / 2,
                panelY
                        + 3
                        + (PanelRenderer.images[22].getHeight() - PanelRenderer.fontHeight)
                        / 2, 0);

        GameScreen.graphics.setClip(panelX + 3, panelY + panelHeight - 3
                - PanelRenderer.images[26].getHeight(), PanelRenderer.images[26]
                .getWidth(), PanelRenderer.images[26].getHeight());
        GameScreen.graphics.drawImage(PanelRenderer.images[26], panelX + 3,
                panelY + panelHeight - 3
                        - PanelRenderer.images[26].getHeight(), 0);

        fillPanel(
                innerX,
                panelY + 3 + PanelRenderer.images[22].getHeight() + 4,
                innerWidth,
                panelHeight
                        - 6
                        - PanelRenderer.images[22].getHeight()
                        - PanelRenderer.images[26].getHeight() - 12
                        - PanelRenderer.rowHeight);

        fillPanel(
                innerX,
                panelY + 3
                        + PanelRenderer.images[22].getHeight()
                        + 4
                        + (panelHeight - 6
                                - PanelRenderer.images[22].getHeight()
                                - PanelRenderer.images[26].getHeight() - 12 - PanelRenderer.rowHeight)
                        + 4, innerWidth, PanelRenderer.rowHeight);

        int count;
        // The row count is min(visibleRows, size) of whichever list the state selects.
        if (GameScreen.state == 50) {
            if (PanelRenderer.visibleRows < GameScreen2.cardDeck.size()) {
                count = PanelRenderer.visibleRows;
            } else {
                count = GameScreen2.cardDeck.size();
            }
        } else if (PanelRenderer.visibleRows < GameScreen2.currentHero.items
                .size()) {
            count = PanelRenderer.visibleRows;
        } else {
            count = GameScreen2.currentHero.items.size();
        }

        for (int row = 0; row < count; row++) {
            MonsterType card;
            if (GameScreen.state == 50) {
                card = (MonsterType) GameScreen2.cardDeck
                        .elementAt(row + PanelRenderer.scrollIndex);
            } else {
                card = (MonsterType) GameScreen2.currentHero.items
                        .elementAt(row + PanelRenderer.scrollIndex);
            }
            // The selected row's description scrolls sideways in the one-row strip just above the
            // footer.
            if (row == GameScreen2.cursorIndex - PanelRenderer.scrollIndex) {
                PanelRenderer.fillRectColor(
                        innerX + PanelRenderer.listOffsetX,
                        panelY
                                + 3
                                + PanelRenderer.images[22].getHeight()
                                + 4
                                + row * PanelRenderer.rowHeight
                                + PanelRenderer.listOffsetY + 4,
                        innerWidth - 8, PanelRenderer.rowHeight, 0xe79e29);

                PanelRenderer.drawScrollingText(
                        innerWidth - 4,
                        PanelRenderer.rowHeight,
                        card.description,
                        innerX + 2,
                        panelY + panelHeight - 3
                                - PanelRenderer.images[26].getHeight() - 4
                                - PanelRenderer.rowHeight + 1, 1, 0);
            }
            // Names start 13% of the panel width into the inner box. The coin icon sits at 55% of
            // the inner width, and the price ends 45 pixels after it.
            PanelRenderer.drawTextAt(
                    card.name,
                    innerX + panelWidth * 13 / 100,
                    panelY
                            + 3
                            + PanelRenderer.images[22].getHeight()
                            + 4
                            + row * PanelRenderer.rowHeight
                            + PanelRenderer.listOffsetY + 1 + 4, 0);

            GameScreen.graphics.setClip(
                    innerX + 55 * innerWidth / 100,
                    panelY
                            + 3
                            + PanelRenderer.images[22].getHeight()
                            + 4
                            + row * PanelRenderer.rowHeight
                            + PanelRenderer.listOffsetY
                            + (PanelRenderer.fontHeight - PanelRenderer.images[13]
                                    .getHeight()) / 2 + 4,
                    PanelRenderer.images[13].getWidth(),
                    PanelRenderer.images[13].getHeight());

            GameScreen.graphics.drawImage(PanelRenderer.images[13], innerX
                    + 55 * innerWidth / 100, panelY + 3
                    + PanelRenderer.images[22].getHeight() + 4 + row
                    * PanelRenderer.rowHeight + PanelRenderer.listOffsetY
                    + (PanelRenderer.fontHeight - PanelRenderer.images[13].getHeight())
                    / 2 + 4, 0);

            // When not buying (state 50), the shown number is price / 2 with integer truncation. For
            // example, price 75 shows 37.
            PanelRenderer.drawNumberRight(
                    GameScreen.state == 50 ? (int) card.price
                            : (int) card.price / 2, innerX + 55
                            * innerWidth / 100 + 45, panelY + 3
                            + PanelRenderer.images[22].getHeight() + 4 + row
                            * PanelRenderer.rowHeight + 5
                            + PanelRenderer.listOffsetY
                            + (PanelRenderer.fontHeight - PanelRenderer.images[13].getHeight())
                            / 2 + 4, 0, PanelRenderer.images[1],
                    GameScreen.graphics);
        }

        int value = 0;
        // Four counters in a 2x2 grid inside the footer. slot % 2 picks the column, 76 pixels
        // apart. slot > 1 moves the second pair 16 pixels down. Cases 0 and 1 are gold and troops
        // on top; cases 2 and 3 are item and hand-card counts below.
        for (int slot = 0; slot < 4; slot++) {
            int yOffset;
            if (slot > 1) {
                yOffset = 16;
            } else {
                yOffset = 0;
            }

            switch (slot) {
            case 0:
                value = GameScreen2.currentHero.gold;
                break;
            case 1:
                value = GameScreen2.currentHero.troops;
                break;
            case 2:
                value = GameScreen2.currentHero.items.size();
                break;
            case 3:
                value = GameScreen2.currentHero.handCards.size();
                break;
            default:
                break;
            }

            PanelRenderer.drawNumberRight(value, panelX + 3 + 73 + slot % 2
                    * 76, panelY + panelHeight - 3
                    - PanelRenderer.images[26].getHeight() + 10 + yOffset, 0,
                    PanelRenderer.images[1], GameScreen.graphics);
        }

        // Upper and lower halves of images[17] bob as scroll arrows above and below the list.
        GameScreen.graphics.setClip(
                innerX + (innerWidth - PanelRenderer.images[17].getWidth()) / 2,
                panelY + 3 + PanelRenderer.images[22].getHeight() + 6
                        - GameScreen.frameCounter / 3 % 2,
                PanelRenderer.images[17].getWidth(),
                PanelRenderer.images[17].getHeight() / 2);

        GameScreen.graphics.drawImage(
                PanelRenderer.images[17],
                innerX + (innerWidth - PanelRenderer.images[17].getWidth()) / 2,
                panelY + 3 + PanelRenderer.images[22].getHeight() + 6
                        - GameScreen.frameCounter / 3 % 2, 0);

        GameScreen.graphics.setClip(
                innerX + (innerWidth - PanelRenderer.images[17].getWidth()) / 2,
                panelY
                        + 3
                        + PanelRenderer.images[22].getHeight()
                        + 4
                        + (panelHeight - 6
                                - PanelRenderer.images[22].getHeight()
                                - PanelRenderer.images[26].getHeight() - 12 - PanelRenderer.rowHeight)
                        - 7 + GameScreen.frameCounter / 3 % 2,
                PanelRenderer.images[17].getWidth(),
                PanelRenderer.images[17].getHeight() / 2);

        GameScreen.graphics.drawImage(PanelRenderer.images[17], innerX
                + (innerWidth - PanelRenderer.images[17].getWidth()) / 2,
                panelY
                        + 3
                        + PanelRenderer.images[22].getHeight()
                        + 4
                        + (panelHeight - 6
                                - PanelRenderer.images[22].getHeight()
                                - PanelRenderer.images[26].getHeight() - 12 - PanelRenderer.rowHeight)
                        - 7 - PanelRenderer.images[17].getHeight() / 2
                        + GameScreen.frameCounter / 3 % 2, 0);

        drawArrowPair(panelX, panelY + panelHeight
                - PanelRenderer.images[48].getHeight() / 2, panelWidth);
    }

    public static void drawNoSpaceDialog() {

        // A plain box with no title bar, 128 pixels below panelY and two font lines + 8 tall, with
        // its message centred as four characters. drawNoMoneyDialog uses the same layout.
        drawFramedBox(panelX, panelY + 128, panelWidth, 2
                * PanelRenderer.fontHeight + 8, false);

        fillPanel(innerX, panelY + 3 + 4 + 128, innerWidth, 2
                * PanelRenderer.fontHeight - 6);

        drawTextAt("\u7a7a\u95f4\u4e0d\u8db3", innerX
                + (innerWidth - (PanelRenderer.charWidth << 2)) / 2, panelY
                + 4 + 128 + (2 * PanelRenderer.fontHeight - 6 - PanelRenderer.fontHeight)
                / 2, 0);
    }

    public static void drawNoMoneyDialog() {
        drawFramedBox(panelX, panelY + 128, panelWidth, 2
                * PanelRenderer.fontHeight + 8, false);

        fillPanel(innerX, panelY + 3 + 4 + 128, innerWidth, 2
                * PanelRenderer.fontHeight - 6);

        drawTextAt("\u91d1\u94b1\u4e0d\u8db3", innerX
                + (innerWidth - (PanelRenderer.charWidth << 2)) / 2, panelY
                + 4 + 128 + (2 * PanelRenderer.fontHeight - 6 - PanelRenderer.fontHeight)
                / 2, 0);
    }

    public static void drawTitleScreen() {
        // Clears to black, draws bgImages[2] at the top-left and paints the menu preview.
        GameScreen.graphics.setColor(0x000000);
        GameScreen.graphics.fillRect(0, 0, 240, 320);
        GameScreen.graphics.drawImage(PanelRenderer.bgImages[2], 0, 0, 0);

        MenuScreen.paintPreview();
        // In states 140 and 141 the seven-button bar is skipped.
        if (GameScreen.state == 140 || GameScreen.state == 141) {
            return;
        }
        // bgImages[0] is a horizontal strip of seven buttons, placed with 2-pixel gaps and centred
        // as a group of width + 12 around x 120. The button at menuIndex is raised 10 pixels.
        for (int index = 0; index < 7; index++) {
            if (index == GameScreen2.menuIndex) {
                PanelRenderer.drawImageClipped(
                        120 - (PanelRenderer.bgImages[0].getWidth() + 12) / 2 + index
                                * (PanelRenderer.bgImages[0].getWidth() / 7 + 2), 320
                                - PanelRenderer.bgImages[0].getHeight() - 10 - 10,
                        PanelRenderer.bgImages[0].getWidth() / 7,
                        PanelRenderer.bgImages[0].getHeight(),
                        PanelRenderer.bgImages[0], index
                                * PanelRenderer.bgImages[0].getWidth() / 7, 0,
                        GameScreen.graphics);
            } else {
                PanelRenderer.drawImageClipped(
                        120 - (PanelRenderer.bgImages[0].getWidth() + 12) / 2 + index
                                * (PanelRenderer.bgImages[0].getWidth() / 7 + 2), 320
                                - PanelRenderer.bgImages[0].getHeight() - 10,
                        PanelRenderer.bgImages[0].getWidth() / 7,
                        PanelRenderer.bgImages[0].getHeight(),
                        PanelRenderer.bgImages[0], index
                                * PanelRenderer.bgImages[0].getWidth() / 7, 0,
                        GameScreen.graphics);
            }
        }

    }

    public static void drawChooseHostScreen() {
        // Lord picker: the emblem and animated sprite of MenuScreen.pieces[cursorIndex] in the
        // upper box, bobbing arrows on each side, and the piece's description wrapped below.
        drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);

        drawTextAt("\u9009\u62e9\u4e3b\u516c", panelX
                + (panelWidth - (PanelRenderer.charWidth << 2)) / 2, panelY + 3
                + (PanelRenderer.images[22].getHeight() - PanelRenderer.fontHeight) / 2, 0);

        fillPanel(
                innerX,
                panelY + 3 + PanelRenderer.images[22].getHeight() + 4,
                innerWidth,
                50 + PanelRenderer.images[40].getHeight() / 8 + 8 + 4 + 4);

        fillPanel(
                innerX,
                panelY
                        + 3
                        + PanelRenderer.images[22].getHeight()
                        + 4
                        + (50 + PanelRenderer.images[40].getHeight() / 8 + 8
                                + 4 + 4) + 4,
                innerWidth,
                panelHeight
                        - (6
                                + PanelRenderer.images[22].getHeight()
                                + 12
                                + 50
                                + PanelRenderer.images[40].getHeight() / 8
                                + 8 + 4 + 4));

        GameScreen.graphics.setClip(120 - PanelRenderer.images[40].getWidth()
                / 2, panelY + 3 + PanelRenderer.images[22].getHeight() + 4
                + (50 + PanelRenderer.images[40].getHeight() / 8 + 8 + 4 + 4)
                - PanelRenderer.images[40].getHeight() / 8 - 3,
                PanelRenderer.images[40].getWidth(),
                PanelRenderer.images[40].getHeight() / 8);

        // The emblem frame is typeId + 1, so frame 0 of images[40] is never shown here, and typeId
        // must stay at most 6.
        GameScreen.graphics.drawImage(PanelRenderer.images[40], 120
                - PanelRenderer.images[40].getWidth() / 2, panelY + 3
                + PanelRenderer.images[22].getHeight() + 4
                + (50 + PanelRenderer.images[40].getHeight() / 8 + 8 + 4 + 4)
                - (MenuScreen.pieces[GameScreen2.cursorIndex].typeId + 1)
                * PanelRenderer.images[40].getHeight() / 8 - 3, 0);

        // The sprite is drawn at x 120, 54 pixels into the upper box, using the piece's own
        // spriteIndex.
        MenuScreen.pieces[GameScreen2.cursorIndex].drawSprite(
                RichRole.spriteSets,
                MenuScreen.pieces[GameScreen2.cursorIndex].spriteIndex,
                120,
                panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 54);

        GameScreen.graphics.setClip(90 - GameScreen.frameCounter / 3 % 2, panelY
                + 3
                + PanelRenderer.images[22].getHeight() + 4 + 24 + 10, PanelRenderer.images[30]
                .getWidth() / 2, PanelRenderer.images[30].getHeight());

        // Left arrow: the left half of images[30] at x 90, bobbing left.
        GameScreen.graphics.drawImage(PanelRenderer.images[30], 90
                - GameScreen.frameCounter / 3 % 2, panelY
                + 3
                + PanelRenderer.images[22].getHeight() + 4 + 24 + 10, 0);

        GameScreen.graphics.setClip(150 - PanelRenderer.images[30].getWidth()
                / 2 + GameScreen.frameCounter / 3 % 2, panelY + 3
                + PanelRenderer.images[22].getHeight() + 4 + 24 + 10, PanelRenderer.images[30]
                .getWidth() / 2, PanelRenderer.images[30].getHeight());

        // Right arrow: the clip starts at 150 − w/2 and the image a full width left of 150, so its
        // right half shows, bobbing right.
        GameScreen.graphics.drawImage(PanelRenderer.images[30], 150
                - (PanelRenderer.images[30].getWidth() / 2 << 1)
                + GameScreen.frameCounter / 3 % 2, panelY + 3
                + PanelRenderer.images[22].getHeight() + 4 + 24 + 10, 0);

        PanelRenderer
                .drawScrollingText(
                        innerWidth - 6,
                        panelHeight
                                - (6
                                        + PanelRenderer.images[22].getHeight()
                                        + 12
                                        + 50
                                        + PanelRenderer.images[40].getHeight() / 8
                                        + 8 + 4 + 4) - 6,
                        MenuScreen.pieces[GameScreen2.cursorIndex].description,
                        innerX + 3,
                        panelY
                                + 3
                                + PanelRenderer.images[22].getHeight()
                                + 4
                                + (50 + PanelRenderer.images[40].getHeight() / 8 + 8
                                        + 4 + 4) + 4 + 3, 0, 0);

        drawArrowPair(panelX,
                panelY + panelHeight - PanelRenderer.images[48].getHeight() / 2,
                panelWidth);
    }
    
      public static void drawGameSettings() {
            drawFramedBox(panelX, panelY, panelWidth,panelHeight, true);
            // A box two rows + 8 tall, centred vertically below the title bar.
            fillPanel(innerX, panelY+images[22].getHeight()+3+(panelHeight-(rowHeight*2+8+6+images[22].getHeight()))/2, innerWidth, rowHeight*2+8);
            drawTextAt("\u6e38\u620f\u8bbe\u7f6e", panelX+(panelWidth-charWidth*4)/2, panelY+3+(images[22].getHeight()-fontHeight)/2, 0);
            fillRectColor(innerX+listOffsetX,panelY+images[22].getHeight()+3+(panelHeight-(rowHeight*2+8+6+images[22].getHeight()))/2+listOffsetY+GameScreen2.cursorIndex*rowHeight, innerWidth-(listOffsetX*2), fontHeight, 0xe79e29);
            // Both option strings are drawn every time, and cursorIndex 0 or 1 picks the
            // highlighted one.
            for(int i=0;i<2;i++){
              String opt=null;
              switch(i){
                case 0:
                  opt = "\u97F3\u6548   \u5F00"; 
                  break;
                case 1:
                  opt = "\u97F3\u6548   \u5173"; 
                  break;
              }
              drawTextAt(opt,innerX+(innerWidth-charWidth*4)/2+listOffsetX,panelY+images[22].getHeight()+3+(panelHeight-(rowHeight*2+8+6+images[22].getHeight()))/2+listOffsetY+i*rowHeight,0);
            }
            // The arrows here span innerX to innerX + panelWidth − 14 and sit 7 pixels higher than
            // in most panels.
            drawArrowPair(innerX,panelY+panelHeight-7-images[48].getHeight()/2, panelWidth-14);
          }

    public static void drawAboutScreen() {
        // A full-screen framed page with a title and the aboutTexts lines.
        drawFramedBox(0, 0, 240, 320, true);

        drawTextAt("\u5173\u4e8e\u6e38\u620f", (240 - (PanelRenderer.charWidth << 2)) / 2, 3
                + (PanelRenderer.images[22].getHeight() - PanelRenderer.fontHeight) / 2, 0);

        fillPanel(6, 3 + PanelRenderer.images[22].getHeight() + 4, 240 - 12,
                320 - (6 + PanelRenderer.images[22].getHeight() + 8));

        for (int index = 0; index < PanelRenderer.aboutTexts.length; index++) {
            String line = PanelRenderer.aboutTexts[index];
            int lineY = 3
                    + PanelRenderer.images[22].getHeight()
                    + 4
                    + (320 - (6 + PanelRenderer.images[22].getHeight() + 8) - (PanelRenderer.aboutTexts.length + 1)
                            * PanelRenderer.rowHeight) / 2 + index * PanelRenderer.rowHeight;

            byte offset;
            if (index > 1) {
                offset = PanelRenderer.rowHeight;
            } else {
                offset = 0;
            }

            // The anchor Graphics.HCENTER | Graphics.TOP centres each line on x 120. The clip is
            // reset to the full screen first.
            GameScreen.graphics.setColor(0);
            GameScreen.graphics.setFont(PanelRenderer.font);
            GameScreen.graphics.setClip(0, 0, 240, 320);
            GameScreen.graphics.drawString(line, 120, lineY + offset, Graphics.HCENTER | Graphics.TOP);
        }
        drawArrowPair(6, 320 - PanelRenderer.images[48].getHeight() / 2 - 7,
                240 - 12);
    }

    public static void drawHelpScreen() {
        int headingIndex = 0;
        // helpTexts holds pairs: entry 2*cursorIndex is the heading and the next entry is the
        // body. Pages 0..6 need at least 14 entries. Any other cursor value falls back to page 0.
        switch (GameScreen2.cursorIndex) {
        case 0:
            headingIndex = 0;
            break;
        case 1:
            headingIndex = 2;
            break;
        case 2:
            headingIndex = 4;
            break;
        case 3:
            headingIndex = 6;
            break;
        case 4:
            headingIndex = 8;
            break;
        case 5:
            headingIndex = 10;
            break;
        case 6:
            headingIndex = 12;
            break;
        default:
            break;
        }

        String text = PanelRenderer.helpTexts[headingIndex + 1];
        // The wrap width of the 218-pixel body, the same width drawWrappedText divides by, so the
        // padding below lines up with its breaks.
        int charsPerLine = (240 - 11 - 11) / PanelRenderer.charWidth;

        // each full stop is padded with spaces so the next sentence starts on a new line
        String wrapped = "";
        int column = 0;
        int pos = 0;
        // Copies the body one character at a time. At each ideographic full stop, spaces are added
        // up to the next multiple of charsPerLine, counting the stop. With 18 per line, a stop at
        // column 5 gets 13 spaces, the text reaches 19 characters, and the next sentence begins
        // one column into the second line.
        while (pos < text.length()) {
            wrapped = new StringBuffer(String.valueOf(wrapped)).append(
                    text.charAt(pos)).toString();
            if (text.charAt(pos) == '\u3002') {
                int pad = charsPerLine - column % charsPerLine;
                column += pad;
                for (int p = 0; p < pad; p++) {
                    wrapped = new StringBuffer(String.valueOf(wrapped)).append(
                            " ").toString();
                }
            }
            pos++;
            column++;
        }

        // The frame and fill are drawn after the text is prepared but before any text, so nothing
        // is painted over.
        drawFramedBox(0, 0, 240, 320, true);

        drawTextAt("\u6e38\u620f\u5e2e\u52a9", (240 - (PanelRenderer.charWidth << 2)) / 2, 3
                + (PanelRenderer.images[22].getHeight() - PanelRenderer.fontHeight) / 2, 0);

        fillPanel(6, 3 + PanelRenderer.images[22].getHeight() + 4,
                240 - (6 + 6),
                320 - (6 + PanelRenderer.images[22].getHeight() + 8));

        // The heading is drawn by drawWrappedTextBox in a box two rows + 10 tall.
        PanelRenderer.drawWrappedTextBox(PanelRenderer.helpTexts[headingIndex],
                11, 3 + PanelRenderer.images[22].getHeight() + 4 + 5,
                240 - 11 - 11, PanelRenderer.rowHeight * 2 + 10, 0);

        // Page 4 starts the body two rows below the heading area; other pages start one row + 4
        // below. Both wrap and scroll upward in colour 1.
        if (GameScreen2.cursorIndex == 4) {
            PanelRenderer.drawScrollingText(
                    240 - 11 - 11,
                    320 - (6 + PanelRenderer.images[22].getHeight() + 8 + 10 + PanelRenderer.rowHeight * 2),
                    wrapped, 11, 3 + PanelRenderer.images[22].getHeight() + 4
                            + 5 + PanelRenderer.rowHeight * 2 + 2, 0, 1);

        } else {
            PanelRenderer.drawScrollingText(
                    240 - 11 - 11,
                    320 - (6 + PanelRenderer.images[22].getHeight() + 8 + 10 + PanelRenderer.rowHeight),
                    wrapped, 11, 3 + PanelRenderer.images[22].getHeight() + 4
                            + 5 + PanelRenderer.rowHeight + 4, 0, 1);
        }

        // Page 0 shows only the right arrow and page 6 only the left arrow; the pages between show
        // both.
        if (GameScreen2.cursorIndex == 0) {
            GameScreen.graphics.setClip(
                    240 - 12 - GameScreen.frameCounter / 3 % 2,
                    3
                            + PanelRenderer.images[22].getHeight()
                            + 4
                            + (320 - (6 + PanelRenderer.images[22].getHeight() + 8) - PanelRenderer.images[30]
                                    .getHeight()) / 2,
                    PanelRenderer.images[30].getWidth() / 2,
                    PanelRenderer.images[30].getHeight());

            GameScreen.graphics.drawImage(
                    PanelRenderer.images[30],
                    240 - 12
                            - (PanelRenderer.images[30].getWidth()) / 2
                            - GameScreen.frameCounter / 3 % 2,
                    3
                            + PanelRenderer.images[22].getHeight()
                            + 4
                            + (320 - (6 + PanelRenderer.images[22].getHeight() + 8) - PanelRenderer.images[30]
                                    .getHeight()) / 2, 0);
        } else if (GameScreen2.cursorIndex == 6) {
            GameScreen.graphics.setClip(
                    8 - GameScreen.frameCounter / 3 % 2,
                    3
                            + PanelRenderer.images[22].getHeight()
                            + 4
                            + (320 - (6 + PanelRenderer.images[22].getHeight() + 8) - PanelRenderer.images[30]
                                    .getHeight()) / 2,
                    PanelRenderer.images[30].getWidth() / 2,
                    PanelRenderer.images[30].getHeight());

            GameScreen.graphics.drawImage(PanelRenderer.images[30], 8
                    - GameScreen.frameCounter / 3 % 2, 3
                    + PanelRenderer.images[22].getHeight() + 4
                    + (320 - (6 + PanelRenderer.images[22].getHeight() + 8) - PanelRenderer.images[30]
                            .getHeight()) / 2, 0);
        } else {
            GameScreen.graphics.setClip(
                    8 - GameScreen.frameCounter / 3 % 2,
                    3
                            + PanelRenderer.images[22].getHeight()
                            + 4
                            + (320 - (6 + PanelRenderer.images[22].getHeight() + 8) - PanelRenderer.images[30]
                                    .getHeight()) / 2,
                    PanelRenderer.images[30].getWidth() / 2,
                    PanelRenderer.images[30].getHeight());

            GameScreen.graphics.drawImage(PanelRenderer.images[30], 8
                    - GameScreen.frameCounter / 3 % 2, 3
                    + PanelRenderer.images[22].getHeight() + 4
                    + (320 - (6 + PanelRenderer.images[22].getHeight() + 8) - PanelRenderer.images[30]
                            .getHeight()) / 2, 0);

            GameScreen.graphics.setClip(
                    240 - 12 - GameScreen.frameCounter / 3 % 2,
                    3
                            + PanelRenderer.images[22].getHeight()
                            + 4
                            + (320 - (6 + PanelRenderer.images[22].getHeight() + 8) - PanelRenderer.images[30]
                                    .getHeight()) / 2,
                    PanelRenderer.images[30].getWidth() / 2,
                    PanelRenderer.images[30].getHeight());

            GameScreen.graphics.drawImage(
                    PanelRenderer.images[30],
                    240 - 12
                            - (PanelRenderer.images[30].getWidth()) / 2
                            - GameScreen.frameCounter / 3 % 2,
                    3
                            + PanelRenderer.images[22].getHeight()
                            + 4
                            + (320 - (6 + PanelRenderer.images[22].getHeight() + 8) - PanelRenderer.images[30]
                                    .getHeight()) / 2, 0);
        }

        drawArrowPair(6, 320 - PanelRenderer.images[48].getHeight() / 2 - 7,
                240 - 12);
    }

    public static void drawArrowPair(int x, int y, int width) {
        // images[48] holds two stacked frames. The upper frame is drawn at (x, y), and the lower
        // one, drawn half the image's height higher, is right-aligned to x + width.
        GameScreen.graphics.setClip(x, y, PanelRenderer.images[48].getWidth(),
                PanelRenderer.images[48].getHeight() / 2);
        GameScreen.graphics.drawImage(PanelRenderer.images[48], x, y, 0);

        GameScreen.graphics.setClip(x + width - PanelRenderer.images[48].getWidth(), y,
                PanelRenderer.images[48].getWidth(),
                PanelRenderer.images[48].getHeight() / 2);
        GameScreen.graphics.drawImage(PanelRenderer.images[48], x + width
                - PanelRenderer.images[48].getWidth(), y
                - PanelRenderer.images[48].getHeight() / 2, 0);
    }

    public static void drawPointSelect() {
        // The box sits 64 pixels below panelY and holds one row.
        drawFramedBox(panelX, panelY + 64, panelWidth, 6
                + PanelRenderer.images[22].getHeight() + 8 + 10 + PanelRenderer.rowHeight, true);

        fillPanel(
                innerX,
                panelY + 64 + 3 + PanelRenderer.images[22].getHeight() + 4,
                innerWidth,
                10 + PanelRenderer.rowHeight);

        drawTextAt("\u9009\u62e9\u70b9\u6570", panelX
                + (panelWidth - (PanelRenderer.charWidth << 2)) / 2,
                panelY + 64 + 3 + (PanelRenderer.images[22].getHeight() - PanelRenderer.fontHeight)
                        / 2, 0);

        String label = null;
        // Six one-character labels in a row, each charWidth wide and centred as a group.
        // cursorIndex 0 to 5 highlights one.
        int startX = innerX + (innerWidth - PanelRenderer.charWidth * 6) / 2;
        for (int index = 0; index < 6; index++) {
            switch (index) {
            case 0:
                label = "\u4e00";
                break;
            case 1:
                label = "\u4e8c";
                break;
            case 2:
                label = "\u4e09";
                break;
            case 3:
                label = "\u56db";
                break;
            case 4:
                label = "\u4e94";
                break;
            case 5:
                label = "\u516d";
                break;
            default:
                break;
            }
            if (index == GameScreen2.cursorIndex) {
                PanelRenderer.fillHighlight(startX + index * PanelRenderer.charWidth,
                        panelY + 64 + 3
                                + PanelRenderer.images[22].getHeight() + 4 + (10 + PanelRenderer.rowHeight - PanelRenderer.fontHeight)
                                / 2 - 2, PanelRenderer.charWidth, PanelRenderer.fontHeight);
            }
            PanelRenderer.drawTextAt(label, startX + index * PanelRenderer.charWidth,
                    panelY + 64 + 3
                            + PanelRenderer.images[22].getHeight() + 4 + (10 + PanelRenderer.rowHeight - PanelRenderer.fontHeight)
                            / 2, 0);
        }

        drawArrowPair(panelX, panelY + 64 + 6 + PanelRenderer.images[22].getHeight() + 8
                + 10 + PanelRenderer.rowHeight - PanelRenderer.images[48].getHeight() / 2,
                panelWidth);
    }


    static String codeTag;
    public static void drawBattleMenu() {
        // Battle general picker: selectionList from scrollIndex in the upper box, a start-button
        // row under it, and the selected general's portrait and six stats at the bottom.
        // GameScreen2.selectedGeneral must be set.
        drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);
        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth,
                panelHeight - 6 - images[22].getHeight() - 8
                        - (icons[GameScreen2.selectedGeneral.headId].getHeight() + 6)
                        - (rowHeight + 4) - 4 - 4);
        fillPanel(innerX, panelY
                + 3
                + images[22].getHeight()
                + 4
                + 4
                + (panelHeight - 6 - images[22].getHeight() - 8
                        - (icons[GameScreen2.selectedGeneral.headId].getHeight() + 6)
                        - (rowHeight + 4) - 4 - 4) + (rowHeight + 4) + 4,
                innerWidth, icons[GameScreen2.selectedGeneral.headId].getHeight() + 6);
        drawTextAt("点将录", panelX + (panelWidth - charWidth * 3) / 2, panelY
                + 3 + (images[22].getHeight() - fontHeight) / 2, 0);

        // Rows are min(visibleRows, selectionList size), read from scrollIndex.
        int visibleCount = visibleRows < GameScreen2.selectionList.size() ? visibleRows
                : GameScreen2.selectionList.size();

        fillPanel(
                innerX,
                panelY
                        + 3
                        + images[22].getHeight()
                        + 4
                        + 4
                        + (panelHeight - 6 - images[22].getHeight() - 8
                                - (icons[GameScreen2.selectedGeneral.headId].getHeight() + 6)
                                - (rowHeight + 4) - 4 - 4) + (rowHeight + 4)
                        + 4 - 4 - (rowHeight + 4), innerWidth, rowHeight + 4);

        for (int row = 0; row < visibleCount; ++row) {
            // When chooseIndex equals the list size, the highlight goes on the button row instead of
            // a list row. In that case the else branch leaves every entry unhighlighted.
            if (GameScreen2.chooseIndex == GameScreen2.selectionList.size()) {
                fillRectColor(
                        innerX + listOffsetX,
                        2
                                + panelY
                                + 3
                                + images[22].getHeight()
                                + 4
                                + 4
                                + (panelHeight - 6 - images[22].getHeight() - 8
                                        - (icons[GameScreen2.selectedGeneral.headId].getHeight() + 6)
                                        - (rowHeight + 4) - 4 - 4)
                                + (rowHeight + 4) + 4 - 4 - (rowHeight + 4),
                        innerWidth - 8, rowHeight, 0xE79E29);
            } else if (row == GameScreen2.cursorIndex - scrollIndex) {
                fillRectColor(
                        innerX + listOffsetX,
                        panelY + 3 + images[22].getHeight() + 4 + 13 + row
                                * rowHeight + listOffsetY, innerWidth - 8,
                        rowHeight, 0xE79E29);
            }
            Soldier soldier = (Soldier) GameScreen2.selectionList.elementAt(row + scrollIndex);
            drawTextAt(soldier.name, innerX + 29, panelY + 3
                    + images[22].getHeight() + 4 + 13 + row * rowHeight
                    + listOffsetY + 1, 0);
            
            // The check mark images[28] is drawn without its own clip, relying on drawTextAt
            // having just reset the clip to the full screen.
            if (soldier.selected) {
                GameScreen.graphics.drawImage(
                        images[28],
                        innerX
                                + 4,
                        panelY
                                + 3
                                + images[22].getHeight()
                                + 4
                                + 13
                                + row
                                * rowHeight
                                + listOffsetY
                                + (rowHeight - images[28]
                                        .getHeight()) / 2, 0);
            }
        }

        drawTextAt("开始战斗", innerX + (innerWidth - 4 * charWidth) / 2,
                2
                        + panelY
                        + 3
                        + images[22].getHeight()
                        + 4
                        + 4
                        + (panelHeight - 6 - images[22].getHeight() - 8
                                - (icons[GameScreen2.selectedGeneral.headId].getHeight() + 6)
                                - (rowHeight + 4) - 4 - 4) + (rowHeight + 4)
                        + 4 - 4 - (rowHeight + 4), 0);

        drawFilledBox(
                innerX + 2,
                3
                        + panelY
                        + 3
                        + images[22].getHeight()
                        + 4
                        + 4
                        + (panelHeight - 6 - images[22].getHeight() - 8
                                - (icons[GameScreen2.selectedGeneral.headId].getHeight() + 6) - 4)
                        - 1, icons[GameScreen2.selectedGeneral.headId].getWidth() + 2,
                icons[GameScreen2.selectedGeneral.headId].getHeight() + 2, 0xFB8A45);
        drawImageAt(
                icons[GameScreen2.selectedGeneral.headId],
                3 + innerX,
                3
                        + panelY
                        + 3
                        + images[22].getHeight()
                        + 4
                        + 4
                        + (panelHeight - 6 - images[22].getHeight() - 8
                                - (icons[GameScreen2.selectedGeneral.headId].getHeight() + 6) - 4));

        int statOffsetX = icons[GameScreen2.selectedGeneral.headId].getWidth() + 6;

        for (int idx = 0; idx < 6; ++idx) {
            // Same two-column layout as drawGeneralList: stats 3–5 move 54 pixels right, and the
            // lines are 15 pixels apart.
            int offsetX = idx > 2 ? 54 : 0;
            short value = 0;

            switch (idx) {
            case 0:
                value = GameScreen2.selectedGeneral.level;
                break;
            case 1:
                value = GameScreen2.selectedGeneral.attack;
                break;
            case 2:
                value = GameScreen2.selectedGeneral.defense;
                break;
            case 3:
                value = GameScreen2.selectedGeneral.speed;
                break;
            case 4:
                value = GameScreen2.selectedGeneral.range;
                break;
            case 5:
                value = GameScreen2.selectedGeneral.accuracy;
                break;
            }

            // images[25] is a six-frame strip of stat icons, one frame per stat
            GameScreen.graphics.setClip(innerX + offsetX + statOffsetX, 3 + panelY + 3
                    + images[22].getHeight() + 4 + 4
                    + (panelHeight - 6 - images[22].getHeight() - 8
                            - (icons[GameScreen2.selectedGeneral.headId].getHeight() + 6) - 4)
                    + idx % 3 * 15, images[25].getWidth(),
                    images[25].getHeight() / 6);
            GameScreen.graphics.drawImage(
                    images[25],
                    innerX + offsetX + statOffsetX,
                    3
                            + panelY
                            + 3
                            + images[22].getHeight()
                            + 4
                            + 4
                            + (panelHeight - 6 - images[22].getHeight() - 8
                                    - (icons[GameScreen2.selectedGeneral.headId].getHeight() + 6) - 4)
                            + idx % 3 * 3
                            - (idx > 2 ? images[25].getHeight() / 2 : 0),
                    0);
            drawNumberRight(value, innerX + offsetX + 44 + statOffsetX,
                    3
                            + panelY
                            + 3
                            + images[22].getHeight()
                            + 4
                            + 4
                            + (panelHeight - 6 - images[22].getHeight() - 8
                                    - (icons[GameScreen2.selectedGeneral.headId].getHeight() + 6) - 4)
                            + idx % 3 * 15 + 4, 0,
                    images[1], GameScreen.graphics);

        }

        GameScreen.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2,
                panelY + 6 + images[22].getHeight() + 5 - GameScreen.frameCounter
                        / 3 % 2, images[17].getWidth(),
                images[17].getHeight() / 2);
        GameScreen.graphics.drawImage(
                images[17],
                innerX + (innerWidth - images[17].getWidth()) / 2,
                panelY + 6 + images[22].getHeight() + 5 - GameScreen.frameCounter
                        / 3 % 2, 0);

        GameScreen.graphics.setClip(
                innerX + (innerWidth - images[17].getWidth()) / 2,
                panelY
                        + 3
                        + images[22].getHeight()
                        + 4
                        + (panelHeight - 6 - images[22].getHeight() - 8
                                - (icons[GameScreen2.selectedGeneral.headId].getHeight() + 6)
                                - (rowHeight + 4) - 4 - 4) - 8
                        + GameScreen.frameCounter / 3 % 2, images[17].getWidth(),
                images[17].getHeight() / 2);
        GameScreen.graphics.drawImage(
                images[17],
                innerX
                        + (innerWidth - images[17].getWidth())
                        / 2,
                panelY
                        + 3
                        + images[22].getHeight()
                        + 4
                        + (panelHeight - 6 - images[22].getHeight() - 8
                                - (icons[GameScreen2.selectedGeneral.headId].getHeight() + 6)
                                - (rowHeight + 4) - 4 - 4) - 8
                        - images[17].getHeight()
                        / 2
                        + GameScreen.frameCounter / 3 % 2, 0);
        drawArrowPair(panelX, panelY + panelHeight - images[48].getHeight()
                / 2, panelWidth);
    }

    public static void drawEncounterPanel() {
        // Battle board: the title with the node's badge and the target's emblem, both sides'
        // emblems and battle powers, each side's three cards with level badges, and in state 118
        // the win or lose marks.
        int offsetY = 0;
        int offsetX = 0;
        drawFramedBox(panelX, panelY, panelWidth, images[22].getHeight() + 5,
                true);
        drawTextAt(GameScreen2.battleMode == 0 ? "遭遇战" : "闯关", panelX + 20, panelY + 3
                + (images[22].getHeight() - fontHeight) / 2, 0);

        GameScreen.graphics.setClip(
                panelX + 25 + charWidth * 3,
                panelY + 3 + (images[22].getHeight() - images[9].getHeight() / 3)
                        / 2, images[9].getWidth(), images[9].getHeight() / 3);
        // The node badge frame here comes from currentNode.frame, so it must be 0 to 2 for the
        // three-frame images[9].
        GameScreen.graphics.drawImage(
                images[9],
                panelX + 25 + charWidth * 3,
                panelY + 3
                        + (images[22].getHeight() - images[9].getHeight() / 3)
                        / 2 - GameScreen2.currentHero.currentNode.frame * images[9].getHeight() / 3,
                0);

        GameScreen.graphics.setClip(
                panelX + panelWidth
                        - 15
                        - images[19].getWidth(),
                panelY + 3
                        + (images[22].getHeight() - images[19].getHeight() / 7)
                        / 2, images[19].getWidth(), images[19].getHeight() / 7);
        GameScreen.graphics.drawImage(
                images[19],
                panelX
                        + panelWidth
                        - 15
                        - images[19].getWidth(),
                panelY + 3
                        + (images[22].getHeight() - images[19].getHeight() / 7)
                        / 2 - RichRole.targetRole.roleId * images[19].getHeight()
                        / 7, 0);

        GameScreen.graphics.setClip(panelX + (panelWidth - images[46].getWidth()) / 2,
                panelY + 6 + images[22].getHeight() + 5, images[46].getWidth(),
                images[46].getHeight());
        GameScreen.graphics.drawImage(images[46],
                panelX + (panelWidth - images[46].getWidth()) / 2,
                panelY + 6 + images[22].getHeight() + 5, 0);

        GameScreen.graphics.setClip(
                panelX + (panelWidth - images[5].getWidth()) / 2,
                panelY + 6 + images[22].getHeight() + 5 + images[46].getHeight()
                        + 5, images[5].getWidth(), images[5].getHeight());
        GameScreen.graphics.drawImage(images[5],
                panelX + (panelWidth - images[5].getWidth()) / 2, panelY + 6
                        + images[22].getHeight() + 5 + images[46].getHeight()
                        + 5, 0);

        GameScreen.graphics.setClip(panelX + (panelWidth - images[45].getWidth()) / 2,
                panelY + 6 + images[22].getHeight() + 5 + images[46].getHeight()
                        + 5 + images[5].getHeight() + 5, images[45].getWidth(),
                images[45].getHeight());
        GameScreen.graphics.drawImage(images[45],
                panelX + (panelWidth - images[45].getWidth()) / 2, panelY + 6
                        + images[22].getHeight() + 5 + images[46].getHeight()
                        + 5 + images[5].getHeight() + 5, 0);

        // idx 0 is the hero, placed at offsets (29, 3) in the board, and idx 1 the target, at
        // (114, 143).
        for (int idx = 0; idx < 2; ++idx) {
            GameScreen.graphics.setClip(
                    panelX
                            + (panelWidth - images[46].getWidth())
                            / 2 + (idx == 0 ? 29 : 114), panelY + 6
                            + images[22].getHeight() + 5
                            + (idx == 0 ? 3 : 143), images[40].getWidth(),
                    images[40].getHeight() / 8);
            GameScreen.graphics.drawImage(
                    images[40],
                    panelX + (panelWidth - images[46].getWidth()) / 2
                            + (idx == 0 ? 29 : 114),
                    panelY
                            + 6
                            + images[22].getHeight()
                            + 5
                            + (idx == 0 ? 3 : 143)
                            - (idx == 0 ? GameScreen2.currentHero.roleId : RichRole.targetRole.roleId)
                            * images[40].getHeight() / 8, 0);
            drawNumberRight(idx == 0 ? GameScreen2.currentHero.battlePower
                    : RichRole.targetRole.battlePower, panelX
                    + (panelWidth - images[46].getWidth()) / 2
                    + (idx == 0 ? 119 : 104), panelY + 6
                    + images[22].getHeight() + 5 + (idx == 0 ? 6 : 146),
                    0, images[1], GameScreen.graphics);

        }
        Soldier soldier;
        // The hero's three selectedCards fill the top row and the target's fill a row 79 pixels
        // lower and 12 pixels left, with portraits 43 pixels apart. Both lists need at least three
        // cards.
        for (int idx = 0; idx < 6; ++idx) {
            if(idx > 2) {
                offsetY = 79;
                offsetX = -12;
                soldier = (Soldier) RichRole.targetRole.selectedCards.elementAt(idx - 3);
            }else {
                soldier = (Soldier) GameScreen2.currentHero.selectedCards.elementAt(idx);
            }
            GameScreen.graphics.setClip(
                    panelX + (panelWidth - images[46].getWidth()) / 2 + 27
                    + idx % 3 * 43 + offsetX, panelY + 6 + images[22].getHeight() + 5
                            + 19 + offsetY,
                            icons[soldier.headId].getWidth(),
                            icons[soldier.headId].getHeight());
            GameScreen.graphics.drawImage(
                    icons[soldier.headId],
                    panelX + (panelWidth - images[46].getWidth()) / 2 + 27
                    + idx % 3 * 43 + offsetX, panelY + 6 + images[22].getHeight() + 5
                            + 19 + offsetY, 0);
            // The level badge is the cell of images[getLevelFrame(id)] chosen by drawImageSegment
            // from the same id, centred within a 40-pixel portrait width.
            drawImageSegment(images[getLevelFrame(soldier.id)], panelX
                    + (panelWidth - images[46].getWidth()) / 2 + 27 + idx % 3
                    * 43 + offsetX + (40 - images[getLevelFrame(soldier.id)].getWidth() / 2) / 2, panelY + 6
                    + images[22].getHeight() + 5 + 19 + offsetY + 3, soldier.id);
        }

        // Only in state 118: frame 0 is shown when that side's wonBattle is set, and frame 1 otherwise.
        if (GameScreen.state == 118) {
            for (int idx = 0; idx < 2; ++idx) {
                GameScreen.graphics.setClip(
                        panelX
                                + (panelWidth - images[46].getWidth()) / 2
                                + (images[46].getWidth() - images[18]
                                        .getWidth()) / 2, panelY + 6
                                + images[22].getHeight() + 5
                                + (idx == 0 ? 20 : 100), images[18].getWidth(),
                        images[18].getHeight() / 2);
                GameScreen.graphics.drawImage(
                        images[18],
                        panelX
                                + (panelWidth - images[46].getWidth()) / 2
                                + (images[46].getWidth() - images[18]
                                        .getWidth()) / 2,
                        panelY
                                + 6
                                + images[22].getHeight()
                                + 5
                                + (idx == 0 ? 20 : 100)
                                - (idx == 0 ? GameScreen2.currentHero.wonBattle ? 0 : 1
                                        : RichRole.targetRole.wonBattle ? 0
                                                : 1) * images[18].getHeight()
                                / 2, 0);
            }
        }

        drawArrowPair(0, 320 - images[48].getHeight() / 2, 240);
    }
 

    public static void drawTitledPanel(String title) {
        // A plain 29-pixel box 50 pixels below panelY, with the title centred in its inner 23
        // pixels by character count.
        drawFramedBox(panelX, panelY + 50, panelWidth, 29, false);
        drawTextAt(title, panelX + (panelWidth - charWidth * title.length()) / 2,
                panelY + 3 + (23 - fontHeight) / 2 + 50, 0);
    }

    public static void drawVillageScreen() {
        // Village front: the lord's portrait, a wrapped greeting, two option rows and the counters
        // footer, with a fixed 52-pixel top box.
        drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);

        drawTextAt("聚贤庄", panelX + (panelWidth - charWidth * 3) / 2, panelY + 3
                + (images[22].getHeight() - fontHeight) / 2, 0);

        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth,
                52);
        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4 + 52 + 4,
                innerWidth, panelHeight - 6 - images[22].getHeight()
                        - images[26].getHeight() - 12 - 52);

        GameScreen.graphics.setClip(panelX + 3, panelY + panelHeight - 3
                - images[26].getHeight(), images[26].getWidth(),
                images[26].getHeight());
        GameScreen.graphics.drawImage(images[26], panelX + 3, panelY + panelHeight - 3
                - images[26].getHeight(), 0);

        GameScreen.graphics.setClip(0, 0, 240, 320);
        drawFilledBox(innerX + 3, panelY + 3 + images[22].getHeight() + 9, 42,
                42, 0xF67C33);

        // Portrait of the general at the current hero's roleId, inside a fixed 42 × 42 box.
        drawImageAt(icons[generals[GameScreen2.currentHero.roleId].headId], innerX + 4, panelY + 3
                + images[22].getHeight() + 10);

        drawScrollingText(innerWidth - 6 - 40 - 3, 40, recruitGreetings[0], innerX + 3
                + 40 + 3, panelY + 3 + images[22].getHeight() + 9,
                0, 0);

        // Both labels are drawn on each pass, and cursorIndex 0 or 1 picks the highlighted row.
        for (int row = 0; row < 2; ++row) {
            if (row == GameScreen2.cursorIndex) {
                fillRectColor(innerX + listOffsetX, panelY + 3
                        + images[22].getHeight() + 4 + 52 + 4 + row * rowHeight
                        + listOffsetY, innerWidth - 8, rowHeight, 0xE79E29);
            }
            drawTextAt("养生堂", innerX + listOffsetX + 10, panelY + 3
                    + images[22].getHeight() + 4 + 52 + 4 + listOffsetY + 1,
                    0);
            drawTextAt("会试堂", innerX + listOffsetX + 10, panelY + 3
                    + images[22].getHeight() + 4 + 52 + 4 + rowHeight
                    + listOffsetY + 1, 0);

        }
        int value;
        for (int idx = 0; idx < 4; ++idx) {
            int offsetY = idx > 1 ? 16 : 0;

            switch (idx) {
            case 0:
                value = GameScreen2.currentHero.gold;
                break;
            case 1:
                value = GameScreen2.currentHero.troops;
                break;
            case 2:
                value = GameScreen2.currentHero.items.size();
                break;
            default:
                value = GameScreen2.currentHero.handCards.size();
            }
            drawNumberRight(value, panelX + 3
                    + 73 + idx % 2 * 76, panelY + panelHeight - 3 - images[26].getHeight()
                    + 10 + offsetY, 0, images[1], GameScreen.graphics);
        }

        drawArrowPair(panelX, panelY + panelHeight - images[48].getHeight()
                / 2, panelWidth);
    }

    public static void drawRecruitScreen() {
        // Recruit office: the portrait icons[27], one option row that is always highlighted,
        // greeting shopGreetings[0], and the counters footer.
        drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);

        drawTextAt("募兵处", panelX + (panelWidth - charWidth * 3) / 2, panelY + 3
                + (images[22].getHeight() - fontHeight) / 2, 0);

        GameScreen.graphics.setClip(panelX + 3, panelY + panelHeight - 3
                - images[26].getHeight(), images[26].getWidth(),
                images[26].getHeight());
        GameScreen.graphics.drawImage(images[26], panelX + 3, panelY + panelHeight - 3
                - images[26].getHeight(), 0);

        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth,
                icons[27].getHeight() + 12);

        drawFilledBox(innerX + 3, panelY + 3 + images[22].getHeight() + 9,
                icons[27].getWidth() + 2, icons[27].getHeight() + 2, 0xFB8A45);

        drawImageAt(icons[27], innerX + 4, panelY + 3 + images[22].getHeight()
                + 10);

        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4
                + (icons[27].getHeight() + 12) + 4, innerWidth, panelHeight - 6
                - images[22].getHeight() - images[26].getHeight() - 12
                - (icons[27].getHeight() + 12));
        fillRectColor(
                innerX + listOffsetX,
                panelY + 3 + images[22].getHeight() + 4
                        + (icons[27].getHeight() + 12) + 4 + listOffsetY,
                innerWidth - 8, rowHeight, 0xE79E29);
        drawTextAt("招募士兵", innerX + listOffsetX + 10, panelY + 3
                + images[22].getHeight() + 4 + (icons[27].getHeight() + 12) + 4
                + listOffsetY + 1, 0);

        drawScrollingText(innerWidth - 6 - icons[27].getWidth() - 3,
                icons[27].getHeight(), shopGreetings[0], innerX + 3
                        + icons[27].getWidth() + 3, panelY + 3
                        + images[22].getHeight() + 9, 0,
                0);
        int value ;
        for (int idx = 0; idx < 4; ++idx) {
            int offsetY = idx > 1 ? 16 : 0;

            switch (idx) {
            case 0:
                value = GameScreen2.currentHero.gold;
                break;
            case 1:
                value = GameScreen2.currentHero.troops;
                break;
            case 2:
                value = GameScreen2.currentHero.items.size();
                break;
            default:
                value = GameScreen2.currentHero.handCards.size();
            }
            drawNumberRight(value, panelX + 3
                    + 73 + idx % 2 * 76, panelY + panelHeight - 3 - images[26].getHeight()
                    + 10 + offsetY, 0, images[1], GameScreen.graphics);
        }
        drawArrowPair(panelX, panelY + panelHeight - images[48].getHeight()
                / 2, panelWidth);
    }

    public static void drawTrainingScreen() {
        // Soldier picker from tempSelection showing each soldier's attack, a start row under the
        // list, and the counters footer.
        drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);
        drawTextAt("招募士兵", panelX + (panelWidth - (charWidth << 2)) / 2, panelY
                + 3 + (images[22].getHeight() - fontHeight) / 2, 0);

        GameScreen.graphics.setClip(panelX + 3, panelY + panelHeight - 3
                - images[26].getHeight(), images[26].getWidth(),
                images[26].getHeight());
        GameScreen.graphics.drawImage(images[26], panelX + 3, panelY + panelHeight - 3
                - images[26].getHeight(), 0);

        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth,
                panelHeight - 6 - images[22].getHeight() - images[26].getHeight()
                        - 12 - (rowHeight + 6));

        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 8 + panelHeight
                - 6 - images[22].getHeight() - images[26].getHeight() - 12
                - (rowHeight + 6), innerWidth, rowHeight + 6);

        int value;
        for (int idx = 0; idx < 4; ++idx) {
            int offsetY = idx > 1 ? 16 : 0;

            switch (idx) {
            case 0:
                value = GameScreen2.currentHero.gold;
                break;
            case 1:
                value = GameScreen2.currentHero.troops;
                break;
            case 2:
                value = GameScreen2.currentHero.items.size();
                break;
            default:
                value = GameScreen2.currentHero.handCards.size();
            }
            drawNumberRight(value, panelX + 3
                    + 73 + idx % 2 * 76, panelY + panelHeight - 3 - images[26].getHeight()
                    + 10 + offsetY, 0, images[1], GameScreen.graphics);
        }

        // Rows are min(visibleRows, tempSelection size), read from scrollIndex.
        int visibleCount = visibleRows < GameScreen2.tempSelection.size() ? visibleRows
                : GameScreen2.tempSelection.size();

        Soldier soldier;
        for (int idx = 0; idx < visibleCount; ++idx) {
            // Same rule as the battle list: chooseIndex equal to the list size highlights the button
            // row, 3 px inside its panel.
            if (GameScreen2.chooseIndex == GameScreen2.tempSelection.size()) {
                fillRectColor(
                        innerX + listOffsetX,
                        panelY + 3 + images[22].getHeight() + 8 + panelHeight
                                - 6 - images[22].getHeight()
                                - images[26].getHeight() - 12
                                - (rowHeight + 6) + 3, innerWidth - 8, rowHeight,
                        0xE79E29);
            } else if (idx == GameScreen2.cursorIndex - scrollIndex) {
                fillRectColor(
                        innerX + listOffsetX,
                        panelY + 3 + images[22].getHeight() + 4 + 7 + idx
                                * rowHeight + listOffsetY, innerWidth - 8,
                        rowHeight, 0xE79E29);
            }
            soldier = (Soldier) GameScreen2.tempSelection.elementAt(idx + scrollIndex);
            drawTextAt(soldier.name, innerX + 29, panelY + 3
                    + images[22].getHeight() + 4 + 7 + idx * rowHeight
                    + listOffsetY + 1, 0);
            // As in drawBattleMenu, the check mark relies on the full-screen clip drawTextAt just
            // set.
            if (soldier.selected) {
                GameScreen.graphics.drawImage(
                        images[28],
                        innerX
                                + 4,
                        panelY
                                + 3
                                + images[22].getHeight()
                                + 4
                                + 7
                                + idx
                                * rowHeight
                                + listOffsetY
                                + (rowHeight - images[28]
                                        .getHeight()) / 2, 0);
            }
            GameScreen.graphics.setClip(innerX
                    + innerWidth
                    - listOffsetX - 5 - 15 - 5 - images[25].getWidth(), panelY
                    + 3
                    + images[22].getHeight()
                    + 4
                    + 7
                    + idx
                    * rowHeight
                    + listOffsetY
                    + (rowHeight - images[25].getHeight() / 6)
                    / 2, images[25].getWidth(), images[25].getHeight() / 6);

            // images[25] is drawn one frame up, so its second frame appears beside each attack
            // value.
            GameScreen.graphics.drawImage(images[25],
                    innerX + innerWidth
                    - listOffsetX - 5 - 15 - 5 - images[25].getWidth(),
                    panelY
                    + 3
                    + images[22].getHeight()
                    + 4
                    + 7
                    + idx
                    * rowHeight
                    + listOffsetY
                    + (rowHeight - images[25].getHeight() / 6)
                    / 2 - images[25].getHeight() / 6,
                    0);

            drawNumberRight(soldier.attack,
                    innerX + innerWidth
                    - listOffsetX - 5, panelY + 3 + images[22].getHeight()
                    + 4 + 7 + idx * rowHeight + listOffsetY
                    + (rowHeight - images[25].getHeight() / 6)
                    / 2 + 5, 0,
                    images[1], GameScreen.graphics);

        }

        drawTextAt("开始招募",
                innerX + (innerWidth - (charWidth << 2)) / 2,
                panelY
                        + 3
                        + images[22].getHeight()
                        + 8
                        + panelHeight
                        - 6
                        - images[22].getHeight()
                        - images[26].getHeight()
                        - 12
                        - (rowHeight + 6) + 4, 0);

        GameScreen.graphics.setClip(
                innerX + (innerWidth - images[17].getWidth()) / 2,
                panelY + 3 + images[22].getHeight() + 6 - GameScreen.frameCounter
                        / 3 % 2, images[17].getWidth(),
                images[17].getHeight() / 2);
        GameScreen.graphics.drawImage(
                images[17],
                innerX + (innerWidth - images[17].getWidth()) / 2,
                panelY + 3 + images[22].getHeight() + 6 - GameScreen.frameCounter
                        / 3 % 2, 0);

        GameScreen.graphics.setClip(
                innerX + (innerWidth - images[17].getWidth()) / 2,
                panelY
                        + 3
                        + images[22].getHeight()
                        + 4
                        + panelHeight
                        - 6
                        - images[22].getHeight()
                        - images[26].getHeight()
                        - 12
                        - (rowHeight + 6)
                        - 7
                        + GameScreen.frameCounter
                        / 3
                        % 2, images[17].getWidth(),
                images[17].getHeight() / 2);
        GameScreen.graphics.drawImage(
                images[17],
                innerX
                        + (innerWidth - images[17].getWidth())
                        / 2,
                panelY
                        + 3
                        + images[22].getHeight()
                        + 4
                        + panelHeight
                        - 6
                        - images[22].getHeight()
                        - images[26].getHeight()
                        - 12
                        - (rowHeight + 6)
                        - 7
                        - images[17].getHeight()
                        / 2
                        + GameScreen.frameCounter
                        / 3
                        % 2, 0);

        drawArrowPair(panelX, panelY + panelHeight - images[48].getHeight()
                / 2, panelWidth);
    }
    /**
     * 面板渲染（PanelRenderer）
     * 功能：绘制游戏内的各种面板——提示框、行宫信息、状态面板、列表面板等。
     * 静态工具类，所有方法为static，无需实例化。
     */
    static String footerText;

    public static void drawMessage(String message) {
        // A one-row plain box 50 pixels below panelY. The message scrolls sideways when it is
        // wider than panelWidth − 6.
        drawFramedBox(panelX, panelY + 50, panelWidth, rowHeight + 6, false);
        drawScrollingText(panelWidth - 6, rowHeight, message, panelX + 3, panelY + 3 + 50, 1, 0);
    }

    public static void drawPalaceInfo() {
        // Builds name + infoTexts[26].entries[1] + stipend + entries[2] and scrolls it sideways in
        // a one-row box 64 pixels below panelY.
        drawFramedBox(panelX, panelY + 64, panelWidth, 6 + images[22].getHeight() + 8 + 10 + rowHeight, true);
        drawTextAt("行宫", panelX + (panelWidth - (charWidth << 1)) / 2,
                panelY + 64 + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        fillPanel(innerX, panelY + 64 + 3 + images[22].getHeight() + 4, innerWidth, 10 + rowHeight);
        drawScrollingText(innerWidth - 4, rowHeight,
                new StringBuffer(String.valueOf(GameScreen2.currentHero.name)).append(infoTexts[26].entries[1])
                        .append(Integer.toString(GameScreen2.currentHero.palaceStipend)).append(infoTexts[26].entries[2])
                        .toString(),
                innerX + 2,
                panelY + 64 + 3 + images[22].getHeight() + 4 + (10 + rowHeight - fontHeight) / 2, 1, 0);
    }

    /** 黑色描边的实心矩形 */
    private static void drawFilledBox(int x, int y, int width, int height, int color) {
        // No clip is set, so the box is cut by whatever clip the previous call left. drawRect with
        // width − 1 and height − 1 makes the outline cover exactly width × height.
        GameScreen.graphics.setColor(0);
        GameScreen.graphics.drawRect(x, y, width - 1, height - 1);
        GameScreen.graphics.setColor(color);
        GameScreen.graphics.fillRect(x + 1, y + 1, width - 2, height - 2);
    }

    public static void drawStatusScreen() {
        // Node status: the name with size and owner badges in the title, the rank and four city
        // values, action buttons, the three garrison portraits and the counters footer. The rows
        // read currentNode.cityInfo without checking frame, so the node must have cityInfo.
        int statValue = 0;
        drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);
        GameScreen.graphics.setClip(panelX + 3, panelY + panelHeight - 3 - images[26].getHeight(),
                images[26].getWidth(), images[26].getHeight());
        GameScreen.graphics.drawImage(images[26], panelX + 3, panelY + panelHeight - 3 - images[26].getHeight(), 0);
        drawTextAt(GameScreen2.currentHero.currentNode.name, panelX + 20,
                panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        // 图片按竖向帧排列，裁剪后偏移绘制出所需的一帧
        GameScreen.graphics.setClip(panelX + 20 + charWidth * 3 + 5,
                panelY + 3 + (images[22].getHeight() - images[9].getHeight() / 3) / 2, images[9].getWidth(),
                images[9].getHeight() / 3);
        // images[9] holds three frames stacked vertically. The clip shows one frame, and the image
        // is drawn shifted up by sizeTier frame heights. For example, sizeTier 2 moves it up by two
        // thirds of the sheet.
        GameScreen.graphics.drawImage(images[9], panelX + 20 + charWidth * 3 + 5,
                panelY + 3 + (images[22].getHeight() - images[9].getHeight() / 3) / 2
                        - GameScreen2.currentHero.currentNode.sizeTier * images[9].getHeight() / 3,
                0);
        // A node frame of -1 (not a city) skips the owner emblem. Otherwise cityInfo.ownerId picks
        // one of the seven frames of images[19].
        if (GameScreen2.currentHero.currentNode.frame != -1) {
            GameScreen.graphics.setClip(panelX + panelWidth - 38,
                    panelY + 3 + (images[22].getHeight() - images[19].getHeight() / 7) / 2, images[19].getWidth(),
                    images[19].getHeight() / 7);
            GameScreen.graphics.drawImage(images[19], panelX + panelWidth - 38,
                    panelY + 3 + (images[22].getHeight() - images[19].getHeight() / 7) / 2
                            - GameScreen2.currentHero.currentNode.cityInfo.ownerId * images[19].getHeight() / 7,
                    0);
        }

        // The row clips step 15 pixels while the image steps 2, so row r shows frame r of
        // images[8] when its frames are 13 pixels tall.
        for (int row = 0; row < 5; ++row) {
            GameScreen.graphics.setClip(panelX + 8 * panelWidth / 100,
                    panelY + 3 + images[22].getHeight() + 4 + row * 15, images[8].getWidth(),
                    images[8].getHeight() / 5);
            GameScreen.graphics.drawImage(images[8], panelX + 8 * panelWidth / 100,
                    panelY + 3 + images[22].getHeight() + 4 + (row << 1), 0);
            if (row == 0) {
                GameScreen.graphics.setClip(panelX + 8 * panelWidth / 100 + images[8].getWidth() + 16,
                        panelY + 3 + images[22].getHeight() + 4 + row * 15, images[7].getWidth(),
                        images[7].getHeight() / 4);
                // The frame index is 3 - rank, so rank 3 shows the top frame and rank 0 the bottom
                // one of the four.
                GameScreen.graphics.drawImage(images[7], panelX + 8 * panelWidth / 100 + images[8].getWidth() + 16,
                        panelY + 3 + images[22].getHeight() + 4 + row * 15
                                - (3 - GameScreen2.currentHero.currentNode.cityInfo.rank) * images[7].getHeight() / 4,
                        0);
            } else {
                switch (row) {
                case 1:
                    statValue = GameScreen2.currentHero.currentNode.cityInfo.garrison;
                    break;
                case 2:
                    statValue = GameScreen2.currentHero.currentNode.cityInfo.production;
                    break;
                case 3:
                    statValue = getCityTax(GameScreen2.currentHero.currentNode);
                    break;
                case 4:
                    statValue = GameScreen2.currentHero.currentNode.cityInfo.food;
                    break;
                default:
                    break;
                }
                // Values end just past the images[7] column, 4 pixels below each row's top: (row −
                // 1) × 15 + 19 = row × 15 + 4.
                drawNumberRight(statValue,
                        panelX + 8 * panelWidth / 100 + images[8].getWidth() + 16 + images[7].getWidth(),
                        panelY + 3 + images[22].getHeight() + 4 + (row - 1) * 15 + 19, 0, images[1],
                        GameScreen.graphics);
            }
        }

        // State 49 shows three buttons with images[35] frames 0 to 2; other states show two
        // buttons with frames 3 and 4.
        for (int button = 0; button < (GameScreen.state == 49 ? 3 : 2); ++button) {
            GameScreen.graphics.setClip(panelX + panelWidth - 73,
                    panelY + 3 + images[22].getHeight() + 4 + button * 24, images[6].getWidth(),
                    images[6].getHeight());
            GameScreen.graphics.drawImage(images[6], panelX + panelWidth - 73,
                    panelY + 3 + images[22].getHeight() + 4 + button * 24, 0);
            GameScreen.graphics.setClip(panelX + panelWidth - 73 + (images[6].getWidth() - images[35].getWidth()) / 2,
                    panelY + 3 + images[22].getHeight() + 4 + button * 24
                            + (images[6].getHeight() - images[35].getHeight() / 5) / 2,
                    images[35].getWidth(), images[35].getHeight() / 5);
            GameScreen.graphics.drawImage(images[35],
                    panelX + panelWidth - 73 + (images[6].getWidth() - images[35].getWidth()) / 2,
                    panelY + 3 + images[22].getHeight() + 4 + button * 24
                            + (images[6].getHeight() - images[35].getHeight() / 5) / 2
                            - (GameScreen.state == 49 ? button : button + 3) * images[35].getHeight() / 5,
                    0);
            if (button == GameScreen2.cursorIndex) {
                GameScreen.graphics.setClip(
                        panelX + panelWidth - 73 + (images[6].getWidth() - images[0].getWidth() / 2) / 2,
                        panelY + 3 + images[22].getHeight() + 4 + button * 24 + images[6].getHeight() / 2
                                + GameScreen.frameCounter / 3 % 2,
                        images[0].getWidth() / 2, images[0].getHeight());
                // images[0] holds two frames side by side, and only half its width is clipped.
                // When diceRolled is false the image is shifted left by half its width, which
                // shows the right frame; when true it shows the left frame.
                GameScreen.graphics.drawImage(images[0],
                        panelX + panelWidth - 73 + (images[6].getWidth() - images[0].getWidth() / 2) / 2
                                - (!GameScreen2.diceRolled ? images[0].getWidth() / 2 : 0),
                        panelY + 3 + images[22].getHeight() + 4 + button * 24 + images[6].getHeight() / 2
                                + GameScreen.frameCounter / 3 % 2,
                        0);
            }
        }

        for (int pass = 0; pass < 3; ++pass) {
            GameScreen.graphics.setClip(panelX + 3 + 5, panelY + 3 + images[22].getHeight() + 4 + 60 + 3 + 13 + 5,
                    images[39].getWidth(), images[39].getHeight());
            GameScreen.graphics.drawImage(images[39], panelX + 3 + 5,
                    panelY + 3 + images[22].getHeight() + 4 + 60 + 3 + 13 + 5, 0);
            GameScreen.graphics.setClip(panelX + 3 + 5 + 64,
                    panelY + 3 + images[22].getHeight() + 4 + 60 + 3 + 13 + 5, images[38].getWidth(),
                    images[38].getHeight());
            GameScreen.graphics.drawImage(images[38], panelX + 3 + 5 + 64,
                    panelY + 3 + images[22].getHeight() + 4 + 60 + 3 + 13 + 5, 0);
            // -1 marks an empty formation slot. Any other value indexes generals and is also
            // passed to getLevelFrame.
            if (GameScreen2.currentHero.currentNode.cityInfo.general1 != -1) {
                // The three garrison slots sit 14, 78 and 119 pixels into the formation area that
                // starts at panelX + 8.
                drawImageAt(icons[generals[GameScreen2.currentHero.currentNode.cityInfo.general1].headId],
                        panelX + 3 + 5 + 14, panelY + 3 + images[22].getHeight() + 4 + 60 + 3 + 13 + 5 + 3);
                drawImageSegment(images[getLevelFrame(GameScreen2.currentHero.currentNode.cityInfo.general1)],
                        panelX + 3 + 5 + 14 + (40 - images[getLevelFrame(
                                GameScreen2.currentHero.currentNode.cityInfo.general1)].getWidth() / 2) / 2,
                        panelY + 3 + images[22].getHeight() + 4 + 60 + 3 + 13 + 5 + 3 + 3,
                        GameScreen2.currentHero.currentNode.cityInfo.general1);
            }
            if (GameScreen2.currentHero.currentNode.cityInfo.general2 != -1) {
                drawImageAt(icons[generals[GameScreen2.currentHero.currentNode.cityInfo.general2].headId],
                        panelX + 3 + 5 + 64 + 14, panelY + 3 + images[22].getHeight() + 4 + 60 + 3 + 13 + 5 + 3);
                drawImageSegment(images[getLevelFrame(GameScreen2.currentHero.currentNode.cityInfo.general2)],
                        panelX + 3 + 5 + 64 + 14 + (40 - images[getLevelFrame(
                                GameScreen2.currentHero.currentNode.cityInfo.general2)].getWidth() / 2) / 2,
                        panelY + 3 + images[22].getHeight() + 4 + 60 + 3 + 13 + 5 + 3 + 3,
                        GameScreen2.currentHero.currentNode.cityInfo.general2);
            }
            if (GameScreen2.currentHero.currentNode.cityInfo.general3 != -1) {
                drawImageAt(icons[generals[GameScreen2.currentHero.currentNode.cityInfo.general3].headId],
                        panelX + 3 + 5 + 64 + 14 + 41, panelY + 3 + images[22].getHeight() + 4 + 60 + 3 + 13 + 5 + 3);
                drawImageSegment(images[getLevelFrame(GameScreen2.currentHero.currentNode.cityInfo.general3)],
                        panelX + 3 + 5 + 64 + 14 + 41 + (40 - images[getLevelFrame(
                                GameScreen2.currentHero.currentNode.cityInfo.general3)].getWidth() / 2) / 2,
                        panelY + 3 + images[22].getHeight() + 4 + 60 + 3 + 13 + 5 + 3 + 3,
                        GameScreen2.currentHero.currentNode.cityInfo.general3);
            }
        }

        // Footer counters, laid out as in the shop panels.
        for (int slot = 0; slot < 4; ++slot) {
            int rowOffset;
            if (slot > 1) {
                rowOffset = 16;
            } else {
                rowOffset = 0;
            }
            int amount;
            switch (slot) {
            case 0:
                amount = GameScreen2.currentHero.gold;
                break;
            case 1:
                amount = GameScreen2.currentHero.troops;
                break;
            case 2:
                amount = GameScreen2.currentHero.items.size();
                break;
            default:
                amount = GameScreen2.currentHero.handCards.size();
                break;
            }
            drawNumberRight(amount, panelX + 3 + 73 + slot % 2 * 76,
                    panelY + panelHeight - 3 - images[26].getHeight() + 10 + rowOffset, 0, images[1],
                    GameScreen.graphics);
        }
    }

    public static void drawListScreen() {
        // Soldier list for states 57, 58 and 107, each with its own title and list: recruitList,
        // backpack or tempSelection. Any other state leaves title null, and title.length() below
        // throws.
        String title = null;
        int value = 0;
        if (GameScreen.state == 107) {
            title = "守将调整";
        } else if (GameScreen.state == 58) {
            title = "养生堂";
        } else if (GameScreen.state == 57) {
            title = "会试堂";
        }

        drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);
        drawTextAt(title, panelX + (panelWidth - charWidth * title.length()) / 2,
                panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        GameScreen.graphics.setClip(panelX + 3, panelY + panelHeight - 3 - images[26].getHeight(),
                images[26].getWidth(), images[26].getHeight());
        GameScreen.graphics.drawImage(images[26], panelX + 3, panelY + panelHeight - 3 - images[26].getHeight(), 0);
        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth,
                panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - 46);
        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4
                + (panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - 46) + 4, innerWidth, 46);
        // With no selected general, the icon and stat block are skipped entirely.
        if (GameScreen2.selectedGeneral != null) {
            drawFilledBox(2 + innerX,
                    panelY + 3 + images[22].getHeight() + 10
                            + (panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12
                                    - (icons[GameScreen2.selectedGeneral.headId].getHeight() + 6)),
                    icons[GameScreen2.selectedGeneral.headId].getWidth() + 2,
                    icons[GameScreen2.selectedGeneral.headId].getHeight() + 2, 16153651);
            drawImageAt(icons[GameScreen2.selectedGeneral.headId], 3 + innerX,
                    panelY + 3 + images[22].getHeight() + 11
                            + (panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12
                                    - (icons[GameScreen2.selectedGeneral.headId].getHeight() + 6)));
            int iconOffset = icons[GameScreen2.selectedGeneral.headId].getWidth() + 6;

            // The values here are attack, defence, speed, range, accuracy and attackGrowth, drawn
            // against images[25] frames 0 to 5 in the same two-column layout as drawGeneralList.
            for (int stat = 0; stat < 6; ++stat) {
                int columnOffset;
                if (stat > 2) {
                    columnOffset = 54;
                } else {
                    columnOffset = 0;
                }

                switch (stat) {
                case 0:
                    value = GameScreen2.selectedGeneral.attack;
                    break;
                case 1:
                    value = GameScreen2.selectedGeneral.defense;
                    break;
                case 2:
                    value = GameScreen2.selectedGeneral.speed;
                    break;
                case 3:
                    value = GameScreen2.selectedGeneral.range;
                    break;
                case 4:
                    value = GameScreen2.selectedGeneral.accuracy;
                    break;
                case 5:
                    value = GameScreen2.selectedGeneral.attackGrowth;
                }

                GameScreen.graphics.setClip(innerX + columnOffset + iconOffset,
                        panelY + 3 + images[22].getHeight() + 10
                                + (panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12
                                        - (icons[GameScreen2.selectedGeneral.headId].getHeight() + 6))
                                + stat % 3 * 15,
                        images[25].getWidth(), images[25].getHeight() / 6);
                GameScreen.graphics.drawImage(images[25], innerX + columnOffset + iconOffset,
                        panelY + 3 + images[22].getHeight() + 10
                                + (panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12
                                        - (icons[GameScreen2.selectedGeneral.headId].getHeight() + 6))
                                + stat % 3 * 3 - (stat > 2 ? images[25].getHeight() / 2 : 0),
                        0);
                drawNumberRight(value, innerX + columnOffset + 44 + iconOffset,
                        panelY + 3 + images[22].getHeight() + 10
                                + (panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12
                                        - (icons[GameScreen2.selectedGeneral.headId].getHeight() + 6))
                                + stat % 3 * 15 + 4,
                        0, images[1], GameScreen.graphics);
            }
        }

        Vector list = new Vector();
        switch (GameScreen.state) {
        case 57:
            list = GameScreen2.recruitList;
            break;
        case 58:
            list = GameScreen2.backpack;
            break;
        case 107:
            list = GameScreen2.tempSelection;
        }

        int rowCount;
        // Rows are min(visibleRows, list size), read from scrollIndex.
        if (visibleRows < list.size()) {
            rowCount = visibleRows;
        } else {
            rowCount = list.size();
        }

        for (int row = 0; row < rowCount; ++row) {
            if (row == GameScreen2.cursorIndex - scrollIndex) {
                fillRectColor(innerX + listOffsetX,
                        panelY + 3 + images[22].getHeight() + 4 + 7 + row * rowHeight + listOffsetY,
                        innerWidth - 8, fontHeight, 15179305);
            }

            Soldier soldier = (Soldier) list.elementAt(row + scrollIndex);
            // In state 107 names move right by images[37]'s width to make room for the pending
            // marker.
            if (GameScreen.state == 107) {
                drawTextAt(soldier.name, innerX + listOffsetX + images[37].getWidth(),
                        panelY + 3 + images[22].getHeight() + 4 + 7 + row * rowHeight + listOffsetY + 1, 0);
            } else {
                drawTextAt(soldier.name, innerX + listOffsetX,
                        panelY + 3 + images[22].getHeight() + 4 + 7 + row * rowHeight + listOffsetY + 1, 0);
            }

            int markerFrame;
            // location -1 shows frame 2, location 99 or 100 shows frame 4, and every other value shows
            // frame 3 of images[37].
            switch (soldier.location) {
            case -1:
                markerFrame = 2;
                break;
            case 99:
            case 100:
                markerFrame = 4;
                break;
            default:
                markerFrame = 3;
            }

            // State 57 shows each soldier's effective price as a number. The other states show the
            // marker frame chosen above instead.
            if (GameScreen.state == 57) {
                // The effective price ends at the inner box's right edge less listOffsetX.
                drawNumberRight(soldier.getEffectivePrice(), innerX + innerWidth - listOffsetX,
                        panelY + 3 + images[22].getHeight() + 4 + 7 + row * rowHeight + listOffsetY
                                + (rowHeight - images[1].getHeight()) / 2,
                        0, images[1], GameScreen.graphics);
            } else {
                GameScreen.graphics.setClip(innerX + innerWidth - listOffsetX - images[37].getWidth(),
                        panelY + 3 + images[22].getHeight() + 4 + 7 + row * rowHeight + listOffsetY
                                + (rowHeight - images[37].getHeight() / 5) / 2,
                        images[37].getWidth(), images[37].getHeight() / 5);
                GameScreen.graphics.drawImage(images[37], innerX + innerWidth - listOffsetX - images[37].getWidth(),
                        panelY + 3 + images[22].getHeight() + 4 + 7 + row * rowHeight + listOffsetY
                                - markerFrame * images[37].getHeight() / 5 + (rowHeight - images[37].getHeight() / 5) / 2,
                        0);
            }

            if (GameScreen.state == 107) {
                for (int pending = 0; pending < GameScreen2.activeSlots.size(); ++pending) {
                    Soldier selected;
                    // Soldiers are matched to pending entries by id. The first pending entry
                    // gets frame 0 and every later match gets frame 1.
                    if ((selected = (Soldier) GameScreen2.activeSlots.elementAt(pending)).id == soldier.id) {
                        GameScreen.graphics.setClip(innerX + listOffsetX, panelY + 3 + images[22].getHeight() + 4 + 7
                                + row * rowHeight + listOffsetY + (rowHeight - images[37].getHeight() / 5) / 2,
                                images[37].getWidth(), images[37].getHeight() / 5);
                        GameScreen.graphics.drawImage(images[37], innerX + listOffsetX,
                                panelY + 3 + images[22].getHeight() + 4 + 7 + row * rowHeight + listOffsetY
                                        + (rowHeight - images[37].getHeight() / 5) / 2
                                        - (pending == 0 ? 0 : 1) * images[37].getHeight() / 5,
                                0);
                    }
                }
            }

            // State 57 draws the coin icon images[13] before the price. States other than 57 and
            // 107 draw images[24] instead.
            if (GameScreen.state == 57) {
                GameScreen.graphics.setClip(
                        innerX + innerWidth - images[37].getWidth() - images[13].getWidth(), panelY + 3
                                + images[22].getHeight() + 4 + 7 + row * rowHeight + listOffsetY
                                + (rowHeight - images[13].getHeight()) / 2,
                        images[25].getWidth(), images[25].getHeight());
                GameScreen.graphics.drawImage(images[13],
                        innerX + innerWidth - images[37].getWidth() - images[13].getWidth(),
                        panelY + 3 + images[22].getHeight() + 4 + 7 + row * rowHeight + listOffsetY
                                + (rowHeight - images[13].getHeight()) / 2,
                        0);
            } else if (GameScreen.state != 107) {
                GameScreen.graphics.setClip(
                        innerX + innerWidth - images[37].getWidth() - images[24].getWidth() - 7, panelY + 3
                                + images[22].getHeight() + 4 + 7 + row * rowHeight + listOffsetY
                                + (rowHeight - images[24].getHeight()) / 2,
                        images[25].getWidth(), images[25].getHeight());
                GameScreen.graphics.drawImage(images[24],
                        innerX + innerWidth - images[37].getWidth() - images[24].getWidth() - 7,
                        panelY + 3 + images[22].getHeight() + 4 + 7 + row * rowHeight + listOffsetY
                                + (rowHeight - images[24].getHeight()) / 2,
                        0);
            }
        }

        for (int slot = 0; slot < 4; ++slot) {
            int rowOffset;
            if (slot > 1) {
                rowOffset = 16;
            } else {
                rowOffset = 0;
            }

            switch (slot) {
            case 0:
                value = GameScreen2.currentHero.gold;
                break;
            case 1:
                value = GameScreen2.currentHero.troops;
                break;
            case 2:
                value = GameScreen2.currentHero.items.size();
                break;
            case 3:
                value = GameScreen2.currentHero.handCards.size();
            }

            drawNumberRight(value, panelX + 3 + 73 + slot % 2 * 76,
                    panelY + panelHeight - 3 - images[26].getHeight() + 10 + rowOffset, 0, images[1], GameScreen.graphics);
        }

        // 列表上下的滚动箭头，随帧计数上下跳动
        GameScreen.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2,
                panelY + 3 + images[22].getHeight() + 4 + 7 - images[17].getHeight() / 2 - GameScreen.frameCounter / 3 % 2,
                images[17].getWidth(), images[17].getHeight() / 2);
        GameScreen.graphics.drawImage(images[17], innerX + (innerWidth - images[17].getWidth()) / 2,
                panelY + 3 + images[22].getHeight() + 4 + 7 - images[17].getHeight() / 2 - GameScreen.frameCounter / 3 % 2,
                0);
        GameScreen.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2, panelY + 3
                + images[22].getHeight() + 4
                + (panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - 46) - 7
                + GameScreen.frameCounter / 3 % 2, images[17].getWidth(), images[17].getHeight() / 2);
        GameScreen.graphics.drawImage(images[17], innerX + (innerWidth - images[17].getWidth()) / 2, panelY + 3
                + images[22].getHeight() + 4
                + (panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - 46) - 7
                - images[17].getHeight() / 2 + GameScreen.frameCounter / 3 % 2, 0);
        drawArrowPair(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
    }

    static {
        // The font metrics (fontHeight, charWidth, rowHeight) are set where they are declared.
        menuItems = new String[]{"存储进度", "读取进度", "游戏设置", "退出游戏"};
        footerText = "阿福分享games.example";
    }
    /**
     * Stateless drawing helpers that keep all layout in static fields and paint into GameScreen.graphics.
     * Hardcoded clips assume a 240x320 screen.
     */

    private static int rowLevels[];
    private static int costs[];
    private static String hints[];

    static byte conditionIndex;

    static byte layoutData[][];

    public static void drawGarrisonPanel() {
        // Garrison adjuster: a slider bar showing garrison against maxGarrison, the two numbers
        // beside it, and the counters footer. maxGarrison must not be 0, since the bar divides by
        // it.
        drawFramedBox(panelX, panelY, panelWidth, images[22].getHeight() + 6 + images[26].getHeight() + 42, true);
        drawTextAt("\u9a7b\u519b\u8c03\u6574", panelX + (panelWidth - (charWidth << 2)) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        GameScreen.graphics.setClip(panelX + 3, panelY + images[22].getHeight() + 6 + images[26].getHeight() + 42 - 3 - images[26].getHeight(), images[26].getWidth(), images[26].getHeight());
        GameScreen.graphics.drawImage(images[26], panelX + 3, panelY + images[22].getHeight() + 6 + images[26].getHeight() + 42 - 3 - images[26].getHeight(), 0);
        for(int slot = 0; slot < 4; slot++) {
            int rowOffset = 0;
            if(slot > 1)
                rowOffset = 16;
            int value;
            switch(slot) {
            case 0:
                value = GameScreen2.currentHero.gold;
                break;

            case 1:
                value = GameScreen2.currentHero.troops;
                break;

            case 2:
                value = GameScreen2.currentHero.items.size();
                break;

            default:
                value = GameScreen2.currentHero.handCards.size();
                break;
            }
            drawNumberRight(value, panelX + 3 + 73 + (slot % 2) * 76, panelY + images[22].getHeight() + 6 + images[26].getHeight() + 42 - 3 - images[26].getHeight() + 10 + rowOffset, 0, images[1], GameScreen.graphics);
        }

        for(int row = 0; row < 2; row++) {
            GameScreen.graphics.setClip(panelX + 17, panelY + 3 + images[22].getHeight() + 5 + row * 15, images[8].getWidth(), images[8].getHeight() / 5);
            // Row 0 shows frame 0 of images[8] and row 1 frame 4.
            GameScreen.graphics.drawImage(images[8], panelX + 17, panelY + 3 + images[22].getHeight() + 5 + row * 15 - (row != 0 ? 4 : 0) * images[8].getHeight() / 5, 0);
        }

        if(GameScreen2.currentHero.currentNode.frame != -1) {
            GameScreen.graphics.setClip(panelX + 17 + images[8].getWidth() + 7, panelY + 3 + images[22].getHeight() + 5, images[7].getWidth(), images[7].getHeight() / 4);
            GameScreen.graphics.drawImage(images[7], panelX + 17 + images[8].getWidth() + 7, panelY + 3 + images[22].getHeight() + 5 - (3 - GameScreen2.currentHero.currentNode.cityInfo.rank) * images[7].getHeight() / 4, 0);
        }
        GameScreen.graphics.setColor(0);
        GameScreen.graphics.setClip(0, 0, 240, 320);
        GameScreen.graphics.drawRect(panelX + 17 + images[8].getWidth() + 7, panelY + 3 + images[22].getHeight() + 29, (panelWidth - 6 - (17 + images[8].getWidth() + 7)) - 2, 2);
        GameScreen.graphics.setColor(0xffc75a);
        GameScreen.graphics.setClip(0, 0, 240, 320);
        // The bar width is garrison × 100 × barWidth / maxGarrison / 100. barWidth 150, garrison
        // 600 and maxGarrison 1000 give 90 pixels; the × 100 and / 100 cancel except for
        // truncation.
        GameScreen.graphics.fillRect(panelX + 17 + images[8].getWidth() + 8, panelY + 3 + images[22].getHeight() + 30, GameScreen2.currentHero.currentNode.cityInfo.garrison * 100 * ((panelWidth - 6 - (17 + images[8].getWidth() + 7)) - 2) / GameScreen2.currentHero.currentNode.cityInfo.maxGarrison / 100, 1);
        // The slider knob, images[17]'s upper half, is centred on the bar's end.
        GameScreen.graphics.setClip(panelX + 17 + images[8].getWidth() + 8 + GameScreen2.currentHero.currentNode.cityInfo.garrison * 100 * ((panelWidth - 6 - (17 + images[8].getWidth() + 7)) - 2) / GameScreen2.currentHero.currentNode.cityInfo.maxGarrison / 100 - images[17].getWidth() / 2, panelY + 3 + images[22].getHeight() + 32, images[17].getWidth(), images[17].getHeight() / 2);
        GameScreen.graphics.drawImage(images[17], (panelX + 17 + images[8].getWidth() + 8 + GameScreen2.currentHero.currentNode.cityInfo.garrison * 100 * ((panelWidth - 6 - (17 + images[8].getWidth() + 7)) - 2) / GameScreen2.currentHero.currentNode.cityInfo.maxGarrison / 100) - images[17].getWidth() / 2, panelY + 3 + images[22].getHeight() + 32, 0);
        GameScreen.graphics.setClip(panelX + panelWidth - 5 - 25 - images[10].getWidth(), panelY + 3 + images[22].getHeight() + 21, images[7].getWidth(), images[7].getHeight());
        GameScreen.graphics.drawImage(images[10], panelX + panelWidth - 5 - 25 - images[10].getWidth(), panelY + 3 + images[22].getHeight() + 21, 0);
        // The current garrison uses the images[14] digits and ends where images[10] starts.
        // maxGarrison uses images[1] and ends 5 pixels from the panel's right edge.
        drawNumberRight(GameScreen2.currentHero.currentNode.cityInfo.garrison, panelX + panelWidth - 5 - 25 - images[10].getWidth(), panelY + 3 + images[22].getHeight() + 21, 0, images[14], GameScreen.graphics);
        drawNumberRight(GameScreen2.currentHero.currentNode.cityInfo.maxGarrison, panelX + panelWidth - 5, panelY + 3 + images[22].getHeight() + 21, 0, images[1], GameScreen.graphics);
        drawArrowPair(panelX, panelY + (images[22].getHeight() + 6 + images[26].getHeight() + 42) - images[48].getHeight() / 2, panelWidth);
    }

    public static void drawBattleInfo() {
        // Opponent card for RichRole.targetRole: size and owner badges, the portrait, then gold,
        // troops and hand size.
        drawFramedBox(panelX, panelY, panelWidth, images[22].getHeight() + 6 + 40 + 16, true);
        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, 48);
        drawTextAt(GameScreen2.battleMode != 0 ? "\u95ef\u5173" : "\u906d\u9047\u6218", panelX + 20, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        GameScreen.graphics.setClip(panelX + 25 + charWidth * 3, panelY + 3 + (images[22].getHeight() - images[9].getHeight() / 3) / 2, images[9].getWidth(), images[9].getHeight() / 3);
        GameScreen.graphics.drawImage(images[9], panelX + 25 + charWidth * 3, (panelY + 3 + (images[22].getHeight() - images[9].getHeight() / 3) / 2) - GameScreen2.currentHero.currentNode.sizeTier * images[9].getHeight() / 3, 0);
        GameScreen.graphics.setClip(panelX + panelWidth - 15 - images[19].getWidth(), panelY + 3 + (images[22].getHeight() - images[19].getHeight() / 7) / 2, images[19].getWidth(), images[19].getHeight() / 7);
        GameScreen.graphics.drawImage(images[19], panelX + panelWidth - 15 - images[19].getWidth(), (panelY + 3 + (images[22].getHeight() - images[19].getHeight() / 7) / 2) - RichRole.targetRole.roleId * images[19].getHeight() / 7, 0);
        GameScreen.graphics.setClip(0, 0, 240, 320);
        drawFilledBox(66, panelY + 3 + images[22].getHeight() + 8, 42, 42, 0xf67c33);
        drawImageAt(icons[generals[RichRole.targetRole.roleId].headId], 67, panelY + 3 + images[22].getHeight() + 9);
        for(int row = 0; row < 3; row++) {
            GameScreen.graphics.setClip(113, panelY + 3 + images[22].getHeight() + 8 + row * 15, images[29].getWidth(), images[29].getHeight() / 6);
            // Row 2 is pulled up three extra frame heights, so the rows show frames 0, 1 and 5 of
            // images[29] when its frames are 12 pixels tall.
            GameScreen.graphics.drawImage(images[29], 113, (panelY + 3 + images[22].getHeight() + 8 + row * 3) - (row >= 2 ? 3 * images[29].getHeight() / 6 : 0), 0);
            int value;
            switch(row) {
            case 0:
                value = RichRole.targetRole.gold;
                break;

            case 1:
                value = RichRole.targetRole.troops;
                break;

            default:
                // Counts the hand without its first card.
                value = RichRole.targetRole.handCards.size() - 1;
                break;
            }
            drawNumberRight(value, 173, panelY + 3 + images[22].getHeight() + 8 + 5 + row * 15, 0, images[1], GameScreen.graphics);
        }
        drawArrowPair(0, 320 - images[48].getHeight() / 2, 240);
    }

    public static void drawFreeMode() {
        // Free-mode setup: a lord section of up to four rows, a map section and a victory section,
        // each headed by a frame of images[41], plus a bottom strip holding images[47].
        drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);
        drawTextAt("\u81ea\u7531\u6a21\u5f0f", panelX + (panelWidth - (charWidth << 2)) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, panelHeight - (6 + images[22].getHeight() + 12 + 14));
        fillPanel(innerX, (panelY + 3 + images[22].getHeight() + 4) + (panelHeight - (6 + images[22].getHeight() + 12 + 14)) + 4, innerWidth, 14);
        // cursorIndex below defaultSlots[mapIndex] highlights a lord row. Higher values select
        // option 0 (map name), 1 (victory text) or 2 (the images[47] strip).
        if(GameScreen2.cursorIndex <= defaultSlots[GameScreen.mapIndex] - 1) {
            for(int slot = 0; slot < defaultSlots[GameScreen.mapIndex]; slot++)
                if(slot == GameScreen2.cursorIndex)
                    fillRectColor(innerX + 2, (panelY + 3 + images[22].getHeight() + 4) + 6 + images[41].getHeight() / 3 + 3 + slot * 13, innerWidth - 4, images[4].getHeight() / 4, 0xe69e28);

        } else {
            for(int option = 0; option < 3; option++)
                if(option == GameScreen2.cursorIndex - defaultSlots[GameScreen.mapIndex])
                    fillRectColor(innerX + 2, ((panelY + 3 + images[22].getHeight() + 4) + 76 + images[41].getHeight() / 3) + (option == 0 ? (27 - fontHeight) / 2 : option == 1 ? 39 + (panelHeight - (6 + images[22].getHeight() + 12 + 14) - 127 - fontHeight) / 2 : 39 + (panelHeight - (6 + images[22].getHeight() + 12 + 14)) - 127 + 6), innerWidth - 4, option >= 2 ? images[47].getHeight() : fontHeight, 0xe69e28);
        }
        drawImageClipped((240 - images[47].getWidth()) / 2, (panelY + 3 + images[22].getHeight() + 4) + (panelHeight - (6 + images[22].getHeight() + 12 + 14)) + 4 + 1, images[47].getWidth(), images[47].getHeight(), images[47], 0, 0, GameScreen.graphics);
        for(int section = 0; section < 3; section++) {
            // Section headers sit 6, 76 and 116 pixels into the box, and each shows the images[41]
            // frame of its section.
            fillRectColor(innerX + 2, (panelY + 3 + images[22].getHeight() + 4) + (section != 0 ? section != 1 ? 116 : 76 : 6), innerWidth - 4, images[41].getHeight() / 3, 0xb58e42);
            drawImageClipped(innerX + 2 + 5, (panelY + 3 + images[22].getHeight() + 4) + (section != 0 ? section != 1 ? 116 : 76 : 6), images[41].getWidth(), images[41].getHeight() / 3, images[41], 0, section * images[41].getHeight() / 3, GameScreen.graphics);
        }

        for(int row = 0; row < 4; row++) {
            // images[4] frames are read 12 pixels apart by row. images[23] shows its upper half on
            // row 0 and its lower half on the other rows.
            drawImageClipped(innerX + 2, panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + row * 13, images[4].getWidth(), images[4].getHeight() / 4, images[4], 0, row * 12, GameScreen.graphics);
            drawImageClipped(innerX + innerWidth - 40, panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + row * 13, images[23].getWidth(), images[23].getHeight() / 2, images[23], 0, row <= 0 ? 0 : images[23].getHeight() / 2, GameScreen.graphics);
            // Rows within the map's slot count get bobbing arrows and a lord emblem. Rows beyond
            // it get a 15-pixel line instead.
            if(defaultSlots[GameScreen.mapIndex] > row) {
                int leftX = (innerX + 2 + 51) - GameScreen.frameCounter / 3 % 2;
                int leftY = (panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + row * 13) + (images[41].getHeight() / 3 - images[30].getHeight()) / 2;
                int rightX = innerX + 2 + 51 + 46 + GameScreen.frameCounter / 3 % 2;
                int rightY = (panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + row * 13) + (images[41].getHeight() / 3 - images[30].getHeight()) / 2;
                drawImageClipped(leftX, leftY, images[30].getWidth() / 2, images[30].getHeight(), images[30], 0, 0, GameScreen.graphics);
                drawImageClipped(rightX, rightY, images[30].getWidth() / 2, images[30].getHeight(), images[30], images[30].getWidth() / 2, 0, GameScreen.graphics);
                // This needs GameScreen2.members to hold more than row entries for every slot row.
                // Otherwise elementAt throws. Image 40 is an 8-frame strip chosen by roleId.
                RichRole lord = (RichRole)GameScreen2.members.elementAt(row);
                GameScreen.graphics.setClip(innerX + 2 + 51 + 15, panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + row * 13, images[40].getWidth(), images[40].getHeight() / 8);
                GameScreen.graphics.drawImage(images[40], innerX + 2 + 51 + 15, (panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + row * 13) - images[40].getHeight() / 8 * lord.roleId, 0);
            } else {
                GameScreen.graphics.setColor(0);
                GameScreen.graphics.setClip(0, 0, 240, 320);
                GameScreen.graphics.drawLine(innerX + 2 + 51 + 15, panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + row * 13 + 3, (innerX + 2 + 51 + 15) + 15, panelY + 3 + images[22].getHeight() + 4 + 6 + images[41].getHeight() / 3 + 3 + row * 13 + 3);
            }
        }

        drawTextAt(areaNames[GameScreen.mapIndex], innerX + (innerWidth - areaNames[GameScreen.mapIndex].length() * charWidth) / 2, ((panelY + 3 + images[22].getHeight() + 4) + 76 + images[41].getHeight() / 3) + ((27 - fontHeight) / 2), 0);
        drawTextAt(victoryConditions[victoryCondition], innerX + (innerWidth - victoryConditions[victoryCondition].length() * charWidth) / 2, ((panelY + 3 + images[22].getHeight() + 4) + 116 + images[41].getHeight() / 3) + (panelHeight - (6 + images[22].getHeight() + 12 + 14) - 127 - fontHeight) / 2, 0);
        drawArrowPair(innerX, panelY + panelHeight - 7 - images[48].getHeight() / 2, panelWidth - 14);
    }

    public static void drawLevelSelect() {
        drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);
        drawTextAt("\u9009\u62e9\u5173\u5361", panelX + (panelWidth - (charWidth << 2)) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, images[27].getHeight() + 4);
        fillPanel(innerX, (panelY + 3 + images[22].getHeight() + 4) + (images[27].getHeight() + 4) + 4, innerWidth, panelHeight - (6 + images[22].getHeight() + 12 + (images[27].getHeight() + 4)));
        GameScreen.graphics.setClip((innerX + innerWidth - 3) - images[27].getWidth(), panelY + 3 + images[22].getHeight() + 4 + 3, images[27].getWidth(), images[27].getHeight());
        GameScreen.graphics.drawImage(images[27], (innerX + innerWidth - 3) - images[27].getWidth(), panelY + 3 + images[22].getHeight() + 4 + 3, 0);
        int rowCount = 0;
        // rowCount is min(visibleRows, areaLevels.length). The caller must keep scrollIndex +
        // rowCount within the length of areaLevels, areaNames, areaTiers and defaultSlots, because
        // all four are indexed by row + scrollIndex.
        if(visibleRows < areaLevels.length)
            rowCount = visibleRows;
        else
            rowCount = areaLevels.length;
        for(int row = 0; row < rowCount; row++) {
            if(row == GameScreen2.cursorIndex - scrollIndex)
                fillRectColor(innerX + listOffsetX, ((panelY + 3 + images[22].getHeight() + 4) + 7 + images[27].getHeight() + 4 + 4 + row * rowHeight + listOffsetY), innerWidth - 6, rowHeight, 0xe79e29);
            drawTextAt(areaNames[row + scrollIndex], innerX + 8, (((panelY + 3 + images[22].getHeight() + 4) + 7 + images[27].getHeight() + 4 + 4 + row * rowHeight + listOffsetY) + (rowHeight - fontHeight) / 2), 0);
            GameScreen.graphics.setClip(((innerX + innerWidth - 3) - images[27].getWidth() + 5), ((panelY + 3 + images[22].getHeight() + 4) + 7 + images[27].getHeight() + 4 + 4 + row * rowHeight + listOffsetY) + (rowHeight - images[36].getHeight() / 3) / 2, images[36].getWidth(), images[36].getHeight() / 3);
            // Image 36 holds 3 frames, so areaTiers entries must be 0..2.
            GameScreen.graphics.drawImage(images[36], ((innerX + innerWidth - 3) - images[27].getWidth() + 5), (((panelY + 3 + images[22].getHeight() + 4) + 7 + images[27].getHeight() + 4 + 4 + row * rowHeight + listOffsetY) + (rowHeight - images[36].getHeight() / 3) / 2) - areaTiers[row + scrollIndex] * images[36].getHeight() / 3, 0);
            // Each row shows the map's slot count and then its areaLevels value, 28 pixels apart,
            // both right-aligned.
            drawNumberRight(defaultSlots[row + scrollIndex], (((innerX + innerWidth - 3) - images[27].getWidth() + 5) + 38), ((panelY + 3 + images[22].getHeight() + 4) + 7 + images[27].getHeight() + 4 + 4 + row * rowHeight + listOffsetY) + (rowHeight - images[1].getHeight()) / 2, 0, images[1], GameScreen.graphics);
            drawNumberRight(areaLevels[row + scrollIndex], (((innerX + innerWidth - 3) - images[27].getWidth() + 5) + 38) + 28, ((panelY + 3 + images[22].getHeight() + 4) + 7 + images[27].getHeight() + 4 + 4 + row * rowHeight + listOffsetY) + (rowHeight - images[1].getHeight()) / 2, 0, images[1], GameScreen.graphics);
        }

        GameScreen.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2, (((panelY + 3 + images[22].getHeight() + 4) + (images[27].getHeight() + 4) + 4 + 7) - images[17].getHeight() / 2) - GameScreen.frameCounter / 3 % 2, images[17].getWidth(), images[17].getHeight() / 2);
        GameScreen.graphics.drawImage(images[17], innerX + (innerWidth - images[17].getWidth()) / 2, (((panelY + 3 + images[22].getHeight() + 4) + (images[27].getHeight() + 4) + 4 + 7) - images[17].getHeight() / 2) - GameScreen.frameCounter / 3 % 2, 0);
        GameScreen.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2, ((panelY + 3 + images[22].getHeight() + 4) + (images[27].getHeight() + 4) + 4 + (panelHeight - (6 + images[22].getHeight() + 12 + (images[27].getHeight() + 4))) - 7) + (GameScreen.frameCounter / 3 % 2), images[17].getWidth(), images[17].getHeight() / 2);
        GameScreen.graphics.drawImage(images[17], (innerX + (innerWidth - images[17].getWidth()) / 2), ((((panelY + 3 + images[22].getHeight() + 4) + (images[27].getHeight() + 4) + 4 + (panelHeight - (6 + images[22].getHeight() + 12 + (images[27].getHeight() + 4))) - 7) - images[17].getHeight() / 2) + (GameScreen.frameCounter / 3 % 2)), 0);
        drawArrowPair(innerX, panelY + panelHeight - 7 - images[48].getHeight() / 2, panelWidth - 14);
    }

    public static void drawVictoryConditions() {
        // Two fixed rows, and cursorIndex 0 or 1 picks the highlight.
        drawFramedBox(panelX, panelY, panelWidth, 6 + images[22].getHeight() + 8 + 2 * rowHeight + 10, true);
        drawTextAt("\u80dc\u5229\u6761\u4ef6", panelX + (panelWidth - (charWidth << 2)) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, 2 * rowHeight + 10);
        for(int option = 0; option < 2; option++) {
            if(option == GameScreen2.cursorIndex)
                fillRectColor(innerX + 3, panelY + 3 + images[22].getHeight() + 4 + 5 + option * rowHeight, innerWidth - 6, rowHeight, 0xe69e28);
            // Only victoryConditions[0] and [1] are listed, so the cursor is expected to be 0 or 1.
            drawTextAt(victoryConditions[option], innerX + (innerWidth - victoryConditions[option].length() * charWidth) / 2, (panelY + 3 + images[22].getHeight() + 4 + 5 + 1) + option * rowHeight, 0);
        }

        drawArrowPair(panelX, (panelY + 6 + images[22].getHeight() + 8 + 2 * rowHeight + 10) - images[48].getHeight() / 2, panelWidth);
    }

    public static void drawStoryIntro() {
        // Tiles images[57] 2 × 2 from the top-left, then centres images[58 + storyLord] at the
        // top.
        for(int tile = 0; tile < 4; tile++) {
            GameScreen.graphics.setClip(tile % 2 * images[57].getWidth(), tile / 2 * images[57].getHeight(), images[57].getWidth(), images[57].getHeight());
            GameScreen.graphics.drawImage(images[57], tile % 2 * images[57].getWidth(), tile / 2 * images[57].getHeight(), 0);
        }

        GameScreen.graphics.setClip((240 - images[58 + GameScreen2.storyLord].getWidth()) / 2, 0, images[58 + GameScreen2.storyLord].getWidth(), images[58 + GameScreen2.storyLord].getHeight());
        GameScreen.graphics.drawImage(images[58 + GameScreen2.storyLord], (240 - images[58 + GameScreen2.storyLord].getWidth()) / 2, 0, 0);
        RichRole lord = (RichRole)GameScreen2.members.elementAt(0);
        // The text runs below the mode image, starting 5px beneath it and ending 5px above the
        // screen bottom. It needs members to be non-empty and dialogTexts to cover stageIndex.
        drawScrollingText(230, (320 - images[58 + GameScreen2.storyLord].getHeight()) - 10, lord.dialogTexts[GameScreen.stageIndex], 5, images[58 + GameScreen2.storyLord].getHeight() + 5, 0, 0);
        drawArrowPair(0, 320 - images[48].getHeight() / 2, 240);
    }

    public static void drawVictoryConditionsCompact() {
        // A one-row box 64 pixels below panelY that scrolls the first member's victory text for
        // stageIndex sideways. members must be non-empty.
        RichRole lord = (RichRole)GameScreen2.members.elementAt(0);
        drawFramedBox(panelX, panelY + 64, panelWidth, 6 + images[22].getHeight() + 8 + 10 + rowHeight, true);
        fillPanel(innerX, (panelY + 64 + 3 + images[22].getHeight() + 4), innerWidth, 10 + rowHeight);
        drawTextAt("\u80dc\u5229\u6761\u4ef6", panelX + (panelWidth - (charWidth << 2)) / 2, panelY + 64 + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
        drawScrollingText(innerWidth - 10, 10 + rowHeight, lord.victoryTexts[GameScreen.stageIndex], innerX + 5, (panelY + 64 + 3 + images[22].getHeight() + 4) + (10 + rowHeight - fontHeight) / 2, 1, 0);
        drawArrowPair(0, 320 - images[48].getHeight() / 2, 240);
    }
    static short panelStartX;
    static short contentWidth;
    static Image[] miscImages;
    static Soldier[] soldierPool;
    static int activeIndex;
    private static int[] optionIds;
    private static int[] optionValues;
    private static String[] titles;
    public static byte saveSlotCount;
    static byte[] dialogButton;
    static byte[] saveRecords;
    static byte[] layoutHeights;
    static byte[][] menuCursor;
    private static String[] dialogTexts;
    private static String[] tipTexts;
    static String record;
    private static int[] Particles;
    private static int[] particles;

    //===========================================================================
    // Initializes the save store.
    public static void initSaveStore() {
        // Every lord id starts at −1, so slots whose record is a single byte show as empty in
        // drawSaveSlots.
        for (int i = 0; i < slotLordIds.length; i++) {
            slotLordIds[i] = -1;
        }

        try {
            // Records 1..slotCount are the save slots. On first creation one extra record
            // holding the int 1 is added after them, at ID slotCount + 1.
            RecordStore store = RecordStore.openRecordStore(recordStoreName, true);
            // An empty store gets slotCount one-byte records holding −1, taking ids 1 to
            // slotCount.
            if (store.getNumRecords() == 0) {
                for (int i = 0; i < slotCount; i++) {
                    byte[] slotRecord = new byte[1];
                    slotRecord[0] = -1;
                    store.addRecord(slotRecord, 0, slotRecord.length);
                }

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(bos);
                dos.writeInt(1);
                byte[] extraRecord = bos.toByteArray();
                bos.close();
                dos.close();
                store.addRecord(extraRecord, 0, extraRecord.length);
                store.closeRecordStore();
            } else {
                for (int i = 0; i < slotCount; i++) {
                    // RecordStore ids start at 1, so slot i is record i + 1.
                    byte[] slotRecord = store.getRecord(i + 1);
                    slotModes[i] = slotRecord[0];
                    // A longer record begins with a five-byte header. Byte 0 has already gone to
                    // slotFlags; bytes 1 to 4 follow below.
                    if (slotRecord.length != 1) {
                        ByteArrayInputStream bis = new ByteArrayInputStream(slotRecord);
                        DataInputStream dis = new DataInputStream(bis);

                        dis.skipBytes(1);
                        slotDates[i][0] = dis.readByte();
                        slotDates[i][1] = dis.readByte();
                        slotMapIds[i] = dis.readByte();
                        slotLordIds[i] = dis.readByte();
                    }
                }

                store.closeRecordStore();
            }
        } catch (Exception ex) {
            // Any failure, including a record shorter than five bytes, is only printed. Slots read
            // before it keep their values, and the rest stay empty.
            ex.printStackTrace();
        }
    }

    //===========================================================================
    // Loads the selected record.
    public static boolean loadRecord(int slotIndex) {
        // Restores a whole game from slot slotIndex and returns true, or false when the store is
        // missing, empty or unreadable. The reads below are the record format, so their order and
        // widths must match the saved bytes exactly.
        RecordStore store = null;
        byte[] slotRecord;

        try {
            store = RecordStore.openRecordStore(recordStoreName, false);

            if (store.getNumRecords() == 0) {
                return false;
            } else {
                // Slot slotIndex is record slotIndex + 1.
                slotRecord = store.getRecord(slotIndex + 1);
            }
        } catch (RecordStoreException e) {
            return false;
        } finally {
            // The store is closed whether or not the read succeeded. The record bytes are parsed
            // after it is closed.
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (RecordStoreNotOpenException e) {
                e.printStackTrace();
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
        }

        ByteArrayInputStream bis = new ByteArrayInputStream(slotRecord);
        DataInputStream dis = new DataInputStream(bis);

        try {
            // These five bytes are the slot header that initSaveStore reads into slotFlags,
            // slotPositions, slotLevels and slotTypes. They are skipped here.
            dis.readByte();
            dis.readByte();
            dis.readByte();
            dis.readByte();
            dis.readByte();
            // Byte 5 is stageIndex and byte 6 victoryCondition.
            GameScreen.stageIndex = dis.readByte();
            victoryCondition = dis.readByte();

            // Members are stored as byte indices into MenuScreen.pieces, so the loaded members are
            // those shared objects, and their fields are overwritten below.
            byte memberCount = dis.readByte();

            if (GameScreen2.members == null) {
                GameScreen2.members = new Vector<>();
            } else {
                GameScreen2.members.removeAllElements();
            }

            for (int i = 0; i < memberCount; i++) {
                GameScreen2.members.addElement(MenuScreen.pieces[dis.readByte()]);
            }

            for (int i = 0; i < GameScreen2.members.size(); i++) {
                RichRole richRole = (RichRole) GameScreen2.members.elementAt(i);
                // Per member: a level byte, an income short and a wealthRank byte, then gold,
                // troops and totalGarrison as ints, then five count bytes.
                richRole.level = dis.readByte();
                richRole.income = dis.readShort();
                richRole.wealthRank = dis.readByte();
                richRole.gold = dis.readInt();
                richRole.troops = dis.readInt();
                richRole.totalGarrison = dis.readInt();

                byte itemCount = dis.readByte();
                byte handCount = dis.readByte();
                byte cityCount = dis.readByte();
                byte spareCount = dis.readByte();
                byte selCount = dis.readByte();

                if (richRole.items == null) {
                    richRole.items = new Vector<>();
                } else {
                    richRole.items.removeAllElements();
                }

                if (richRole.handCards == null) {
                    richRole.handCards = new Vector<>();
                } else {
                    richRole.handCards.removeAllElements();
                }

                if (richRole.ownedCities == null) {
                    richRole.ownedCities = new Vector<>();
                } else {
                    richRole.ownedCities.removeAllElements();
                }

                if (richRole.spareCards == null) {
                    richRole.spareCards = new Vector<>();
                } else {
                    richRole.spareCards.removeAllElements();
                }

                if (GameScreen2.startingMembers == null) {
                    GameScreen2.startingMembers = new Vector<>();
                } else {
                    GameScreen2.startingMembers.removeAllElements();
                }

                // Items are card-index bytes, while hand and spare cards are general ids stored as
                // shorts.
                for (int it = 0; it < itemCount; it++) {
                    richRole.items.addElement(items[dis.readByte()]);
                }

                for (int c = 0; c < handCount; c++) {
                    richRole.handCards.addElement(generals[dis.readShort()]);
                }

                if (cityCount > 0) {
                    short[] cityIds = new short[cityCount];
                    for (int l = 0; l < cityCount; l++) {
                        cityIds[l] = dis.readShort();
                    }

                    // Matched cities are added in board order, not in saved order. Nodes with frame
                    // -1 are never matched.
                    for (int j = 0; j < GameScreen2.renderer.map.spawns.length; j++) {
                        for (int k = 0; k < cityIds.length; k++) {
                            if ((GameScreen2.renderer.map.spawns[j].frame != -1) && (cityIds[k] == GameScreen2.renderer.map.spawns[j].frame)) {
                                richRole.ownedCities.addElement(GameScreen2.renderer.map.spawns[j]);
                            }
                        }
                    }
                }

                if (spareCount > 0) {
                    for (int g = 0; g < spareCount; g++) {
                        richRole.spareCards.addElement(generals[dis.readShort()]);
                    }
                }

                for (int h = 0; h < selCount; h++) {
                    GameScreen2.startingMembers.addElement(MenuScreen.pieces[dis.readShort()]);
                }

                // The board position is stored as two ints.
                richRole.pointX = dis.readInt();
                richRole.pointY = dis.readInt();

                // A positive flag byte is followed by an action slot (three ints), moveCount and
                // actionState. Otherwise actionState becomes 2 and linkCandidates is left as it
                // was.
                if (dis.readByte() > 0) {
                    ActionSlot slot = new ActionSlot();
                    slot.fromIndex = dis.readInt();
                    slot.toIndex = dis.readInt();
                    slot.index = dis.readInt();

                    richRole.moveCount = dis.readInt();
                    richRole.actionState = dis.readByte();

                    if (richRole.linkCandidates == null) {
                        richRole.linkCandidates = new Vector<>();
                    } else {
                        richRole.linkCandidates.removeAllElements();
                    }

                    richRole.linkCandidates.addElement(slot);
                } else {
                    richRole.actionState = 2;
                }

                // spawnTimer, five booleans and the pendingEvent byte close each member's part.
                richRole.spawnTimer = dis.readInt();
                richRole.isPlayer = dis.readBoolean();
                richRole.waiting = dis.readBoolean();
                richRole.extraTurn = dis.readBoolean();
                richRole.hasBlessing = dis.readBoolean();
                richRole.linkMatchPending = dis.readBoolean();
                richRole.pendingEvent = dis.readByte();
            }

            // Only city nodes (frame not -1) have stats in the stream. Each takes 16 bytes: 1 + 1 +
            // 4 + 5 × 2.
            for (int i = 0; i < GameScreen2.renderer.map.spawns.length; i++) {
                if (GameScreen2.renderer.map.spawns[i].frame != -1) {
                    GameScreen2.renderer.map.spawns[i].cityInfo.ownerId = dis.readByte();
                    GameScreen2.renderer.map.spawns[i].cityInfo.rank = dis.readByte();
                    GameScreen2.renderer.map.spawns[i].cityInfo.wealth = dis.readInt();
                    GameScreen2.renderer.map.spawns[i].cityInfo.garrison = dis.readShort();
                    GameScreen2.renderer.map.spawns[i].cityInfo.general1 = dis.readShort();
                    GameScreen2.renderer.map.spawns[i].cityInfo.general2 = dis.readShort();
                    GameScreen2.renderer.map.spawns[i].cityInfo.general3 = dis.readShort();
                    GameScreen2.renderer.map.spawns[i].cityInfo.food = dis.readShort();
                }
            }

            // Every general follows in array order: three bytes, six shorts, the xp int and two
            // booleans, 21 bytes each.
            for (int i = 0; i < generals.length; i++) {
                generals[i].ownerId = dis.readByte();
                generals[i].location = dis.readByte();
                generals[i].level = dis.readByte();
                generals[i].attack = dis.readShort();
                generals[i].defense = dis.readShort();
                generals[i].speed = dis.readShort();
                generals[i].range = dis.readShort();
                generals[i].accuracy = dis.readShort();
                generals[i].price = dis.readShort();
                generals[i].xp = dis.readInt();
                generals[i].selected = dis.readBoolean();
                generals[i].alive = dis.readBoolean();
            }

            // The record ends with chooseIndex, cityEffectKind and cityEffectActive.
            GameScreen2.chooseIndex = dis.readShort();
            GameScreen2.cityEffectKind = dis.readByte();
            GameScreen2.cityEffectActive = dis.readBoolean();

            dis.close();
            return true;
        } catch (IOException ex) {
            // A truncated or malformed record is printed and gives false, but everything read
            // before the failure has already been applied.
            ex.printStackTrace();
        }

        return false;
    }

    //===========================================================================
    public static void drawCenteredText(String string) {
        // Centres the string as if six characters wide, in white, at the middle of the screen.
        drawTextAt(string, (240 - (6 * charWidth)) / 2, (320 - fontHeight) / 2, 0xFFFFFF);
    }

    //===========================================================================
    public static void drawUpgradeScreen() {
        short oldValue = 0;
        short newValue = 0;

        // Level-up result for selectedGeneral: six rows, each with the prev value in images[15]
        // digits, an arrow, and the new value in images[16] digits. These are the values
        // tryLevelUp leaves.
        drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);
        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, panelHeight - 6 - images[22].getHeight() - 8);

        drawTextAt("\u6b66\u5c06\u5347\u7ea7", panelX + (panelWidth - (4 * charWidth)) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);

        drawFilledBox(panelX + 37, panelY + 3 + images[22].getHeight() + 4 + 9, icons[GameScreen2.selectedGeneral.headId].getWidth() + 2, icons[GameScreen2.selectedGeneral.headId].getHeight() + 2, 0xF67C33);
        drawImageAt(icons[GameScreen2.selectedGeneral.headId], panelX + 37 + 1, panelY + 3 + images[22].getHeight() + 4 + 10);

        GameScreen.graphics.setClip(panelX + 37 + icons[GameScreen2.selectedGeneral.headId].getWidth() + 12, panelY + 3 + images[22].getHeight() + 4 + 10, images[19].getWidth(), images[19].getHeight()
                / 7);
        GameScreen.graphics.drawImage(images[19], panelX + 37 + icons[GameScreen2.selectedGeneral.headId].getWidth() + 12, panelY + 3 + images[22].getHeight() + 4 + 10 - (GameScreen2.selectedGeneral.ownerId * images[19].getHeight() / 7), 0);

        drawTextAt(GameScreen2.selectedGeneral.name, panelX + 37 + icons[GameScreen2.selectedGeneral.headId].getWidth() + 12, panelY + 3 + images[22].getHeight() + 4 + 4 + 22, 0);

        // Six stat rows: previous value and upgraded value
        for (int i = 0; i < 6; i++) {
            switch (i) {
                case 0:
                    oldValue = GameScreen2.selectedGeneral.prevLevel;
                    newValue = GameScreen2.selectedGeneral.level;
                    break;
                case 1:
                    oldValue = GameScreen2.selectedGeneral.prevAttack;
                    newValue = GameScreen2.selectedGeneral.attack;
                    break;
                case 2:
                    oldValue = GameScreen2.selectedGeneral.prevDefense;
                    newValue = GameScreen2.selectedGeneral.defense;
                    break;
                case 3:
                    oldValue = GameScreen2.selectedGeneral.prevSpeed;
                    newValue = GameScreen2.selectedGeneral.speed;
                    break;
                case 4:
                    oldValue = GameScreen2.selectedGeneral.prevRange;
                    newValue = GameScreen2.selectedGeneral.range;
                    break;
                case 5:
                    oldValue = GameScreen2.selectedGeneral.prevAccuracy;
                    newValue = GameScreen2.selectedGeneral.accuracy;
                    break;
            }

            GameScreen.graphics.setClip(70, panelY + (panelHeight - (panelHeight << 3) / 100 - 15 - images[25].getHeight()) + i * ((images[25].getHeight() / 6) + 3), images[25].getWidth(), images[25]
                    .getHeight() / 6);
            // As in drawLordInfo, the clip steps a frame plus 3 per row while the image steps 3,
            // so row i shows frame i of images[25].
            GameScreen.graphics.drawImage(images[25], 70, panelY + (panelHeight - (panelHeight << 3) / 100 - 15 - images[25].getHeight()) + i * 3, 0);

            // Old values end at x 115 and new values at 160. Between them, the right half of
            // images[30] bobs near x 130.
            drawNumberRight(oldValue, 115, panelY + (panelHeight - (panelHeight << 3) / 100 - 15 - images[25].getHeight()) + i * ((images[25].getHeight() / 6) + 3) + 3, 0, images[15], GameScreen.graphics);

            drawNumberRight(newValue, 160, panelY + (panelHeight - (panelHeight << 3) / 100 - 15 - images[25].getHeight()) + i * ((images[25].getHeight() / 6) + 3) + 3, 0, images[16], GameScreen.graphics);

            GameScreen.graphics.setClip(130 + GameScreen.frameCounter / 3 % 2, panelY + (panelHeight - (panelHeight << 3) / 100 - 15 - images[25].getHeight()) + i * ((images[25].getHeight() / 6) + 3)
                    + 2, ((images[30].getWidth() >> 1) + 0), images[30].getHeight());
            GameScreen.graphics.drawImage(images[30], 130 - (images[30].getWidth() >> 1) + GameScreen.frameCounter / 3 % 2, panelY + (panelHeight - (panelHeight << 3) / 100 - 15 - images[25].getHeight())
                    + i * ((images[25].getHeight() / 6) + 3) + 2, 0);
        }

        drawArrowPair(innerX, panelY + panelHeight - 7 - (images[48].getHeight() >> 1), panelWidth - 14);
    }

    //===========================================================================
    public static void drawYearEndReward(String text) {
        // Portrait and name of the general at selectedHero.roleId in a 55-pixel top box, and the
        // given text wrapped below. 0x0F is a 15-pixel top offset.
        drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);

        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth, 55);
        fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4 + 55 + 4, innerWidth, panelHeight - (6 + images[22].getHeight() + 12 + 10 + 40 + 5));

        drawTextAt("\u5e74\u7ec8\u5956", panelX + (panelWidth - (3 * charWidth)) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);

        Soldier winnerSoldier = generals[GameScreen2.selectedHero.roleId];

        drawFilledBox(panelX + 37, panelY + 3 + images[22].getHeight() + 4 + 9, icons[winnerSoldier.headId].getWidth() + 2, icons[winnerSoldier.headId].getHeight() + 2, 0xF67C33);
        drawImageAt(icons[winnerSoldier.headId], panelX + 37 + 1, panelY + 3 + images[22].getHeight() + 4 + 10);

        drawTextAt(winnerSoldier.name, panelX + 37 + icons[winnerSoldier.headId].getWidth() + 12, panelY + 3 + images[22].getHeight() + 4 + 4 + 22, 0);

        drawWrappedText(text, innerX + 5 + 5, panelY + 3 + images[22].getHeight() + 4 + 55 + 4 + (0x0F), innerWidth - 20, panelHeight - (6 + images[22].getHeight() + 12 + 10 + 40 + 5)
                - 10 - 10, 0);
    }

    //===========================================================================
    public static void drawFrameDecor() {
        // Four bobbing arrows at the screen edges (x 20 and 220, y 20 and 300), plus the bottom
        // arrow pair.
        GameScreen.graphics.setClip(220 - GameScreen.frameCounter / 3 % 2, (320 - images[30].getHeight()) / 2, ((images[30].getWidth() >> 1) + 0), images[30].getHeight());
        GameScreen.graphics.drawImage(images[30], 220 - (images[30].getWidth() >> 1) - GameScreen.frameCounter / 3 % 2, (320 - images[30].getHeight()) / 2, 0);

        GameScreen.graphics.setClip(20 - (images[30].getWidth() >> 1) + GameScreen.frameCounter / 3 % 2, (320 - images[30].getHeight()) / 2, ((images[30].getWidth() >> 1) + 0), images[30].getHeight());
        GameScreen.graphics.drawImage(images[30], 20 - (images[30].getWidth() >> 1) + GameScreen.frameCounter / 3 % 2, (320 - images[30].getHeight()) / 2, 0);

        GameScreen.graphics.setClip((240 - images[17].getWidth()) / 2, 20 - (images[17].getHeight() >> 1) - GameScreen.frameCounter / 3 % 2, images[17].getWidth(), ((images[17].getHeight() >> 1) + 0));
        GameScreen.graphics.drawImage(images[17], (240 - images[17].getWidth()) / 2, 20 - (images[17].getHeight() >> 1) - GameScreen.frameCounter / 3 % 2, 0);

        GameScreen.graphics.setClip((240 - images[17].getWidth()) / 2, 300 + GameScreen.frameCounter / 3 % 2, images[17].getWidth(), ((images[17].getHeight() >> 1) + 0));
        GameScreen.graphics.drawImage(images[17], (240 - images[17].getWidth()) / 2, 300 - (images[17].getHeight() >> 1) + GameScreen.frameCounter / 3 % 2, 0);

        drawArrowPair(0, 320 - (images[48].getHeight() >> 1), 240);
    }

    //===========================================================================
    /**
     * The capture animation of states 120 and 137 (/npcSpx/99, created on entering them), played
     * over the map on the node where the active lord stands.
     */
    public static void drawCaptureAnimation() {
        RichRole.nodeEffectRole.drawAtNode(RichRole.nodeEffectSprite, GameScreen2.currentHero.currentNode);
    }

    public static void drawBanner() {
        // images[56] centred horizontally at y = animTimer, which updateAnimation moves.
        GameScreen.graphics.setClip((240 - images[56].getWidth()) / 2, animTimer, images[56].getWidth(), images[56].getHeight());
        GameScreen.graphics.drawImage(images[56], (240 - images[56].getWidth()) / 2, animTimer, 0);
    }

    //===========================================================================
    public static void drawParticles() {
        // Scatter the particles again every other frame
        if ((GameScreen.frameCounter % 2) == 0) {
            // On even frames all 200 positions are re-rolled: x across the screen width and y from
            // 0 to frameCounter × 3, so the spread grows downward as the counter rises.
            for (int i = 0; i < 200; i++) {
                particleX[i] = randomInRange(0, 240);
                particleY[i] = randomInRange(0, GameScreen.frameCounter * 3 + 1);
            }
        }

        for (int i = 0; i < 200; i++) {
            GameScreen.graphics.setClip(particleX[i], particleY[i], ((images[61].getWidth() >> 2) + 0), images[61].getHeight());
            // images[61] is a strip of four frames side by side, and each particle shows a random
            // one on each call.
            GameScreen.graphics.drawImage(images[61], particleX[i] - randomInRange(0, 4) * images[61].getWidth() / 4, particleY[i], 0);
        }

        // The victory sprite is painted with its origin at the screen centre, and it stops
        // advancing on its last frame.
        GameScreen.graphics.translate(120, 160);
        GameScreen.graphics.setClip(-240, -320, 480, 640);

        RichRole.victorySprite.paint(GameScreen.graphics);
        GameScreen.graphics.translate(-120, -160);

        if (RichRole.victorySprite.currentFrame != (RichRole.victorySprite.getFrameCount() - 1)) {
            RichRole.victorySprite.nextFrame();
        }
    }

    //===========================================================================
    public static void drawCardResult() {
        // Card result: the frame images[65], the card art for selectedCard.index, top and bottom
        // icons from the card's topIcon and bottomIcon, role emblems, and an optional gold figure.
        int gold = 0;

        GameScreen.graphics.setClip((240 - images[65].getWidth()) / 2, (320 - images[65].getHeight()) / 2, images[65].getWidth(), images[65].getHeight());
        GameScreen.graphics.drawImage(images[65], (240 - images[65].getWidth()) / 2, (320 - images[65].getHeight()) / 2, 0);

        GameScreen.graphics.setClip((240 - cardImages[GameScreen2.selectedCard.index].getWidth()) / 2, (320 - cardImages[GameScreen2.selectedCard.index].getHeight()) / 2, cardImages[GameScreen2.selectedCard.index].getWidth(),
                cardImages[GameScreen2.selectedCard.index].getHeight());
        GameScreen.graphics.drawImage(cardImages[GameScreen2.selectedCard.index], (240 - cardImages[GameScreen2.selectedCard.index].getWidth()) / 2, (320 - cardImages[GameScreen2.selectedCard.index].getHeight()) / 2, 0);

        // images[62] holds 23 stacked frames. The card's topIcon value picks the top frame and its
        // bottomIcon value picks the bottom one.
        GameScreen.graphics.setClip((240 - images[65].getWidth()) / 2 + images[65].getWidth() - 7 - images[62].getWidth(), (320 - images[65].getHeight()) / 2 + 7, images[62].getWidth(), images[62].getHeight()
                / 23);
        GameScreen.graphics.drawImage(images[62], (240 - images[65].getWidth()) / 2 + images[65].getWidth() - 7 - images[62].getWidth(), (320 - images[65].getHeight()) / 2 + 7 - (items[GameScreen2.selectedCard.index].topIcon * images[62]
                .getHeight() / 23), 0);

        // Top icon 12 shows the hero's emblem. Top icon 13 shows two emblems 64 pixels apart, hero
        // then selectedHero, reversed for card 7.
        if (items[GameScreen2.selectedCard.index].topIcon == 12) {
            GameScreen.graphics.setClip((240 - images[65].getWidth()) / 2 + 5, (320 - images[65].getHeight()) / 2 + 7, images[63].getWidth(), images[63].getHeight() / 7);
            GameScreen.graphics.drawImage(images[63], (240 - images[65].getWidth()) / 2 + 5, (320 - images[65].getHeight()) / 2 + 7 - (GameScreen2.currentHero.roleId * images[63].getHeight() / 7), 0);
        } else if (items[GameScreen2.selectedCard.index].topIcon == 13) {
            if (GameScreen2.selectedCard.index != 7) {
                for (int i = 0; i < 2; i++) {
                    GameScreen.graphics.setClip((240 - images[65].getWidth()) / 2 + 5 + (i << 6), (320 - images[65].getHeight()) / 2 + 7, images[63].getWidth(), images[63].getHeight() / 7);
                    GameScreen.graphics.drawImage(images[63], (240 - images[65].getWidth()) / 2 + 5 + (i << 6),
                            (320 - images[65].getHeight()) / 2 + 7 - ((i == 0 ? GameScreen2.currentHero.roleId : GameScreen2.selectedHero.roleId) * images[63].getHeight() / 7), 0);
                }
            } else {
                for (int i = 0; i < 2; i++) {
                    GameScreen.graphics.setClip((240 - images[65].getWidth()) / 2 + 5 + (i << 6), (320 - images[65].getHeight()) / 2 + 7, images[63].getWidth(), images[63].getHeight() / 7);
                    GameScreen.graphics.drawImage(images[63], (240 - images[65].getWidth()) / 2 + 5 + (i << 6),
                            (320 - images[65].getHeight()) / 2 + 7 - ((i == 0 ? GameScreen2.selectedHero.roleId : GameScreen2.currentHero.roleId) * images[63].getHeight() / 7), 0);
                }
            }
        }

        GameScreen.graphics.setClip((240 - images[65].getWidth()) / 2 + images[65].getWidth() - 7 - images[62].getWidth(), (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20, images[62]
                .getWidth(), images[62].getHeight() / 23);
        GameScreen.graphics.drawImage(images[62], (240 - images[65].getWidth()) / 2 + images[65].getWidth() - 7 - images[62].getWidth(), (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20
                - (items[GameScreen2.selectedCard.index].bottomIcon * images[62].getHeight() / 23), 0);

        // Bottom icons 17, 18, 20 and 21 add a frame of images[52], one of 57 chosen by
        // focusCity.frame. Bottom icon 22 adds selectedHero's emblem.
        switch (items[GameScreen2.selectedCard.index].bottomIcon) {
            case 17:
            case 18:
            case 20:
            case 21:
                GameScreen.graphics.setClip((240 - images[65].getWidth()) / 2 + 5 + 12, (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20, images[52].getWidth(), images[52].getHeight() / 57);
                GameScreen.graphics.drawImage(images[52], (240 - images[65].getWidth()) / 2 + 5 + 12, (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20 - (GameScreen2.focusCity.frame * images[52]
                        .getHeight() / 57), 0);
                break;
            case 22:
                GameScreen.graphics.setClip((240 - images[65].getWidth()) / 2 + 5, (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20, images[63].getWidth(), images[63].getHeight() / 7);
                GameScreen.graphics.drawImage(images[63], (240 - images[65].getWidth()) / 2 + 5, (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20 - (GameScreen2.selectedHero.roleId * images[63]
                        .getHeight() / 7), 0);
                break;
        }

        // Only cards 3, 9 and 7 set a figure. Any other card with bottomIcon 0 or 19 shows 0.
        if ((items[GameScreen2.selectedCard.index].bottomIcon == 0) || (items[GameScreen2.selectedCard.index].bottomIcon == 19)) {
            if (GameScreen2.selectedCard.index == 3) {
                gold = GameScreen2.currentHero.goldReward;
            } else if (GameScreen2.selectedCard.index == 9) {
                gold = GameScreen2.currentHero.goldStolen;
            } else if (GameScreen2.selectedCard.index == 7) {
                gold = GameScreen2.currentHero.tollAmount;
            }

            drawNumberRight(gold, (240 - images[65].getWidth()) / 2 + images[65].getWidth() - 34, (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20 + 4, 0, images[1], GameScreen.graphics);
        }
    }

    public static void drawEventResult() {
        // Event card for eventIndex: the frame images[64], art cardImages[kind + 12], a role
        // marker, the kind icon, a figure for some kinds, and the label scrolling sideways in
        // white.
        GameScreen.graphics.setClip((240 - images[64].getWidth()) / 2, (320 - images[64].getHeight()) / 2, images[64].getWidth(), images[64].getHeight());
        GameScreen.graphics.drawImage(images[64], (240 - images[64].getWidth()) / 2, (320 - images[64].getHeight()) / 2, 0);
        GameScreen.graphics.setClip((240 - images[64].getWidth()) / 2 + (images[64].getWidth() - cardImages[randomEvents[GameScreen2.eventIndex].kind + 12].getWidth()) / 2, (320 - images[64].getHeight()) / 2 + 5, cardImages[randomEvents[GameScreen2.eventIndex].kind + 12].getWidth(), cardImages[randomEvents[GameScreen2.eventIndex].kind + 12].getHeight());
        GameScreen.graphics.drawImage(cardImages[randomEvents[GameScreen2.eventIndex].kind + 12], (240 - images[64].getWidth()) / 2 + (images[64].getWidth() - cardImages[randomEvents[GameScreen2.eventIndex].kind + 12].getWidth()) / 2, (320 - images[64].getHeight()) / 2 + 5, 0);
        // Events whose effectType is 11, 12, 15 or 16 get no role marker.
        if (randomEvents[GameScreen2.eventIndex].effectType != 11 && randomEvents[GameScreen2.eventIndex].effectType != 12 && randomEvents[GameScreen2.eventIndex].effectType != 15 && randomEvents[GameScreen2.eventIndex].effectType != 16) {
            GameScreen.graphics.setClip((240 - images[64].getWidth()) / 2 + (images[64].getWidth() - cardImages[randomEvents[GameScreen2.eventIndex].kind + 12].getWidth()) / 2 + 3, (320 - images[64].getHeight()) / 2 + 4 + cardImages[randomEvents[GameScreen2.eventIndex].kind + 12].getHeight() - 15, images[63].getWidth(), images[63].getHeight() / 7);
            GameScreen.graphics.drawImage(images[63], (240 - images[64].getWidth()) / 2 + (images[64].getWidth() - cardImages[randomEvents[GameScreen2.eventIndex].kind + 12].getWidth()) / 2 + 3, (320 - images[64].getHeight()) / 2 + 4 + cardImages[randomEvents[GameScreen2.eventIndex].kind + 12].getHeight() - 15 - GameScreen2.currentHero.roleId * images[63].getHeight() / 7, 0);
        }

        GameScreen.graphics.setClip((240 - images[64].getWidth()) / 2 + images[64].getWidth() - 5 - images[62].getWidth(), (320 - images[64].getHeight()) / 2 + images[64].getHeight() - 21, images[62].getWidth(), images[62].getHeight() / 23);
        // images[62] holds 23 stacked icons chosen by kind, so kind must be 0..22; it also
        // selects the card image at kind + 12.
        GameScreen.graphics.drawImage(images[62], (240 - images[64].getWidth()) / 2 + images[64].getWidth() - 5 - images[62].getWidth(), (320 - images[64].getHeight()) / 2 + images[64].getHeight() - 21 - randomEvents[GameScreen2.eventIndex].kind * images[62].getHeight() / 23, 0);
        // Kinds 0–3 show the rolled amount, kind 7 the hero's pendingEvent, and kinds 8 and 9
        // chooseIndex. Other kinds show no number.
        switch (randomEvents[GameScreen2.eventIndex].kind) {
            case 0:
            case 1:
            case 2:
            case 3:
                drawNumberRight(randomEvents[GameScreen2.eventIndex].amount, (240 - images[64].getWidth()) / 2 + images[64].getWidth() - 5 - 28, (320 - images[64].getHeight()) / 2 + images[64].getHeight() - 21 + 3, 0, images[1], GameScreen.graphics);
                break;
            case 7:
                drawNumberRight(GameScreen2.currentHero.pendingEvent, (240 - images[64].getWidth()) / 2 + images[64].getWidth() - 5 - 28, (320 - images[64].getHeight()) / 2 + images[64].getHeight() - 21 + 3, 0, images[1], GameScreen.graphics);
                break;
            case 8:
            case 9:
                drawNumberRight(GameScreen2.chooseIndex, (240 - images[64].getWidth()) / 2 + images[64].getWidth() - 5 - 28, (320 - images[64].getHeight()) / 2 + images[64].getHeight() - 21 + 3, 0, images[1], GameScreen.graphics);
                break;
            default:
                break;
        }

        drawScrollingText(images[64].getWidth() - 14, 25, randomEvents[GameScreen2.eventIndex].label, (240 - images[64].getWidth()) / 2 + 7, (320 - images[64].getHeight()) / 2 + 4 + cardImages[randomEvents[GameScreen2.eventIndex].kind + 12].getHeight() + 3 + (22 - fontHeight) / 2 + 3, 1, 16777215);
    }

    // Draws one cell of a sprite sheet laid out as 2 columns by 10 rows.
    public static void drawImageSegment(Image image, int x, int y, int frame) {
        // frame % 20 picks the cell: its tens digit picks the column and its units the row. Frame
        // 57 gives 17, the right column, row 7; frame 45 gives 5, the left column, row 5.
        GameScreen.graphics.setClip(x, y, image.getWidth() / 2, image.getHeight() / 10);
        GameScreen.graphics.drawImage(image, frame % 20 / 10 > 0 ? x - image.getWidth() / 2 : x, y - frame % 20 % 10 * image.getHeight() / 10, 0);
    }

    public static void drawFinalVictory() {
        // Black screen, the ending image images[storyLord + 80] at the top-left, and the first
        // member's dialog for stageIndex wrapped in white below it.
        GameScreen.fillScreen(0);
        GameScreen.graphics.setClip(0, 0, images[GameScreen2.storyLord + 80].getWidth(), images[GameScreen2.storyLord + 80].getHeight());
        GameScreen.graphics.drawImage(images[GameScreen2.storyLord + 80], 0, 0, 0);
        RichRole lord = (RichRole) GameScreen2.members.elementAt(0);
        drawScrollingText(230, 320 - images[GameScreen2.storyLord + 80].getHeight() - 20, lord.dialogTexts[GameScreen.stageIndex], 5, images[GameScreen2.storyLord + 80].getHeight() + 10, 0, 16777215);
        drawArrowPair(0, 320 - images[48].getHeight() / 2, 240);
    }
}
