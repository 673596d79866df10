import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class PanelRenderer {

	static short panelWidth;
	static short panelHeight;
	static short panelX;
	static short panelY;
	static short innerX;
	static short innerWidth;
	public static Soldier[] generals;
	static Image[] images;
	static Image[] bgImages;
	static int visibleRows;
	private static int listOffsetX;
	private static int listOffsetY;
	/**
	 * Font.getFont(0, 0, 8) is the system face, plain style, small size. Every width and height
	 * below is measured from this font.
	 */
	private static Font font = Font.getFont(0, 0, 8);
	static final byte fontHeight = (byte) PanelRenderer.font.getHeight();
	/**
	 * Widths are measured on one CJK glyph, so charWidth is the cell width for the CJK titles and
	 * labels. A 4-glyph title is centred with (width - charWidth*4) / 2. For example, a width of
	 * 200 and charWidth of 12 give an x offset of 76.
	 */
	static final byte charWidth = (byte) PanelRenderer.font.charWidth('\u6b63');
	/**
	 * One pixel of spacing above and below each text line.
	 */
	static final byte rowHeight = (byte) (PanelRenderer.fontHeight + 2);
	static short scrollIndex;
	static String[] labels;
	private static String[] descriptions;
	private static String[] aboutLines;
	public static byte dialogKind;
	static byte flagA;
	static byte[] bufferB;
	static byte[] bufferC;
	static byte[] bufferD;
	static byte[][] bufferE;
	static short[][][] mapLayoutsA;
	static short[][][] mapLayers;

	/**
	 * Draws the card shop list. State 50 lists GameScreen2.cardDeck, and any other state lists the
	 * player's items. The list box sits under the header image (images[22]) and above the footer
	 * image (images[26]). A one-row box below the list scrolls the selected entry's description.
	 */
	public static void drawCardTradeScreen() {
		drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);
		String title;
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

		// The clip is set to the exact image bounds before each drawImage. Draws that follow
		// inherit whatever clip was set last.
		GameScreen.graphics.setClip(panelX + 3, panelY + panelHeight - 3
				- PanelRenderer.images[26].getHeight(), PanelRenderer.images[26]
				.getWidth(), PanelRenderer.images[26].getHeight());
		GameScreen.graphics.drawImage(PanelRenderer.images[26], panelX + 3,
				panelY + panelHeight - 3
						- PanelRenderer.images[26].getHeight(), 0);

		// The list box height is whatever remains after the frame (6), the header, the footer,
		// three 4-pixel gaps (12) and the one-row description box.
		fillPanel(
				innerX,
				panelY + 3 + PanelRenderer.images[22].getHeight() + 4,
				innerWidth,
				panelHeight
						- 6
						- PanelRenderer.images[22].getHeight()
						- PanelRenderer.images[26].getHeight() - 12
						- PanelRenderer.rowHeight);

		// The description box sits 4 pixels below the list box, so its y repeats the list box
		// height expression. Both expressions must change together.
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
		if (GameScreen.state == 50) {
			// count is min(visibleRows, size). The loop reads entries from scrollIndex up to
			// scrollIndex + count - 1, so scrollIndex + count must not exceed the list size. An
			// empty list draws no rows.
			if (PanelRenderer.visibleRows < GameScreen2.cardDeck.size()) {
				count = PanelRenderer.visibleRows;
			} else {
				count = GameScreen2.cardDeck.size();
			}
		} else if (PanelRenderer.visibleRows < GameScreen2.playerHero.items
				.size()) {
			count = PanelRenderer.visibleRows;
		} else {
			count = GameScreen2.playerHero.items.size();
		}

		for (int row = 0; row < count; row++) {
			MonsterType monster;
			if (GameScreen.state == 50) {
				monster = (MonsterType) GameScreen2.cardDeck
						.elementAt(row + PanelRenderer.scrollIndex);
			} else {
				monster = (MonsterType) GameScreen2.playerHero.items
						.elementAt(row + PanelRenderer.scrollIndex);
			}
			// Only the row under the cursor gets the highlight bar and shows its description below
			// the list.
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
						monster.description,
						innerX + 2,
						panelY + panelHeight - 3
								- PanelRenderer.images[26].getHeight() - 4
								- PanelRenderer.rowHeight + 1, 1, 0);
			}
			PanelRenderer.drawTextAt(
					monster.name,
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

			// When not buying (state 50), the shown number is hp / 2 with integer truncation. For
			// example, hp 75 shows 37.
			PanelRenderer.drawNumberRight(
					GameScreen.state == 50 ? (int) monster.hp
							: (int) monster.hp / 2, innerX + 55
							* innerWidth / 100 + 45, panelY + 3
							+ PanelRenderer.images[22].getHeight() + 4 + row
							* PanelRenderer.rowHeight + 5
							+ PanelRenderer.listOffsetY
							+ (PanelRenderer.fontHeight - PanelRenderer.images[13].getHeight())
							/ 2 + 4, 0, PanelRenderer.images[1],
					GameScreen.graphics);
		}

		int value = 0;
		// Four counters in a 2x2 grid inside the footer. tab % 2 picks the column, 76 pixels
		// apart. tab > 1 moves the second pair 16 pixels down. Cases 0 and 1 are gold and troops
		// on top; cases 2 and 3 are item and hand-card counts below.
		for (int tab = 0; tab < 4; tab++) {
			int yOffset;
			if (tab > 1) {
				yOffset = 16;
			} else {
				yOffset = 0;
			}

			switch (tab) {
			case 0:
				value = GameScreen2.playerHero.gold;
				break;
			case 1:
				value = GameScreen2.playerHero.troops;
				break;
			case 2:
				value = GameScreen2.playerHero.items.size();
				break;
			case 3:
				value = GameScreen2.playerHero.handCards.size();
				break;
			default:
				break;
			}

			PanelRenderer.drawNumberRight(value, panelX + 3 + 73 + tab % 2
					* 76, panelY + panelHeight - 3
					- PanelRenderer.images[26].getHeight() + 10 + yOffset, 0,
					PanelRenderer.images[1], GameScreen.graphics);
		}

		// images[17] holds two arrows stacked vertically. The clip is half the image height. The
		// top arrow shows the upper half. frameCounter / 3 % 2 bobs it 1 pixel up every 3 frames.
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

		// Drawn half an image higher so the lower half of images[17] falls inside the clip. Its
		// bob runs downward, opposite to the top arrow.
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

		// A short dialog 128 pixels below panelY. The inner box is 2*fontHeight - 6 high, and the
		// 4-glyph text is centred in it.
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

	/**
	 * The screen size is fixed at 240x320. In states 140 and 141 only the background and preview
	 * are painted, with no menu strip.
	 */
	public static void drawTitleScreen() {
		GameScreen.graphics.setColor(0x000000);
		GameScreen.graphics.fillRect(0, 0, 240, 320);
		GameScreen.graphics.drawImage(PanelRenderer.bgImages[2], 0, 0, 0);

		MenuScreen.paintPreview();
		if (GameScreen.state == 140 || GameScreen.state == 141) {
			return;
		}
		// bgImages[0] is a horizontal strip of 7 equal frames, one per menu entry. Frames are 2
		// pixels apart, with 12 pixels for the 6 gaps. For example, a 210-pixel strip gives
		// 30-pixel frames at x = 9, 41, ... 201. The selected entry is drawn 10 pixels higher.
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

		// images[40] holds 8 portraits stacked vertically. The clip shows one eighth of it.
		GameScreen.graphics.setClip(120 - PanelRenderer.images[40].getWidth()
				/ 2, panelY + 3 + PanelRenderer.images[22].getHeight() + 4
				+ (50 + PanelRenderer.images[40].getHeight() / 8 + 8 + 4 + 4)
				- PanelRenderer.images[40].getHeight() / 8 - 3,
				PanelRenderer.images[40].getWidth(),
				PanelRenderer.images[40].getHeight() / 8);

		// Shifting up by (portraitFrame + 1) eighths places frame portraitFrame inside the clip,
		// so portraitFrame must be 0..7.
		GameScreen.graphics.drawImage(PanelRenderer.images[40], 120
				- PanelRenderer.images[40].getWidth() / 2, panelY + 3
				+ PanelRenderer.images[22].getHeight() + 4
				+ (50 + PanelRenderer.images[40].getHeight() / 8 + 8 + 4 + 4)
				- (MenuScreen.pieces[GameScreen2.cursorIndex].portraitFrame + 1)
				* PanelRenderer.images[40].getHeight() / 8 - 3, 0);

		// cursorIndex indexes MenuScreen.pieces directly, so it must stay inside that array.
		MenuScreen.pieces[GameScreen2.cursorIndex].draw(
				RichRole.spriteSets,
				MenuScreen.pieces[GameScreen2.cursorIndex].pose,
				120,
				panelY + 3 + PanelRenderer.images[22].getHeight() + 4 + 54);

		// images[30] is a left/right arrow pair side by side. The left arrow at x 90 shows the
		// left half and jitters 1 pixel left.
		GameScreen.graphics.setClip(90 - GameScreen.frameCounter / 3 % 2, panelY
				+ 3
				+ PanelRenderer.images[22].getHeight() + 4 + 24 + 10, PanelRenderer.images[30]
				.getWidth() / 2, PanelRenderer.images[30].getHeight());

		GameScreen.graphics.drawImage(PanelRenderer.images[30], 90
				- GameScreen.frameCounter / 3 % 2, panelY
				+ 3
				+ PanelRenderer.images[22].getHeight() + 4 + 24 + 10, 0);

		GameScreen.graphics.setClip(150 - PanelRenderer.images[30].getWidth()
				/ 2 + GameScreen.frameCounter / 3 % 2, panelY + 3
				+ PanelRenderer.images[22].getHeight() + 4 + 24 + 10, PanelRenderer.images[30]
				.getWidth() / 2, PanelRenderer.images[30].getHeight());

		// Drawing at 150 - 2*(width/2) puts the right half of images[30] under the clip that
		// starts at 150 - width/2. This arrow jitters 1 pixel right.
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
		    // The two-row option box is vertically centred in the space under the header.
		    fillPanel(innerX, panelY+images[22].getHeight()+3+(panelHeight-(rowHeight*2+8+6+images[22].getHeight()))/2, innerWidth, rowHeight*2+8);
		    drawTextAt("\u6e38\u620f\u8bbe\u7f6e", panelX+(panelWidth-charWidth*4)/2, panelY+3+(images[22].getHeight()-fontHeight)/2, 0);
		    // The highlight is fontHeight tall and inset by listOffsetX on both sides. cursorIndex
		    // selects row 0 or 1.
		    fillRectColor(innerX+listOffsetX,panelY+images[22].getHeight()+3+(panelHeight-(rowHeight*2+8+6+images[22].getHeight()))/2+listOffsetY+GameScreen2.cursorIndex*rowHeight, innerWidth-(listOffsetX*2), fontHeight, 0xe79e29);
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
		    // The arrows are inset 7 pixels from the panel edges, unlike the other screens.
		    drawArrowPair(innerX,panelY+panelHeight-7-images[48].getHeight()/2, panelWidth-14);
		  }

	public static void drawAboutScreen() {
		drawFramedBox(0, 0, 240, 320, true);

		drawTextAt("\u5173\u4e8e\u6e38\u620f", (240 - (PanelRenderer.charWidth << 2)) / 2, 3
				+ (PanelRenderer.images[22].getHeight() - PanelRenderer.fontHeight) / 2, 0);

		fillPanel(6, 3 + PanelRenderer.images[22].getHeight() + 4, 240 - 12,
				320 - (6 + PanelRenderer.images[22].getHeight() + 8));

		// The block is centred vertically with room for one extra row. Lines from index 2 onward
		// move down one row, leaving a blank row after the first two lines.
		for (int index = 0; index < PanelRenderer.aboutLines.length; index++) {
			String line = PanelRenderer.aboutLines[index];
			int lineY = 3
					+ PanelRenderer.images[22].getHeight()
					+ 4
					+ (320 - (6 + PanelRenderer.images[22].getHeight() + 8) - (PanelRenderer.aboutLines.length + 1)
							* PanelRenderer.rowHeight) / 2 + index * PanelRenderer.rowHeight;

			byte offset;
			if (index > 1) {
				offset = PanelRenderer.rowHeight;
			} else {
				offset = 0;
			}

			// 17 is Graphics.HCENTER | Graphics.TOP, so each line is centred on x 120. The clip is
			// reset to the full screen first.
			int anchor = 17;
			int zero = 0;
			int drawY = lineY + offset;
			int centerX = 120;
			String text = line;

			GameScreen.graphics.setColor(zero);
			GameScreen.graphics.setFont(PanelRenderer.font);
			GameScreen.graphics.setClip(0, 0, 240, 320);
			GameScreen.graphics.drawString(text, 120, drawY, anchor);
		}
		drawArrowPair(6, 320 - PanelRenderer.images[48].getHeight() / 2 - 7,
				240 - 12);
	}

	public static void drawHelpScreen() {
		int descIndex = 0;
		// descriptions holds pairs: entry 2*cursorIndex is the heading and the next entry is the
		// body. Pages 0..6 need at least 14 entries. Any other cursor value falls back to page 0.
		switch (GameScreen2.cursorIndex) {
		case 0:
			descIndex = 0;
			break;
		case 1:
			descIndex = 2;
			break;
		case 2:
			descIndex = 4;
			break;
		case 3:
			descIndex = 6;
			break;
		case 4:
			descIndex = 8;
			break;
		case 5:
			descIndex = 10;
			break;
		case 6:
			descIndex = 12;
			break;
		default:
			break;
		}

		String raw = PanelRenderer.descriptions[descIndex + 1];
		int unusedCode = 12290;
		int wrapWidth = 240 - 11 - 11;
		String text = raw;
		// Text width is 218 pixels (240 minus 11 pixels each side). For example, charWidth 12
		// gives 18 characters per line.
		int charsPerLine = (240 - 11 - 11) / PanelRenderer.charWidth;

		// each full stop is padded with spaces so the next sentence starts on a new line
		String wrapped = "";
		int column = 0;
		int pos = 0;
		while (pos < text.length()) {
			wrapped = new StringBuffer(String.valueOf(wrapped)).append(
					text.charAt(pos)).toString();
			if (text.charAt(pos) == '\u3002') {
				// pad is between 1 and charsPerLine and never 0. For example, with 18 characters
				// per line, a match at column 5 adds 13 spaces and the next character is counted
				// at column 19.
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
		String wrappedText = wrapped;

		drawFramedBox(0, 0, 240, 320, true);

		drawTextAt("\u6e38\u620f\u5e2e\u52a9", (240 - (PanelRenderer.charWidth << 2)) / 2, 3
				+ (PanelRenderer.images[22].getHeight() - PanelRenderer.fontHeight) / 2, 0);

		fillPanel(6, 3 + PanelRenderer.images[22].getHeight() + 4,
				240 - (6 + 6),
				320 - (6 + PanelRenderer.images[22].getHeight() + 8));

		PanelRenderer.drawWrappedTextBox(PanelRenderer.descriptions[descIndex],
				11, 3 + PanelRenderer.images[22].getHeight() + 4 + 5,
				240 - 11 - 11, PanelRenderer.rowHeight * 2 + 10, 0);

		// On page 4 the heading takes two rows, so the body starts one row lower and is one row
		// shorter.
		if (GameScreen2.cursorIndex == 4) {
			PanelRenderer.drawScrollingText(
					240 - 11 - 11,
					320 - (6 + PanelRenderer.images[22].getHeight() + 8 + 10 + PanelRenderer.rowHeight * 2),
					wrappedText, 11, 3 + PanelRenderer.images[22].getHeight() + 4
							+ 5 + PanelRenderer.rowHeight * 2 + 2, 0, 1);

		} else {
			PanelRenderer.drawScrollingText(
					240 - 11 - 11,
					320 - (6 + PanelRenderer.images[22].getHeight() + 8 + 10 + PanelRenderer.rowHeight),
					wrappedText, 11, 3 + PanelRenderer.images[22].getHeight() + 4
							+ 5 + PanelRenderer.rowHeight + 4, 0, 1);
		}

		// The first page shows only the right arrow, the last page (6) only the left, and the
		// pages between show both.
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

	/**
	 * images[48] holds two corner pieces stacked vertically. The left piece at x shows the top
	 * half. The right piece, flush with x + width, is drawn half an image higher so its bottom
	 * half shows. y is the top of both clips.
	 */
	public static void drawArrowPair(int x, int y, int width) {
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

	/**
	 * A one-row picker 64 pixels below panelY with six single-glyph options, one charWidth apart
	 * and centred as a group. cursorIndex 0..5 picks the highlighted cell, which starts 2 pixels
	 * above the glyph.
	 */
	public static void drawPointSelect() {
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

}
