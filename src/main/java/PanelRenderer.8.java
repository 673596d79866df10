import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * 面板渲染（PanelRenderer）
 * 功能：绘制游戏内的各种面板——提示框、行宫信息、状态面板、列表面板等。
 * 静态工具类，所有方法为static，无需实例化。
 */
public final class PanelRenderer {
	/**
	 * The panel geometry fields are read by every draw method here; none of these methods assigns
	 * them.
	 */
	static short panelWidth;
	static short panelHeight;
	static short panelX;
	static short panelY;
	static short innerX;
	static short innerWidth;
	public static MonsterType[] items;
	public static Soldier[] generals;
	public static StringTable[] castles;
	public static SkillInfo[] buildings;
	static Image[] images;
	static Image[] icons;
	static int visibleRows;
	private static int listOffsetX;
	private static int listOffsetY;
	private static Font font;
	static final byte fontHeight;
	static final byte charWidth;
	static final byte rowHeight;
	static short scrollIndex;
	private static String[] menuItems;
	static String footerText;
	static byte[][] bufferE;
	private static String[] captions;
	private static String[] chatTexts;
	static byte animStep;

	public static void drawMessage(String message) {
		// The box sits 50 px below panelY and is one text row plus 6 px of border tall; the text
		// is inset 3 px inside it.
		drawFramedBox(panelX, panelY + 50, panelWidth, rowHeight + 6, false);
		drawWrappedText(panelWidth - 6, rowHeight, message, panelX + 3, panelY + 3 + 50, 1, 0);
	}

	public static void drawPalaceInfo() {
		drawFramedBox(panelX, panelY + 64, panelWidth, 6 + images[22].getHeight() + 8 + 10 + rowHeight, true);
		// The title is two characters, so its width is charWidth << 1.
		drawTextAt("行宫", panelX + (panelWidth - (charWidth << 1)) / 2,
				panelY + 64 + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
		fillPanel(innerX, panelY + 64 + 3 + images[22].getHeight() + 4, innerWidth, 10 + rowHeight);
		drawWrappedText(innerWidth - 4, rowHeight,
				new StringBuffer(String.valueOf(GameScreen2.playerHero.name)).append(castles[26].texts[1])
						.append(Integer.toString(GameScreen2.playerHero.rank)).append(castles[26].texts[2])
						.toString(),
				innerX + 2,
				panelY + 64 + 3 + images[22].getHeight() + 4 + (10 + rowHeight - fontHeight) / 2, 1, 0);
	}

	public static void showLeaderInfo() {
		InfoWindow.current.show(InfoWindow.page, GameScreen2.playerHero.leader);
	}

	/** 黑色描边的实心矩形 */
	private static void drawFilledBox(int x, int y, int width, int height, int color) {
		GameScreen.graphics.setColor(0);
		GameScreen.graphics.drawRect(x, y, width - 1, height - 1);
		GameScreen.graphics.setColor(color);
		GameScreen.graphics.fillRect(x + 1, y + 1, width - 2, height - 2);
	}

	public static void drawStatusScreen() {
		int statValue = 0;
		drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);
		// Every sprite-sheet draw sets its own clip first, because the clip persists on the shared
		// Graphics. This method never restores a full-screen clip itself.
		GameScreen.graphics.setClip(panelX + 3, panelY + panelHeight - 3 - images[26].getHeight(),
				images[26].getWidth(), images[26].getHeight());
		GameScreen.graphics.drawImage(images[26], panelX + 3, panelY + panelHeight - 3 - images[26].getHeight(), 0);
		drawTextAt(GameScreen2.playerHero.leader.name, panelX + 20,
				panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
		// 图片按竖向帧排列，裁剪后偏移绘制出所需的一帧
		GameScreen.graphics.setClip(panelX + 20 + charWidth * 3 + 5,
				panelY + 3 + (images[22].getHeight() - images[9].getHeight() / 3) / 2, images[9].getWidth(),
				images[9].getHeight() / 3);
		// images[9] holds three frames stacked vertically. The clip shows one frame, and the image
		// is drawn shifted up by kind frame heights. For example, kind 2 moves it up by two thirds
		// of the sheet.
		GameScreen.graphics.drawImage(images[9], panelX + 20 + charWidth * 3 + 5,
				panelY + 3 + (images[22].getHeight() - images[9].getHeight() / 3) / 2
						- GameScreen2.playerHero.leader.kind * images[9].getHeight() / 3,
				0);
		// A titleId of -1 skips the title badge. Otherwise titleLevel picks one of the seven
		// frames of images[19].
		if (GameScreen2.playerHero.leader.titleId != -1) {
			GameScreen.graphics.setClip(panelX + panelWidth - 38,
					panelY + 3 + (images[22].getHeight() - images[19].getHeight() / 7) / 2, images[19].getWidth(),
					images[19].getHeight() / 7);
			GameScreen.graphics.drawImage(images[19], panelX + panelWidth - 38,
					panelY + 3 + (images[22].getHeight() - images[19].getHeight() / 7) / 2
							- GameScreen2.playerHero.leader.attributes.titleLevel * images[19].getHeight() / 7,
					0);
		}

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
				// The frame index is 3 - tier, so tier 3 shows the top frame and tier 0 the bottom
				// one of the four.
				GameScreen.graphics.drawImage(images[7], panelX + 8 * panelWidth / 100 + images[8].getWidth() + 16,
						panelY + 3 + images[22].getHeight() + 4 + row * 15
								- (3 - GameScreen2.playerHero.leader.attributes.tier) * images[7].getHeight() / 4,
						0);
			} else {
				switch (row) {
				case 1:
					statValue = GameScreen2.playerHero.leader.attributes.strength;
					break;
				case 2:
					statValue = GameScreen2.playerHero.leader.attributes.intelligence;
					break;
				case 3:
					statValue = computeUnitStat(GameScreen2.playerHero.leader);
					break;
				case 4:
					statValue = GameScreen2.playerHero.leader.attributes.leadership;
					break;
				default:
					break;
				}
				drawNumberRight(statValue,
						panelX + 8 * panelWidth / 100 + images[8].getWidth() + 16 + images[7].getWidth(),
						panelY + 3 + images[22].getHeight() + 4 + (row - 1) * 15 + 19, 0, images[1],
						GameScreen.graphics);
			}
		}

		// There are three buttons only in state 49 and two otherwise, stacked 24 px apart.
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
			// images[35] has five frames. In state 49 the three buttons use frames 0 to 2;
			// otherwise the two buttons use frames 3 and 4.
			GameScreen.graphics.drawImage(images[35],
					panelX + panelWidth - 73 + (images[6].getWidth() - images[35].getWidth()) / 2,
					panelY + 3 + images[22].getHeight() + 4 + button * 24
							+ (images[6].getHeight() - images[35].getHeight() / 5) / 2
							- (GameScreen.state == 49 ? button : button + 3) * images[35].getHeight() / 5,
					0);
			if (button == GameScreen2.cursorIndex) {
				// frameCounter / 3 % 2 toggles between 0 and 1 every three frames, so the cursor
				// bobs by one pixel.
				GameScreen.graphics.setClip(
						panelX + panelWidth - 73 + (images[6].getWidth() - images[0].getWidth() / 2) / 2,
						panelY + 3 + images[22].getHeight() + 4 + button * 24 + images[6].getHeight() / 2
								+ GameScreen.frameCounter / 3 % 2,
						images[0].getWidth() / 2, images[0].getHeight());
				// images[0] holds two frames side by side, and only half its width is clipped.
				// When cursorPressed is false the image is shifted left by half its width, which
				// shows the right frame; when true it shows the left frame.
				GameScreen.graphics.drawImage(images[0],
						panelX + panelWidth - 73 + (images[6].getWidth() - images[0].getWidth() / 2) / 2
								- (!GameScreen2.cursorPressed ? images[0].getWidth() / 2 : 0),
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
			// passed to getSpriteImageIndex.
			if (GameScreen2.playerHero.leader.attributes.frontGeneral != -1) {
				drawImageAt(icons[generals[GameScreen2.playerHero.leader.attributes.frontGeneral].col],
						panelX + 3 + 5 + 14, panelY + 3 + images[22].getHeight() + 4 + 60 + 3 + 13 + 5 + 3);
				drawGeneralSprite(images[getSpriteImageIndex(GameScreen2.playerHero.leader.attributes.frontGeneral)],
						panelX + 3 + 5 + 14 + (40 - images[getSpriteImageIndex(
								GameScreen2.playerHero.leader.attributes.frontGeneral)].getWidth() / 2) / 2,
						panelY + 3 + images[22].getHeight() + 4 + 60 + 3 + 13 + 5 + 3 + 3,
						GameScreen2.playerHero.leader.attributes.frontGeneral);
			}
			if (GameScreen2.playerHero.leader.attributes.middleGeneral != -1) {
				drawImageAt(icons[generals[GameScreen2.playerHero.leader.attributes.middleGeneral].col],
						panelX + 3 + 5 + 64 + 14, panelY + 3 + images[22].getHeight() + 4 + 60 + 3 + 13 + 5 + 3);
				drawGeneralSprite(images[getSpriteImageIndex(GameScreen2.playerHero.leader.attributes.middleGeneral)],
						panelX + 3 + 5 + 64 + 14 + (40 - images[getSpriteImageIndex(
								GameScreen2.playerHero.leader.attributes.middleGeneral)].getWidth() / 2) / 2,
						panelY + 3 + images[22].getHeight() + 4 + 60 + 3 + 13 + 5 + 3 + 3,
						GameScreen2.playerHero.leader.attributes.middleGeneral);
			}
			if (GameScreen2.playerHero.leader.attributes.rearGeneral != -1) {
				drawImageAt(icons[generals[GameScreen2.playerHero.leader.attributes.rearGeneral].col],
						panelX + 3 + 5 + 64 + 14 + 41, panelY + 3 + images[22].getHeight() + 4 + 60 + 3 + 13 + 5 + 3);
				drawGeneralSprite(images[getSpriteImageIndex(GameScreen2.playerHero.leader.attributes.rearGeneral)],
						panelX + 3 + 5 + 64 + 14 + 41 + (40 - images[getSpriteImageIndex(
								GameScreen2.playerHero.leader.attributes.rearGeneral)].getWidth() / 2) / 2,
						panelY + 3 + images[22].getHeight() + 4 + 60 + 3 + 13 + 5 + 3 + 3,
						GameScreen2.playerHero.leader.attributes.rearGeneral);
			}
		}

		// Four counters are laid out in a 2×2 grid. Slots 0 and 1 sit on the first line, and slots
		// 2 and 3 sit 16 px lower. Odd slots move 76 px right: slot 3 lands at panelX + 152, 16 px
		// down.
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
				amount = GameScreen2.playerHero.gold;
				break;
			case 1:
				amount = GameScreen2.playerHero.troops;
				break;
			case 2:
				amount = GameScreen2.playerHero.items.size();
				break;
			default:
				amount = GameScreen2.playerHero.handCards.size();
				break;
			}
			drawNumberRight(amount, panelX + 3 + 73 + slot % 2 * 76,
					panelY + panelHeight - 3 - images[26].getHeight() + 10 + rowOffset, 0, images[1],
					GameScreen.graphics);
		}
	}

	public static void drawListScreen() {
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
		// Only states 107, 58 and 57 set a title. Any other state leaves it null, and
		// title.length() throws before anything else is drawn.
		drawTextAt(title, panelX + (panelWidth - charWidth * title.length()) / 2,
				panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);
		GameScreen.graphics.setClip(panelX + 3, panelY + panelHeight - 3 - images[26].getHeight(),
				images[26].getWidth(), images[26].getHeight());
		GameScreen.graphics.drawImage(images[26], panelX + 3, panelY + panelHeight - 3 - images[26].getHeight(), 0);
		// The list area takes the panel height minus the header, the footer, 12 px of spacing and
		// the 46 px detail box. The detail box below it follows after a 4 px gap.
		fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4, innerWidth,
				panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - 46);
		fillPanel(innerX, panelY + 3 + images[22].getHeight() + 4
				+ (panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - 46) + 4, innerWidth, 46);
		// With no selected item, the icon and stat block are skipped entirely.
		if (GameScreen2.selectedItem != null) {
			drawFilledBox(2 + innerX,
					panelY + 3 + images[22].getHeight() + 10
							+ (panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12
									- (icons[GameScreen2.selectedItem.col].getHeight() + 6)),
					icons[GameScreen2.selectedItem.col].getWidth() + 2,
					icons[GameScreen2.selectedItem.col].getHeight() + 2, 16153651);
			drawImageAt(icons[GameScreen2.selectedItem.col], 3 + innerX,
					panelY + 3 + images[22].getHeight() + 11
							+ (panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12
									- (icons[GameScreen2.selectedItem.col].getHeight() + 6)));
			int iconOffset = icons[GameScreen2.selectedItem.col].getWidth() + 6;

			// The six stats form two columns of three. Stats 3 to 5 move 54 px right, and each
			// line within a column is 15 px apart.
			for (int stat = 0; stat < 6; ++stat) {
				int columnOffset;
				if (stat > 2) {
					columnOffset = 54;
				} else {
					columnOffset = 0;
				}

				switch (stat) {
				case 0:
					value = GameScreen2.selectedItem.attack;
					break;
				case 1:
					value = GameScreen2.selectedItem.defense;
					break;
				case 2:
					value = GameScreen2.selectedItem.speed;
					break;
				case 3:
					value = GameScreen2.selectedItem.range;
					break;
				case 4:
					value = GameScreen2.selectedItem.accuracy;
					break;
				case 5:
					value = GameScreen2.selectedItem.moveRange;
				}

				GameScreen.graphics.setClip(innerX + columnOffset + iconOffset,
						panelY + 3 + images[22].getHeight() + 10
								+ (panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12
										- (icons[GameScreen2.selectedItem.col].getHeight() + 6))
								+ stat % 3 * 15,
						images[25].getWidth(), images[25].getHeight() / 6);
				GameScreen.graphics.drawImage(images[25], innerX + columnOffset + iconOffset,
						panelY + 3 + images[22].getHeight() + 10
								+ (panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12
										- (icons[GameScreen2.selectedItem.col].getHeight() + 6))
								+ stat % 3 * 3 - (stat > 2 ? images[25].getHeight() / 2 : 0),
						0);
				drawNumberRight(value, innerX + columnOffset + 44 + iconOffset,
						panelY + 3 + images[22].getHeight() + 10
								+ (panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12
										- (icons[GameScreen2.selectedItem.col].getHeight() + 6))
								+ stat % 3 * 15 + 4,
						0, images[1], GameScreen.graphics);
			}
		}

		// States other than 57, 58 and 107 keep this empty Vector, so no rows are drawn.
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
		// At most visibleRows entries are shown; a shorter list shows all of its entries.
		if (visibleRows < list.size()) {
			rowCount = visibleRows;
		} else {
			rowCount = list.size();
		}

		for (int row = 0; row < rowCount; ++row) {
			// The highlight bar goes on the visible row whose absolute index equals cursorIndex.
			// For example, cursor 7 with scrollIndex 5 lights row 2.
			if (row == GameScreen2.cursorIndex - scrollIndex) {
				fillRectColor(innerX + listOffsetX,
						panelY + 3 + images[22].getHeight() + 4 + 7 + row * rowHeight + listOffsetY,
						innerWidth - 8, fontHeight, 15179305);
			}

			// rowCount caps the loop at the list size, but the element read is row + scrollIndex.
			// scrollIndex plus rowCount must therefore stay within list.size(), or elementAt
			// throws.
			Soldier soldier = (Soldier) list.elementAt(row + scrollIndex);
			if (GameScreen.state == 107) {
				drawTextAt(soldier.name, innerX + listOffsetX + images[37].getWidth(),
						panelY + 3 + images[22].getHeight() + 4 + 7 + row * rowHeight + listOffsetY + 1, 0);
			} else {
				drawTextAt(soldier.name, innerX + listOffsetX,
						panelY + 3 + images[22].getHeight() + 4 + 7 + row * rowHeight + listOffsetY + 1, 0);
			}

			int markerFrame;
			// facing -1 shows frame 2, facing 99 or 100 shows frame 4, and every other value shows
			// frame 3 of images[37].
			switch (soldier.facing) {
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

			// State 57 shows each soldier's effective HP as a number. The other states show the
			// marker frame chosen above instead.
			if (GameScreen.state == 57) {
				drawNumberRight(soldier.getEffectiveHp(), innerX + innerWidth - listOffsetX,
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
				for (int pending = 0; pending < GameScreen2.pendingSelection.size(); ++pending) {
					Soldier selected;
					// Soldiers are matched to pending entries by typeId. The first pending entry
					// gets frame 0 and every later match gets frame 1.
					if ((selected = (Soldier) GameScreen2.pendingSelection.elementAt(pending)).typeId == soldier.typeId) {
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
		// The bottom arrow is drawn shifted up by half its height to show the lower frame of
		// images[17]. It moves down while the top arrow moves up.
		GameScreen.graphics.setClip(innerX + (innerWidth - images[17].getWidth()) / 2, panelY + 3
				+ images[22].getHeight() + 4
				+ (panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - 46) - 7
				+ GameScreen.frameCounter / 3 % 2, images[17].getWidth(), images[17].getHeight() / 2);
		GameScreen.graphics.drawImage(images[17], innerX + (innerWidth - images[17].getWidth()) / 2, panelY + 3
				+ images[22].getHeight() + 4
				+ (panelHeight - 6 - images[22].getHeight() - images[26].getHeight() - 12 - 46) - 7
				- images[17].getHeight() / 2 + GameScreen.frameCounter / 3 % 2, 0);
		// The arrow pair straddles the bottom edge of the panel by half the image height.
		drawArrowPair(panelX, panelY + panelHeight - images[48].getHeight() / 2, panelWidth);
	}

	static {
		// Font.getFont(0, 0, 8) is the system face, plain style, small size. Widths come from one
		// CJK glyph, so centering assumes every title character is full width. The values are
		// stored as bytes, and a row is the font height plus 2 pixels.
		fontHeight = (byte) (font = Font.getFont(0, 0, 8)).getHeight();
		charWidth = (byte) font.charWidth('正');
		rowHeight = (byte) (fontHeight + 2);
		menuItems = new String[]{"存储进度", "读取进度", "游戏设置", "退出游戏"};
		footerText = "阿福分享games.example";
	}
}
