import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Draws the framed menu screens. Every position is derived from the static panel geometry and the
 * loaded images, so these statics must be set before any draw method runs.
 */
public final class PanelRenderer {
	static short panelWidth;

	static short panelHeight;

	static short panelX;

	static short panelY;

	static short innerX;
	static short innerWidth;
	public static MonsterType[] items;
	public static Soldier[] generals;;
	public static SkillInfo[] buildings;
	private static Random random = new Random();
	static Image[] images;
	static Image[] icons;
	static Soldier[] soldiers;

	static int visibleRows;

	private static int listOffsetX;
	private static int listOffsetY;

	/**
	 * The static initializers run in textual order, so font must be assigned here before charWidth
	 * below reads it. The arguments select the system face, plain style, small size.
	 */
	static final byte fontHeight = (byte) (font = Font.getFont(0, 0, 8))
			.getHeight();
	/**
	 * The width of one CJK glyph is used as the advance for every title character, so centring a
	 * title assumes full-width characters throughout.
	 */
	static final byte charWidth = (byte) font.charWidth('正');
	static final byte rowHeight = (byte) (fontHeight + 2);

	/**
	 * Index of the first list entry shown. Rows are read at row + scrollIndex, so scrollIndex plus
	 * the visible row count must not exceed the list size or elementAt throws.
	 */
	static short scrollIndex;


	private static String[] captions;
	private static String[] chatTexts;


	static String codeTag;

	static byte animStep;;

	static int animTimer;;

	static int animStage;;
	/**
	 * The screen is split vertically into the title bar, a scrolling list, a one-row button panel
	 * and a portrait/stats panel, with 4 px gaps between panels. For example, with panelHeight
	 * 300, title 23, portrait 40 and rowHeight 16, the list is 300-6-23-8-46-20-8 = 189 px tall.
	 */
	public static void drawBattleMenu() {
		drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);
		fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth,
				panelHeight - 6 - images[22].getHeight() - 8
						- (icons[GameScreen2.selectedItem.col].getHeight() + 6)
						- (rowHeight + 4) - 4 - 4);
		// The y value simplifies to the list top + 4 + list height + (rowHeight + 4) + 4, which
		// places the portrait panel 4 px below the button panel.
		fillPanel(innerX, panelY
				+ 3
				+ images[22].getHeight()
				+ 4
				+ 4
				+ (panelHeight - 6 - images[22].getHeight() - 8
						- (icons[GameScreen2.selectedItem.col].getHeight() + 6)
						- (rowHeight + 4) - 4 - 4) + (rowHeight + 4) + 4,
				innerWidth, icons[GameScreen2.selectedItem.col].getHeight() + 6);
		drawTextAt("点将录", panelX + (panelWidth - charWidth * 3) / 2, panelY
				+ 3 + (images[22].getHeight() - fontHeight) / 2, 0);

		// Draw at most visibleRows entries. A shorter list draws fewer rows, and an empty one
		// draws none.
		int visibleCount = visibleRows < GameScreen2.rosterList.size() ? visibleRows
				: GameScreen2.rosterList.size();

		// The button panel starts 4 px below the list panel. The added and subtracted (rowHeight +
		// 4) and 4 terms cancel out.
		fillPanel(
				innerX,
				panelY
						+ 3
						+ images[22].getHeight()
						+ 4
						+ 4
						+ (panelHeight - 6 - images[22].getHeight() - 8
								- (icons[GameScreen2.selectedItem.col].getHeight() + 6)
								- (rowHeight + 4) - 4 - 4) + (rowHeight + 4)
						+ 4 - 4 - (rowHeight + 4), innerWidth, rowHeight + 4);

		for (int row = 0; row < visibleCount; ++row) {
			// When pageIndex equals the list size, the highlight goes on the button row instead of
			// a list row. In that case the else branch leaves every entry unhighlighted.
			if (GameScreen2.pageIndex == GameScreen2.rosterList.size()) {
				// The 2 px inset centres a rowHeight bar inside the rowHeight + 4 button panel.
				// The button caption below uses the same y.
				fillRectColor(
						innerX + listOffsetX,
						2
								+ panelY
								+ 3
								+ images[22].getHeight()
								+ 4
								+ 4
								+ (panelHeight - 6 - images[22].getHeight() - 8
										- (icons[GameScreen2.selectedItem.col].getHeight() + 6)
										- (rowHeight + 4) - 4 - 4)
								+ (rowHeight + 4) + 4 - 4 - (rowHeight + 4),
						innerWidth - 8, rowHeight, 0xE79E29);
			} else if (row == GameScreen2.cursorIndex - scrollIndex) {
				// The 13 px offset from the list top leaves room for the bobbing up-arrow drawn at
				// the top of the list.
				fillRectColor(
						innerX + listOffsetX,
						panelY + 3 + images[22].getHeight() + 4 + 13 + row
								* rowHeight + listOffsetY, innerWidth - 8,
						rowHeight, 0xE79E29);
			}
			Soldier s = (Soldier) GameScreen2.rosterList.elementAt(row + scrollIndex);
			drawTextAt(s.name, innerX + 29, panelY + 3
					+ images[22].getHeight() + 4 + 13 + row * rowHeight
					+ listOffsetY + 1, 0);
			
			if (s.hidden) {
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
								- (icons[GameScreen2.selectedItem.col].getHeight() + 6)
								- (rowHeight + 4) - 4 - 4) + (rowHeight + 4)
						+ 4 - 4 - (rowHeight + 4), 0);

		// This y equals the portrait panel top, with the list and button terms folded together.
		// The frame sits 2 px below that top and the portrait 3 px below it.
		drawFilledBox(
				innerX + 2,
				3
						+ panelY
						+ 3
						+ images[22].getHeight()
						+ 4
						+ 4
						+ (panelHeight - 6 - images[22].getHeight() - 8
								- (icons[GameScreen2.selectedItem.col].getHeight() + 6) - 4)
						- 1, icons[GameScreen2.selectedItem.col].getWidth() + 2,
				icons[GameScreen2.selectedItem.col].getHeight() + 2, 0xFB8A45);
		drawImageAt(
				icons[GameScreen2.selectedItem.col],
				3 + innerX,
				3
						+ panelY
						+ 3
						+ images[22].getHeight()
						+ 4
						+ 4
						+ (panelHeight - 6 - images[22].getHeight() - 8
								- (icons[GameScreen2.selectedItem.col].getHeight() + 6) - 4));

		// The stat columns start 6 px right of the portrait: three rows 15 px apart and two
		// columns 54 px apart.
		int textX = icons[GameScreen2.selectedItem.col].getWidth() + 6;

		for (int idx = 0; idx < 6; ++idx) {
			int offsetX = idx > 2 ? 54 : 0;
			short value = 0;

			switch (idx) {
			case 0:
				value = GameScreen2.selectedItem.health;
				break;
			case 1:
				value = GameScreen2.selectedItem.attack;
				break;
			case 2:
				value = GameScreen2.selectedItem.defense;
				break;
			case 3:
				value = GameScreen2.selectedItem.speed;
				break;
			case 4:
				value = GameScreen2.selectedItem.intellect;
				break;
			case 5:
				value = GameScreen2.selectedItem.luck;
				break;
			}

			// images[25] is a six-frame strip of stat icons, one frame per stat
			GameScreen.graphics.setClip(innerX + offsetX + textX, 3 + panelY + 3
					+ images[22].getHeight() + 4 + 4
					+ (panelHeight - 6 - images[22].getHeight() - 8
							- (icons[GameScreen2.selectedItem.col].getHeight() + 6) - 4)
					+ idx % 3 * 15, images[25].getWidth(),
					images[25].getHeight() / 6);
			// The clip moves 15 px per row, but the image moves only 3 px per row, and by half the
			// strip for the second column. That difference selects frame idx only when each frame
			// is 12 px tall (15 - 3 per row, three frames per half).
			GameScreen.graphics.drawImage(
					images[25],
					innerX + offsetX + textX,
					3
							+ panelY
							+ 3
							+ images[22].getHeight()
							+ 4
							+ 4
							+ (panelHeight - 6 - images[22].getHeight() - 8
									- (icons[GameScreen2.selectedItem.col].getHeight() + 6) - 4)
							+ idx % 3 * 3
							- (idx > 2 ? images[25].getHeight() / 2 : 0),
					0);
			drawNumberRight(value, innerX + offsetX + 44 + textX,
					3
							+ panelY
							+ 3
							+ images[22].getHeight()
							+ 4
							+ 4
							+ (panelHeight - 6 - images[22].getHeight() - 8
									- (icons[GameScreen2.selectedItem.col].getHeight() + 6) - 4)
							+ idx % 3 * 15 + 4, 0,
					images[1], GameScreen.graphics);

		}

		// images[17] holds the up-arrow in its top half and the down-arrow in its bottom half.
		// frameCounter / 3 % 2 toggles a 1 px bob every three frames. This arrow moves up while
		// the lower one moves down.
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
								- (icons[GameScreen2.selectedItem.col].getHeight() + 6)
								- (rowHeight + 4) - 4 - 4) - 8
						+ GameScreen.frameCounter / 3 % 2, images[17].getWidth(),
				images[17].getHeight() / 2);
		// Shifting the image up by half its height exposes the bottom half, the down-arrow,
		// through the clip. Its bottom edge sits 8 px above the list panel's bottom.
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
								- (icons[GameScreen2.selectedItem.col].getHeight() + 6)
								- (rowHeight + 4) - 4 - 4) - 8
						- images[17].getHeight()
						/ 2
						+ GameScreen.frameCounter / 3 % 2, 0);
		drawArrowPair(panelX, panelY + panelHeight - images[48].getHeight()
				/ 2, panelWidth);
	}

	/**
	 * Both sides' sprites are picked from vertical frame strips. Each is clipped to one frame and
	 * drawn shifted up by frame index times frame height. images[9] has 3 frames, images[19] 7,
	 * images[40] 8, images[18] 2.
	 */
	public static void drawEncounterPanel() {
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
		GameScreen.graphics.drawImage(
				images[9],
				panelX + 25 + charWidth * 3,
				panelY + 3
						+ (images[22].getHeight() - images[9].getHeight() / 3)
						/ 2 - GameScreen2.playerHero.badge.frame * images[9].getHeight() / 3,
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
						/ 2 - RichRole.targetRole.generalIndex * images[19].getHeight()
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

		// Index 0 is the player and 1 the target. The fixed 29/114 and 3/143 offsets position them
		// relative to the images[46] background.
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
							- (idx == 0 ? GameScreen2.playerHero.generalIndex : RichRole.targetRole.generalIndex)
							* images[40].getHeight() / 8, 0);
			drawNumberRight(idx == 0 ? GameScreen2.playerHero.baseAttack
					: RichRole.targetRole.baseAttack, panelX
					+ (panelWidth - images[46].getWidth()) / 2
					+ (idx == 0 ? 119 : 104), panelY + 6
					+ images[22].getHeight() + 5 + (idx == 0 ? 6 : 146),
					0, images[1], GameScreen.graphics);

		}
		Soldier soldier;
		// Indices 0-2 take the player's first three selected cards, and 3-5 take the target's
		// first three. Both lists need at least three entries. Once idx passes 2 the offsets stay
		// set for the rest of the loop.
		for (int idx = 0; idx < 6; ++idx) {
			if(idx > 2) {
				offsetY = 79;
				offsetX = -12;
				soldier = (Soldier) RichRole.targetRole.selectedCards.elementAt(idx - 3);
			}else {
				soldier = (Soldier) GameScreen2.playerHero.selectedCards.elementAt(idx);
			}
			GameScreen.graphics.setClip(
					panelX + (panelWidth - images[46].getWidth()) / 2 + 27
					+ idx % 3 * 43 + offsetX, panelY + 6 + images[22].getHeight() + 5
							+ 19 + offsetY,
							icons[soldier.col].getWidth(),
							icons[soldier.col].getHeight());
			GameScreen.graphics.drawImage(
					icons[soldier.col],
					panelX + (panelWidth - images[46].getWidth()) / 2 + 27
					+ idx % 3 * 43 + offsetX, panelY + 6 + images[22].getHeight() + 5
							+ 19 + offsetY, 0);
			// (40 - width / 2) / 2 centres half of the level image's width inside a 40 px slot.
			drawImageSegment(images[getLevelFrame(soldier.typeId)], panelX
					+ (panelWidth - images[46].getWidth()) / 2 + 27 + idx % 3
					* 43 + offsetX + (40 - images[getLevelFrame(soldier.typeId)].getWidth() / 2) / 2, panelY + 6
					+ images[22].getHeight() + 5 + 19 + offsetY + 3, soldier.typeId);
		}

		// Only in state 118: frame 0 is shown when that side can counter, and frame 1 otherwise.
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
								- (idx == 0 ? GameScreen2.playerHero.canCounter ? 0 : 1
										: RichRole.targetRole.canCounter ? 0
												: 1) * images[18].getHeight()
								/ 2, 0);
			}
		}

		// This uses fixed 240 x 320 screen coordinates rather than the panel bounds.
		drawArrowPair(0, 320 - images[48].getHeight() / 2, 240);
	}
 

	/**
	 * A 29 px box 50 px below panelY. The title is vertically centred in a 23 px band after the 3
	 * px border.
	 */
	public static void drawTitledPanel(String title) {
		drawFramedBox(panelX, panelY + 50, panelWidth, 29, false);
		drawTextAt(title, panelX + (panelWidth - charWidth * title.length()) / 2,
				panelY + 3 + (23 - fontHeight) / 2 + 50, 0);
	}

	public static void drawVillageScreen() {
		drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);

		drawTextAt("聚贤庄", panelX + (panelWidth - charWidth * 3) / 2, panelY + 3
				+ (images[22].getHeight() - fontHeight) / 2, 0);

		// The top panel is 52 px: a 42 px portrait frame placed 5 px inside it, plus margins.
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

		// Resets the clip left from drawing the images[26] footer. Otherwise the portrait frame
		// and the text below would be clipped away.
		GameScreen.graphics.setClip(0, 0, 240, 320);
		drawFilledBox(innerX + 3, panelY + 3 + images[22].getHeight() + 9, 42,
				42, 0xF67C33);

		// Draws the player's general portrait 1 px inside the 42 px frame.
		drawImageAt(icons[generals[GameScreen2.playerHero.generalIndex].col], innerX + 4, panelY + 3
				+ images[22].getHeight() + 10);

		drawScrollingText(innerWidth - 6 - 40 - 3, 40, captions[0], innerX + 3
				+ 40 + 3, panelY + 3 + images[22].getHeight() + 9,
				0, 0);

		// Both labels are redrawn after each row's highlight, so whichever row is highlighted, its
		// bar never covers its label.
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
		// The footer shows gold, troops, item count and hand-card count in a 2 x 2 grid on
		// images[26]. Columns are 76 px apart, rows 16 px apart, and numbers are right-aligned at
		// the given x.
		for (int idx = 0, columnIndex = 0; idx < 4; ++idx) {
			int offsetY = idx > 1 ? 16 : 0;

			switch (idx) {
			case 0:
				value = GameScreen2.playerHero.gold;
				break;
			case 1:
				value = GameScreen2.playerHero.troops;
				break;
			case 2:
				value = GameScreen2.playerHero.items.size();
				break;
			default:
				value = GameScreen2.playerHero.handCards.size();
			}
			drawNumberRight(value, panelX + 3
					+ 73 + idx % 2 * 76, panelY + panelHeight - 3 - images[26].getHeight()
					+ 10 + offsetY, 0, images[1], GameScreen.graphics);
		}

		drawArrowPair(panelX, panelY + panelHeight - images[48].getHeight()
				/ 2, panelWidth);
	}

	/**
	 * There is a single fixed option, so its highlight is always drawn. icons[27] is the fixed
	 * portrait for this screen.
	 */
	public static void drawRecruitScreen() {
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
				icons[27].getHeight(), chatTexts[0], innerX + 3
						+ icons[27].getWidth() + 3, panelY + 3
						+ images[22].getHeight() + 9, 0,
				0);
		int value ;
		for (int idx = 0, columnIndex = 0, rowIndex = 0; idx < 4; ++idx) {
			int offsetY = idx > 1 ? 16 : 0;

			switch (idx) {
			case 0:
				value = GameScreen2.playerHero.gold;
				break;
			case 1:
				value = GameScreen2.playerHero.troops;
				break;
			case 2:
				value = GameScreen2.playerHero.items.size();
				break;
			default:
				value = GameScreen2.playerHero.handCards.size();
			}
			drawNumberRight(value, panelX + 3
					+ 73 + idx % 2 * 76, panelY + panelHeight - 3 - images[26].getHeight()
					+ 10 + offsetY, 0, images[1], GameScreen.graphics);
		}
		drawArrowPair(panelX, panelY + panelHeight - images[48].getHeight()
				/ 2, panelWidth);
	}

	/**
	 * A list panel with a one-row button panel 4 px below it, and the same footer as the other
	 * screens.
	 */
	public static void drawTrainingScreen() {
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
		for (int idx = 0, columnIndex = 0, rowIndex = 0; idx < 4; ++idx) {
			int offsetY = idx > 1 ? 16 : 0;

			switch (idx) {
			case 0:
				value = GameScreen2.playerHero.gold;
				break;
			case 1:
				value = GameScreen2.playerHero.troops;
				break;
			case 2:
				value = GameScreen2.playerHero.items.size();
				break;
			default:
				value = GameScreen2.playerHero.handCards.size();
			}
			drawNumberRight(value, panelX + 3
					+ 73 + idx % 2 * 76, panelY + panelHeight - 3 - images[26].getHeight()
					+ 10 + offsetY, 0, images[1], GameScreen.graphics);
		}

		int visibleCount = visibleRows < GameScreen2.tempSelection.size() ? visibleRows
				: GameScreen2.tempSelection.size();

		Soldier c;
		for (int idx = 0; idx < visibleCount; ++idx) {
			// Same rule as the battle list: pageIndex equal to the list size highlights the button
			// row, 3 px inside its panel.
			if (GameScreen2.pageIndex == GameScreen2.tempSelection.size()) {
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
			c = (Soldier) GameScreen2.tempSelection.elementAt(idx + scrollIndex);
			drawTextAt(c.name, innerX + 29, panelY + 3
					+ images[22].getHeight() + 4 + 7 + idx * rowHeight
					+ listOffsetY + 1, 0);
			if (c.hidden) {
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
			// Each row shows frame 1 of the images[25] stat strip, the frame the battle stats use
			// for attack. It is followed by the attack value right-aligned 5 px from the row's
			// right edge, leaving 15 px for the digits.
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

			drawNumberRight(c.attack,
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

		// The down-arrow's clip starts 7 px above the list panel's bottom and bobs opposite to the
		// up-arrow.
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

}
