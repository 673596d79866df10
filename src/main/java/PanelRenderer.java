import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PanelRenderer {
    static short menuX;

    static short menuY;

    static short menuWidth;

    static short menuHeight;

    static short menuIndex;

    static short menuCount;

    public static MonsterType items[];

    public static Soldier generals[];
    public static StringTable[] castles;
    public static SkillInfo[] skills;

    private static Random random = new Random();

    static Image spriteImages[];

    static Image backgroundImages[];

    static Image iconImages[];

    static Image cardImages[];

    static RichRole roles[];

    static Soldier soldiers[];

    static int visibleItemCount;

    private static int marginX;

    private static int marginY;

    private static Font font;

    /**
     * font is assigned inside this initializer, so charWidth must stay declared after it or it
     * would read a null font.
     */
    static final byte fontHeight = (byte) (font = Font.getFont(0, 0, 8)).getHeight();

    /**
     * Text widths below are length * charWidth, which assumes every character is as wide as this
     * one glyph.
     */
    static final byte charWidth = (byte) font.charWidth('\u6B63');

    /**
     * This leaves a 2 px gap between lines.
     */
    static final byte lineHeight = (byte) (fontHeight + 2);

    static short textScroll;

    static int scrollOffset;

    private static String systemMenuItems[] = {
        "\u5b58\u50a8\u8fdb\u5ea6", "\u8bfb\u53d6\u8fdb\u5ea6", "\u6e38\u620f\u8bbe\u7f6e", "\u9000\u51fa\u6e38\u620f"
    };

    private static String infoMenuItems[] = {
        "\u5173\u5361\u4fe1\u606f", "\u4e3b\u516c\u4fe1\u606f", "\u6b66\u5c06\u4fe1\u606f", "\u57ce\u6c60\u4fe1\u606f", "\u67e5\u770b\u5730\u56fe"
    };

    static String shareTag = "\u5f20\u4e09\u5206\u4eab91soyo.com";

    /**
     * These three arrays are indexed in parallel with areaNames and must keep 16 entries each.
     */
    static int areaParams[] = {4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
    private static int areaTiers[] = {0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2};
    private static int areaLevels[] = {5, 7, 8, 8, 10, 12, 9, 9, 10, 13, 8, 10, 10, 13, 15, 19};

    static String areaNames[] = {"\u9752\u5DDE", "\u534E\u5357", "\u51C9\u5DDE", "\u6C5F\u5357", "\u5173\u4E2D", "\u534E\u4E1C", "\u6C49\u4E2D", "\u8346\u5357"
        , "\u4EA4\u5DDE", "\u5E7D\u5DDE", "\u8D64\u58C1", "\u534E\u5317", "\u5408\u80A5", "\u585E\u5317", "\u8FBD\u4E1C", "\u534E\u4E2D"};
    private static String victoryConditions[] = {"\u5360\u9886\u6240\u6709\u57CE\u6C60", "\u6D88\u706D\u6240\u6709\u4E3B\u516C"};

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

    public static byte slotCount = 6;

    static byte slotCursor;

    /**
     * These arrays are sized once at class load. Changing slotCount later does not resize them.
     */
    static byte[] slotFlags = new byte[6];

    static byte[] slotTypes = new byte[slotCount];

    static byte[] slotLevels = new byte[slotCount];

    static byte[][] slotPositions = new byte[slotCount][2];

    private static String recruitGreetings[] = {
        "\u4E0D\u77E5\u9053\u4ECA\u5929\u80FD\u4E0D\u80FD\u627E\u5230\u4E2A\u806A\u660E\u7684\u8DDF\u73ED\u3002"
    };

    private static String shopGreetings[] = {
        "\u4E3B\u516C\u53C8\u6765\u6293\u70AE\u7070\u4E86\uFF1F", "\u5C0F\u5973\u5B50\u53EA\u5356\u5361\u7247\u4E0D\u5356\u8EAB\uFF0C\u4E3B\u516C\u8BF7\u81EA\u91CD\uFF01"
    };

    /**
     * There are three tables of ten entries each, matching the shape of storyConditions below.
     */
    static short storyEvents[][][] = 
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
     
    static short storyConditions[][][] = 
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

    static String recordStoreName = "rm";

    static byte animStep;    // 动画每帧的增量

    static int animTimer;

    static int animStage;    // 动画所处的阶段

    private static int lineCount;

    private static int pathX[] = new int[200];

    private static int pathY[] = new int[200];

    public static Image loadImage(String fullPath) {
        try {
            return Image.createImage(fullPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null is returned when loading fails, so callers must handle a null image.
        return null;
    }

    public static void drawImageClipped(int clipX, int clipY, int clipW, int clipH, Image img, int srcX, int srcY, Graphics g) {
        //srcX和srcY是指原图的绘制起点
        g.setClip(clipX, clipY, clipW, clipH);
        // The clip rectangle shows the region of img whose top-left corner is (srcX, srcY). 0x14
        // is TOP|LEFT.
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

        // The strip holds ten equal-width glyphs: digits 1 to 9 in slots 0 to 8 and zero in slot
        // 9. Each digit is cut out by clipping one slot and shifting the whole image left.
        // Example: charW 8, x 100, num 305 draws 5 at 92, 0 at 84 and 3 at 76, all ending at x.
        // Negative numbers draw nothing.
        int charW = img.getWidth() / 10;
        int charH = img.getHeight();

        // Zero needs its own branch because the loop below never runs for 0.
        if (num == 0) {
            g.setClip(x - charW, y, charW, charH);
            g.drawImage(img, (x - charW) - charW * 9, y, 0x14);
            return;
        }

        while (num > 0) {
            int n = num % 10;
            num /= 10;
            x -= charW;
            g.setClip(x, y, charW, charH);
            if (n != 0) {
                g.drawImage(img, (x - (n - 1) * charW), y, 0x14);
            } else {
                g.drawImage(img, (x - charW * 9), y, 0x14);
            }
        }

    }
    
    public static void drawNumberCentered(int num, int x, int y, int y1, Image img, Graphics g) {

        int w = img.getWidth() / 10;
        int h = img.getHeight();
        int n1 = num;

        //求数字长度
        int i;
        for (i = 0; n1 > 0; i++) {
            n1 /= 10;
        }
        if (i == 0) {
            i++;
        }
        
        if (num == 0) {
            g.setClip(x, y, w, h);
            // Anchor 0 is treated as TOP|LEFT, the same as 0x14 used elsewhere.
            g.drawImage(img, x - w * 9, y, 0);
            return;
        }

        // Despite the name, digits fill from x to x + i*w. They are drawn right to left starting
        // at that right edge, so 42 with w 8 and x 50 puts 4 at 50 and 2 at 58.
        int a = x + i * w;
        while (num > 0) {
            int n = num % 10;
            num /= 10;
            a -= w;
            g.setClip(a, y, w, h);
            if (n != 0) {
                g.drawImage(img, (a - (n - 1) * w), y, 0x14);
            } else {
                g.drawImage(img, (a - w * 9), y, 0x14);
            }
        }
    }

    public static int getSlopePermille(int x1, int y1, int x2, int y2) {
        if (x2 == x1) {
            // 10000 stands for a vertical line. Otherwise the result is |dy|/|dx| in thousandths,
            // so (0,0) to (4,3) gives 750.
            return 10000;
        }
        return (Math.abs(y2 - y1) * 1000) / Math.abs(x2 - x1);
    }

    public static int getDistance(final int x1, final int y1, final int x2, final int y2) {
        // Truncated toward zero. The squared sum must fit in an int.
        return (int) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    public static int getSixthPart(int a, int b) {
        return a / 6;
    }

    public static int randomInRange(int n1, int n2) {
        int n3 = random.nextInt();
        if (n3 < 0) {
            n3 = -n3;
        }
        // The result lies in [n1, n2) and requires n2 > n1. Equal bounds divide by zero.
        return n3 % (n2 - n1) + n1;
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
        // Results go to GameScreen2.x and y. Example: (0,0) to (3,4) at speed 10 gives 6 and 8.
        // The source and target must differ or the distance is 0 and this divides by zero.
        GameScreen2.x = speed * (destX - srcX) / getDistance(srcX, srcY, destX, destY);
        GameScreen2.y = speed * (destY - srcY) / getDistance(srcX, srcY, destX, destY);
    }

    public static void layoutPagination(int areaWidth, int areaHeight, int contentWidth, int itemHeight) {
        // Example: height 100 with items of 18 gives 5 items and a top margin of (100 % 18) / 2 =
        // 5. A negative horizontal margin is clamped to 0. itemHeight must not be 0.
        visibleItemCount = areaHeight / itemHeight;
        marginX = (areaWidth - contentWidth) / 2 < 0 ? 0 : (areaWidth - contentWidth) / 2;
        marginY = areaHeight % itemHeight / 2;
    }

    private static void drawScrollingText(int clipWidth, int clipHeight, String text, int posX, int posY, int scrollDirection, int color) {
        // Text that fits is drawn once, centred, and scrollOffset is left untouched.
        if (clipWidth >= text.length() * charWidth) {
            drawTextAt(text, posX + (clipWidth - text.length() * charWidth) / 2, (posY), color);
            return;
        }
        switch (scrollDirection) {
            case 0:
                // 自动换行
                drawWrappedText(text, posX, posY, clipWidth, clipHeight, color);
                int lines = lineCount;

                scrollOffset += 3;
                // The period is the clip height plus the text block height, so the offset wraps
                // after the text has fully passed.
                scrollOffset = scrollOffset % (clipHeight + lines * fontHeight);
                break;
            case 1:
                // 单行水平滚动
                GameScreen.graphics.setColor(color);
                GameScreen.graphics.setFont(font);
                GameScreen.graphics.setClip(posX, posY, clipWidth, clipHeight);
                // Starts at the right edge of the clip and moves left 2 px per call. It wraps
                // after the clip width plus the text width, once the text has fully left.
                GameScreen.graphics.drawString(text, (posX + clipWidth) - scrollOffset, posY, 0);

                scrollOffset += 2;
                scrollOffset = scrollOffset % (clipWidth + text.length() * charWidth);
                return;
            default:
                return;
        }
    }

    private static void drawWrappedText(String text, int posX, int posY, int clipWidth, int clipHeight, int color) {
        GameScreen.graphics.setColor(color);
        GameScreen.graphics.setFont(font);

        // 每行可容纳的字数及左右留白
        int charsPerLine = clipWidth / charWidth;
        int margin = (clipWidth - charWidth * charsPerLine) / 2;

        int textLength = text.length();
        // Adds one line even when the length is an exact multiple, leaving an empty last line. If
        // clipWidth is under charWidth, charsPerLine is 0 and this divides by zero.
        lineCount = text.length() / charsPerLine + 1;
        int paddingHeight = 3;
        int singleHeight = fontHeight + 3;
        int maxLines = (clipHeight - paddingHeight) / singleHeight;
        int yOffset = (clipHeight - singleHeight * maxLines) / 2;
        // Vertical scrolling applies only when the lines overflow the visible area. Otherwise the
        // frameCounter term is multiplied by 0.
        int bInc = lineCount > maxLines ? 1 : 0;
        // 行数超出可见区域时纵向滚动
        if (GameScreen.state == 7) {
            GameScreen.frameCounter += 2;
        }

        // Resets once the block has moved its full height plus the clip height, so it re-enters
        // from the bottom.
        GameScreen.frameCounter = GameScreen.frameCounter > singleHeight * lineCount + clipHeight ? 0 : GameScreen.frameCounter;
        GameScreen.graphics.setClip(posX + margin, posY, clipWidth - (margin << 1), clipHeight);

        for (int i = 0; i < lineCount; i++) {
            GameScreen.graphics.drawSubstring(text, charsPerLine * i, i < lineCount - 1 ? charsPerLine : textLength - charsPerLine * i, posX + margin, posY + yOffset + i * font.getHeight() + (clipHeight - GameScreen.frameCounter) * bInc, 0);
        }
    }

    public static void drawTextAt(String content, int posX, int posY, int color) {
        GameScreen.graphics.setColor(color);
        GameScreen.graphics.setFont(font);
        // Resets the clip to the full 240x320 screen, undoing any narrower clip left by earlier
        // drawing.
        GameScreen.graphics.setClip(0, 0, 240, 320);
        GameScreen.graphics.drawString(content, posX, posY, 0);
    }

    private static void drawWrappedTextBox(String text, int posX, int posY, int clipWidth, int clipHeight, int color) {
        GameScreen.graphics.setColor(0);
        GameScreen.graphics.setFont(font);
        // 固定宽度218，计算每行字数及左右留白
        int charsPerLine = 218 / charWidth;
        int margin = (218 - charsPerLine * charWidth) / 2;

        int textLength = text.length();
        lineCount = text.length() / charsPerLine + 1;
        int paddingHeight = 3;
        int singleHeight = fontHeight + 3;
        int three = (clipHeight - paddingHeight) / singleHeight;
        int yOffset = (clipHeight - singleHeight * three) / 2;
        GameScreen.graphics.setClip(margin + 11, posY + yOffset, 218 - (margin << 1), three * singleHeight);
        for (int i = 0; i < lineCount; i++) {
            GameScreen.graphics.drawSubstring(text, charsPerLine * i, i < lineCount - 1 ? charsPerLine : textLength - charsPerLine * i, margin + 11, posY + yOffset + i * font.getHeight(), 0);
        }
    }

    public static void updateAnimation(int x, int y, int type){
    	// animTimer grows by 2, 4, 6, and so on per call: 2, 6, 12, 20, 30, 42, 56, 72. The eighth
    	// call crosses 60. Each crossing clamps the timer to 60 and advances animStage. Stage 1
    	// drops it back to 56 and stage 2 to 58, so it crosses again within one or two calls. From
    	// stage 3 on, every call advances the stage. The x, y and type arguments are not read.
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

	 private static void drawImageAt(Image img, int posX, int posY)
	    {
			/**
			 * 该方法直接定义剪辑区域为img的宽与高
			 */
	        GameScreen.graphics.setClip(posX, posY, img.getWidth(), img.getHeight());
	        GameScreen.graphics.drawImage(img, posX, posY, 0);
	    }
    
}
