import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Static-only renderer and save-slot loader shared by the game screens. Every layout figure here
 * assumes a 240 x 320 screen.
 */
public final class PanelRenderer {
	static short panelWidth;
	static short panelHeight;
	static short panelX;
	static short panelY;
	static short panelStartX;
	static short contentWidth;
	public static MonsterType[] items;
	public static Soldier[] generals;
	public static Entity[] entities;
	static Image[] images;
	static Image[] miscImages;
	static Image[] icons;
	static Image[] cardImages;
	static Soldier[] soldierPool;
	static int activeIndex;
	private static Font font;
	/**
	 * Static initializers run in textual order. font is assigned here, and charWidth on the next
	 * line reads it, so these two declarations must stay in this order. The arguments are MIDP
	 * face system, style plain, size small.
	 */
	static final byte fontHeight = (byte) (font = Font.getFont(0, 0, 8)).getHeight();
	/**
	 * The width of one full-width glyph is used as the per-character width. Titles are centred
	 * with count × charWidth, which works only for text made of such glyphs.
	 */
	static final byte charWidth = (byte) font.charWidth('\u6b63');
	static final byte lineHeight = (byte) (fontHeight + 2);
	static short scrollOffset;
	private static String[] infoMenuItems = {"\u5173\u5361\u4fe1\u606f", "\u4e3b\u516c\u4fe1\u606f", "\u6b66\u5c06\u4fe1\u606f",
			"\u57ce\u6c60\u4fe1\u606f", "\u67e5\u770b\u5730\u56fe"};
	private static int[] optionIds;
	private static int[] optionValues;
	private static String[] titles;
	private static String[] labels;
	private static String[] descriptions;
	public static byte saveSlotCount;
	static byte flagA;
	static byte[] dialogButton;
	static byte[] saveRecords;
	static byte[] layoutHeights;
	static byte[][] menuCursor;
	private static String[] dialogTexts;
	private static String[] tipTexts;
	static short[][][] mapLayers;
	static String record;
	static int animTimer;
	private static int animStep;
	private static int[] Particles;
	private static int[] particles;

	//===========================================================================
	// Initializes the save store.
	public static void initSaveStore() {
		// Every slot starts as -1. Slots that hold only a placeholder, or that fail to read, keep
		// this value.
		for (int i = 0; i < saveRecords.length; i++) {
			saveRecords[i] = -1;
		}

		try {
			// Records 1..saveSlotCount are the save slots. On first creation one extra record
			// holding the int 1 is added after them, at ID saveSlotCount + 1.
			RecordStore store = RecordStore.openRecordStore(record, true);
			if (store.getNumRecords() == 0) {
				for (int i = 0; i < saveSlotCount; i++) {
					byte[] b = new byte[1];
					// A one-byte record holding -1 marks an empty slot. The read branch below
					// recognises it by length 1 and skips parsing it.
					b[0] = -1;
					store.addRecord(b, 0, b.length);
				}

				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(bos);
				dos.writeInt(1);
				byte[] res = bos.toByteArray();
				bos.close();
				dos.close();
				store.addRecord(res, 0, res.length);
				store.closeRecordStore();
			} else {
				for (int i = 0; i < saveSlotCount; i++) {
					byte[] b = store.getRecord(i + 1);
					dialogButton[i] = b[0];
					// A longer record begins with a five-byte header. Byte 0 has already gone to
					// dialogButton; bytes 1 to 4 follow below.
					if (b.length != 1) {
						ByteArrayInputStream bis = new ByteArrayInputStream(b);
						DataInputStream dis = new DataInputStream(bis);

						dis.skipBytes(1);
						menuCursor[i][0] = dis.readByte();
						menuCursor[i][1] = dis.readByte();
						layoutHeights[i] = dis.readByte();
						saveRecords[i] = dis.readByte();
					}
				}

				store.closeRecordStore();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	//===========================================================================
	// Loads the selected record.
	public static boolean loadRecord(int index) {
		RecordStore store = null;
		byte[] b;

		try {
			// No create flag is passed, so a missing store throws a RecordStoreException and the
			// method returns false. The finally block closes the store on every path, including
			// the early return.
			store = RecordStore.openRecordStore(record, false);

			if (store.getNumRecords() == 0) {
				return false;
			} else {
				// RMS record IDs start at 1, so slot i is stored in record i + 1.
				b = store.getRecord(index + 1);
			}
		} catch (RecordStoreException e) {
			return false;
		} finally {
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

		ByteArrayInputStream bis = new ByteArrayInputStream(b);
		DataInputStream dis = new DataInputStream(bis);

		try {
			// These five bytes are the slot header that initSaveStore reads into dialogButton,
			// menuCursor, layoutHeights and saveRecords. They are skipped here.
			dis.readByte();
			dis.readByte();
			dis.readByte();
			dis.readByte();
			dis.readByte();
			GameScreen.selectedIndex = dis.readByte();
			flagA = dis.readByte();

			byte n = dis.readByte();

			if (GameScreen2.members == null) {
				GameScreen2.members = new Vector<>();
			} else {
				GameScreen2.members.removeAllElements();
			}

			// Reads are strictly sequential, so changing the order or size of any field shifts
			// every field after it. Counts are signed bytes, which caps each list at 127 entries.
			// A negative count reads nothing.
			for (int i = 0; i < n; i++) {
				GameScreen2.members.addElement(MenuScreen.pieces[dis.readByte()]);
			}

			for (int i = 0; i < GameScreen2.members.size(); i++) {
				RichRole richRole = (RichRole) GameScreen2.members.elementAt(i);
				richRole.level = dis.readByte();
				richRole.totalTroops = dis.readShort();
				richRole.rank = dis.readByte();
				richRole.gold = dis.readInt();
				richRole.troops = dis.readInt();
				richRole.totalPower = dis.readInt();

				byte itemCount = dis.readByte();
				byte handCount = dis.readByte();
				byte linkCount = dis.readByte();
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

				if (richRole.visitedNodes == null) {
					richRole.visitedNodes = new Vector<>();
				} else {
					richRole.visitedNodes.removeAllElements();
				}

				if (richRole.spareCards == null) {
					richRole.spareCards = new Vector<>();
				} else {
					richRole.spareCards.removeAllElements();
				}

				if (GameScreen2.visibleMembers == null) {
					GameScreen2.visibleMembers = new Vector<>();
				} else {
					GameScreen2.visibleMembers.removeAllElements();
				}

				for (int it = 0; it < itemCount; it++) {
					richRole.items.addElement(items[dis.readByte()]);
				}

				for (int c = 0; c < handCount; c++) {
					richRole.handCards.addElement(generals[dis.readShort()]);
				}

				if (linkCount > 0) {
					short[] linkIds = new short[linkCount];
					for (int l = 0; l < linkCount; l++) {
						linkIds[l] = dis.readShort();
					}

					// Matched edges are added in board order, not in saved order. Edges with id -1
					// are never matched.
					for (int j = 0; j < GameScreen2.renderer.board.edges.length; j++) {
						for (int k = 0; k < linkIds.length; k++) {
							if ((GameScreen2.renderer.board.edges[j].id != -1) && (linkIds[k] == GameScreen2.renderer.board.edges[j].id)) {
								richRole.visitedNodes.addElement(GameScreen2.renderer.board.edges[j]);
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
					GameScreen2.visibleMembers.addElement(MenuScreen.pieces[dis.readShort()]);
				}

				richRole.screenX = dis.readInt();
				richRole.screenY = dis.readInt();

				// The action-slot fields follow only when this flag byte is positive. Otherwise
				// none of them are in the stream, and actionState becomes 2.
				if (dis.readByte() > 0) {
					ActionSlot slot = new ActionSlot();
					slot.x = dis.readInt();
					slot.y = dis.readInt();
					slot.kind = dis.readInt();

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

				richRole.moveSpeed = dis.readInt();
				richRole.isPlayer = dis.readBoolean();
				richRole.waiting = dis.readBoolean();
				richRole.invincible = dis.readBoolean();
				richRole.hasBlessing = dis.readBoolean();
				richRole.linkMatchPending = dis.readBoolean();
				richRole.pendingEvent = dis.readByte();
			}

			// Only edges whose id is not -1 have stats in the stream. Each takes 16 bytes: 1 + 1 +
			// 4 + 5 × 2.
			for (int i = 0; i < GameScreen2.renderer.board.edges.length; i++) {
				if (GameScreen2.renderer.board.edges[i].id != -1) {
					GameScreen2.renderer.board.edges[i].stats.level = dis.readByte();
					GameScreen2.renderer.board.edges[i].stats.ownerId = dis.readByte();
					GameScreen2.renderer.board.edges[i].stats.gold = dis.readInt();
					GameScreen2.renderer.board.edges[i].stats.population = dis.readShort();
					GameScreen2.renderer.board.edges[i].stats.soldiers = dis.readShort();
					GameScreen2.renderer.board.edges[i].stats.defense = dis.readShort();
					GameScreen2.renderer.board.edges[i].stats.agriculture = dis.readShort();
					GameScreen2.renderer.board.edges[i].stats.commerce = dis.readShort();
				}
			}

			// Every general is stored in array order at 21 bytes each: 3 bytes, 6 shorts, 1 int
			// and 2 booleans. For example, 100 generals take 2100 bytes.
			for (int i = 0; i < generals.length; i++) {
				generals[i].row = dis.readByte();
				generals[i].facing = dis.readByte();
				generals[i].level = dis.readByte();
				generals[i].attack = dis.readShort();
				generals[i].defense = dis.readShort();
				generals[i].speed = dis.readShort();
				generals[i].range = dis.readShort();
				generals[i].accuracy = dis.readShort();
				generals[i].maxHp = dis.readShort();
				generals[i].xp = dis.readInt();
				generals[i].hidden = dis.readBoolean();
				generals[i].alive = dis.readBoolean();
			}

			GameScreen2.chooseIndex = dis.readShort();
			GameScreen2.selectedSlot = dis.readByte();
			GameScreen2.savedFlag = dis.readBoolean();

			dis.close();
			return true;
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return true;
	}

	//===========================================================================
	public static void drawCenteredText(String string) {
		// Centres a six-glyph string. With charWidth 12, x = (240 - 72) / 2 = 84.
		drawTextAt(string, (240 - (6 * charWidth)) / 2, (320 - fontHeight) / 2, 0xFFFFFF);
	}

	//===========================================================================
	public static void drawUpgradeScreen() {
		short val1 = 0;
		short val2 = 0;

		drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);
		fillPanel(panelStartX, panelY + 3 + images[22].getHeight() + 4, contentWidth, panelHeight - 6 - images[22].getHeight() - 8);

		drawTextAt("\u6b66\u5c06\u5347\u7ea7", panelX + (panelWidth - (4 * charWidth)) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);

		drawFilledBox(panelX + 37, panelY + 3 + images[22].getHeight() + 4 + 9, icons[GameScreen2.selectedItem.portraitIndex].getWidth() + 2, icons[GameScreen2.selectedItem.portraitIndex].getHeight() + 2, 0xF67C33);
		drawImageAt(icons[GameScreen2.selectedItem.portraitIndex], panelX + 37 + 1, panelY + 3 + images[22].getHeight() + 4 + 10);

		GameScreen.graphics.setClip(panelX + 37 + icons[GameScreen2.selectedItem.portraitIndex].getWidth() + 12, panelY + 3 + images[22].getHeight() + 4 + 10, images[19].getWidth(), images[19].getHeight()
				/ 7);
		GameScreen.graphics.drawImage(images[19], panelX + 37 + icons[GameScreen2.selectedItem.portraitIndex].getWidth() + 12, panelY + 3 + images[22].getHeight() + 4 + 10 - (GameScreen2.selectedItem.row * images[19].getHeight() / 7), 0);

		drawTextAt(GameScreen2.selectedItem.name, panelX + 37 + icons[GameScreen2.selectedItem.portraitIndex].getWidth() + 12, panelY + 3 + images[22].getHeight() + 4 + 4 + 22, 0);

		// Six stat rows: previous value and upgraded value
		for (int i = 0; i < 6; i++) {
			switch (i) {
				case 0:
					val1 = GameScreen2.selectedItem.prevLevel;
					val2 = GameScreen2.selectedItem.level;
					break;
				case 1:
					val1 = GameScreen2.selectedItem.prevAttack;
					val2 = GameScreen2.selectedItem.attack;
					break;
				case 2:
					val1 = GameScreen2.selectedItem.prevDefense;
					val2 = GameScreen2.selectedItem.defense;
					break;
				case 3:
					val1 = GameScreen2.selectedItem.prevSpeed;
					val2 = GameScreen2.selectedItem.speed;
					break;
				case 4:
					val1 = GameScreen2.selectedItem.prevRange;
					val2 = GameScreen2.selectedItem.range;
					break;
				case 5:
					val1 = GameScreen2.selectedItem.prevAccuracy;
					val2 = GameScreen2.selectedItem.accuracy;
					break;
			}

			// (panelHeight << 3) / 100 is 8% of the height; for example, 200 gives 16. images[25]
			// holds six stacked labels. The clip top moves by h/6 + 3 per row but the image moves
			// only by 3, so row i shows label i.
			GameScreen.graphics.setClip(70, panelY + (panelHeight - (panelHeight << 3) / 100 - 15 - images[25].getHeight()) + i * ((images[25].getHeight() / 6) + 3), images[25].getWidth(), images[25]
					.getHeight() / 6);
			GameScreen.graphics.drawImage(images[25], 70, panelY + (panelHeight - (panelHeight << 3) / 100 - 15 - images[25].getHeight()) + i * 3, 0);

			drawNumberRight(val1, 115, panelY + (panelHeight - (panelHeight << 3) / 100 - 15 - images[25].getHeight()) + i * ((images[25].getHeight() / 6) + 3) + 3, 0, images[15], GameScreen.graphics);

			drawNumberRight(val2, 160, panelY + (panelHeight - (panelHeight << 3) / 100 - 15 - images[25].getHeight()) + i * ((images[25].getHeight() / 6) + 3) + 3, 0, images[16], GameScreen.graphics);

			// frameCounter / 3 % 2 moves the arrow by one pixel every three frames. The clip is
			// half the image wide and the image is drawn half a width to the left, so only its
			// right half shows.
			GameScreen.graphics.setClip(130 + GameScreen.frameCounter / 3 % 2, panelY + (panelHeight - (panelHeight << 3) / 100 - 15 - images[25].getHeight()) + i * ((images[25].getHeight() / 6) + 3)
					+ 2, ((images[30].getWidth() >> 1) + 0), images[30].getHeight());
			GameScreen.graphics.drawImage(images[30], 130 - (images[30].getWidth() >> 1) + GameScreen.frameCounter / 3 % 2, panelY + (panelHeight - (panelHeight << 3) / 100 - 15 - images[25].getHeight())
					+ i * ((images[25].getHeight() / 6) + 3) + 2, 0);
		}

		drawArrowPair(panelStartX, panelY + panelHeight - 7 - (images[48].getHeight() >> 1), panelWidth - 14);
	}

	//===========================================================================
	public static void drawYearEndReward(String text) {
		drawFramedBox(panelX, panelY, panelWidth, panelHeight, true);

		fillPanel(panelStartX, panelY + 3 + images[22].getHeight() + 4, contentWidth, 55);
		// The second panel sits below the first 55-pixel panel with a 4-pixel gap. The wrapped
		// text inside it is inset by 10 on each side and shortened by 20.
		fillPanel(panelStartX, panelY + 3 + images[22].getHeight() + 4 + 55 + 4, contentWidth, panelHeight - (6 + images[22].getHeight() + 12 + 10 + 40 + 5));

		drawTextAt("\u5e74\u7ec8\u5956", panelX + (panelWidth - (3 * charWidth)) / 2, panelY + 3 + (images[22].getHeight() - fontHeight) / 2, 0);

		Soldier winnerSoldier = generals[GameScreen2.selectedHero.roleId];

		drawFilledBox(panelX + 37, panelY + 3 + images[22].getHeight() + 4 + 9, icons[winnerSoldier.portraitIndex].getWidth() + 2, icons[winnerSoldier.portraitIndex].getHeight() + 2, 0xF67C33);
		drawImageAt(icons[winnerSoldier.portraitIndex], panelX + 37 + 1, panelY + 3 + images[22].getHeight() + 4 + 10);

		drawTextAt(winnerSoldier.name, panelX + 37 + icons[winnerSoldier.portraitIndex].getWidth() + 12, panelY + 3 + images[22].getHeight() + 4 + 4 + 22, 0);

		drawWrappedText(text, panelStartX + 5 + 5, panelY + 3 + images[22].getHeight() + 4 + 55 + 4 + (0x0F), contentWidth - 20, panelHeight - (6 + images[22].getHeight() + 12 + 10 + 40 + 5)
				- 10 - 10, 0);
	}

	//===========================================================================
	public static void drawFrameDecor() {
		// images[30] holds a pair of marks side by side. The right edge shows the right half and
		// the left edge shows the left half. Their offsets move in opposite directions.
		GameScreen.graphics.setClip(220 - GameScreen.frameCounter / 3 % 2, (320 - images[30].getHeight()) / 2, ((images[30].getWidth() >> 1) + 0), images[30].getHeight());
		GameScreen.graphics.drawImage(images[30], 220 - (images[30].getWidth() >> 1) - GameScreen.frameCounter / 3 % 2, (320 - images[30].getHeight()) / 2, 0);

		GameScreen.graphics.setClip(20 - (images[30].getWidth() >> 1) + GameScreen.frameCounter / 3 % 2, (320 - images[30].getHeight()) / 2, ((images[30].getWidth() >> 1) + 0), images[30].getHeight());
		GameScreen.graphics.drawImage(images[30], 20 - (images[30].getWidth() >> 1) + GameScreen.frameCounter / 3 % 2, (320 - images[30].getHeight()) / 2, 0);

		GameScreen.graphics.setClip((240 - images[17].getWidth()) / 2, 20 - (images[17].getHeight() >> 1) - GameScreen.frameCounter / 3 % 2, images[17].getWidth(), ((images[17].getHeight() >> 1) + 0));
		GameScreen.graphics.drawImage(images[17], (240 - images[17].getWidth()) / 2, 20 - (images[17].getHeight() >> 1) - GameScreen.frameCounter / 3 % 2, 0);

		// Top and bottom use the top and bottom halves of images[17], selected by where the
		// half-height clip falls against the image.
		GameScreen.graphics.setClip((240 - images[17].getWidth()) / 2, 300 + GameScreen.frameCounter / 3 % 2, images[17].getWidth(), ((images[17].getHeight() >> 1) + 0));
		GameScreen.graphics.drawImage(images[17], (240 - images[17].getWidth()) / 2, 300 - (images[17].getHeight() >> 1) + GameScreen.frameCounter / 3 % 2, 0);

		drawArrowPair(0, 320 - (images[48].getHeight() >> 1), 240);
	}

	//===========================================================================
	public static void drawBanner() {
		// animTimer is used directly as the banner's y position.
		GameScreen.graphics.setClip((240 - images[56].getWidth()) / 2, animTimer, images[56].getWidth(), images[56].getHeight());
		GameScreen.graphics.drawImage(images[56], (240 - images[56].getWidth()) / 2, animTimer, 0);
	}

	//===========================================================================
	public static void drawParticles() {
		// Scatter the particles again every other frame
		if ((GameScreen.frameCounter % 2) == 0) {
			for (int i = 0; i < 200; i++) {
				Particles[i] = randomInRange(0, 240);
				// The vertical spread grows by 3 pixels per frame. The + 1 keeps the upper bound
				// above the lower bound at frame 0.
				particles[i] = randomInRange(0, GameScreen.frameCounter * 3 + 1);
			}
		}

		for (int i = 0; i < 200; i++) {
			// images[61] holds four frames side by side. The clip is one quarter wide, and a
			// random quarter is shifted into it.
			GameScreen.graphics.setClip(Particles[i], particles[i], ((images[61].getWidth() >> 2) + 0), images[61].getHeight());
			GameScreen.graphics.drawImage(images[61], Particles[i] - randomInRange(0, 4) * images[61].getWidth() / 4, particles[i], 0);
		}

		// The sprite is painted relative to the screen centre. The clip is set in translated
		// coordinates so that it covers the whole screen.
		GameScreen.graphics.translate(120, 160);
		GameScreen.graphics.setClip(-240, -320, 480, 640);

		RichRole.weaponSprite.paint(GameScreen.graphics);
		GameScreen.graphics.translate(-120, -160);

		// The animation plays once and stays on its last frame.
		if (RichRole.weaponSprite.currentFrame != (RichRole.weaponSprite.getFrameCount() - 1)) {
			RichRole.weaponSprite.nextFrame();
		}
	}

	//===========================================================================
	public static void drawInfoPanel() {
		int gold = 0;

		GameScreen.graphics.setClip((240 - images[65].getWidth()) / 2, (320 - images[65].getHeight()) / 2, images[65].getWidth(), images[65].getHeight());
		GameScreen.graphics.drawImage(images[65], (240 - images[65].getWidth()) / 2, (320 - images[65].getHeight()) / 2, 0);

		GameScreen.graphics.setClip((240 - cardImages[GameScreen2.selectedCard.index].getWidth()) / 2, (320 - cardImages[GameScreen2.selectedCard.index].getHeight()) / 2, cardImages[GameScreen2.selectedCard.index].getWidth(),
				cardImages[GameScreen2.selectedCard.index].getHeight());
		GameScreen.graphics.drawImage(cardImages[GameScreen2.selectedCard.index], (240 - cardImages[GameScreen2.selectedCard.index].getWidth()) / 2, (320 - cardImages[GameScreen2.selectedCard.index].getHeight()) / 2, 0);

		// images[62] holds 23 stacked frames. The card's defense value picks the top frame and its
		// speed value picks the bottom one.
		GameScreen.graphics.setClip((240 - images[65].getWidth()) / 2 + images[65].getWidth() - 7 - images[62].getWidth(), (320 - images[65].getHeight()) / 2 + 7, images[62].getWidth(), images[62].getHeight()
				/ 23);
		GameScreen.graphics.drawImage(images[62], (240 - images[65].getWidth()) / 2 + images[65].getWidth() - 7 - images[62].getWidth(), (320 - images[65].getHeight()) / 2 + 7 - (items[GameScreen2.selectedCard.index].defense * images[62]
				.getHeight() / 23), 0);

		if (items[GameScreen2.selectedCard.index].defense == 12) {
			GameScreen.graphics.setClip((240 - images[65].getWidth()) / 2 + 5, (320 - images[65].getHeight()) / 2 + 7, images[63].getWidth(), images[63].getHeight() / 7);
			GameScreen.graphics.drawImage(images[63], (240 - images[65].getWidth()) / 2 + 5, (320 - images[65].getHeight()) / 2 + 7 - (GameScreen2.playerHero.roleId * images[63].getHeight() / 7), 0);
		} else if (items[GameScreen2.selectedCard.index].defense == 13) {
			// For card 7 the two portraits swap sides. (i << 6) places the second portrait 64
			// pixels to the right.
			if (GameScreen2.selectedCard.index != 7) {
				for (int i = 0; i < 2; i++) {
					GameScreen.graphics.setClip((240 - images[65].getWidth()) / 2 + 5 + (i << 6), (320 - images[65].getHeight()) / 2 + 7, images[63].getWidth(), images[63].getHeight() / 7);
					GameScreen.graphics.drawImage(images[63], (240 - images[65].getWidth()) / 2 + 5 + (i << 6),
							(320 - images[65].getHeight()) / 2 + 7 - ((i == 0 ? GameScreen2.playerHero.roleId : GameScreen2.selectedHero.roleId) * images[63].getHeight() / 7), 0);
				}
			} else {
				for (int i = 0; i < 2; i++) {
					GameScreen.graphics.setClip((240 - images[65].getWidth()) / 2 + 5 + (i << 6), (320 - images[65].getHeight()) / 2 + 7, images[63].getWidth(), images[63].getHeight() / 7);
					GameScreen.graphics.drawImage(images[63], (240 - images[65].getWidth()) / 2 + 5 + (i << 6),
							(320 - images[65].getHeight()) / 2 + 7 - ((i == 0 ? GameScreen2.selectedHero.roleId : GameScreen2.playerHero.roleId) * images[63].getHeight() / 7), 0);
				}
			}
		}

		GameScreen.graphics.setClip((240 - images[65].getWidth()) / 2 + images[65].getWidth() - 7 - images[62].getWidth(), (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20, images[62]
				.getWidth(), images[62].getHeight() / 23);
		GameScreen.graphics.drawImage(images[62], (240 - images[65].getWidth()) / 2 + images[65].getWidth() - 7 - images[62].getWidth(), (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20
				- (items[GameScreen2.selectedCard.index].speed * images[62].getHeight() / 23), 0);

		switch (items[GameScreen2.selectedCard.index].speed) {
			case 17:
			case 18:
			case 20:
			case 21:
				// images[52] holds 57 stacked frames, selected by the focused card's iconIndex.
				GameScreen.graphics.setClip((240 - images[65].getWidth()) / 2 + 5 + 12, (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20, images[52].getWidth(), images[52].getHeight() / 57);
				GameScreen.graphics.drawImage(images[52], (240 - images[65].getWidth()) / 2 + 5 + 12, (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20 - (GameScreen2.focusCard.iconIndex * images[52]
						.getHeight() / 57), 0);
				break;
			case 22:
				GameScreen.graphics.setClip((240 - images[65].getWidth()) / 2 + 5, (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20, images[63].getWidth(), images[63].getHeight() / 7);
				GameScreen.graphics.drawImage(images[63], (240 - images[65].getWidth()) / 2 + 5, (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20 - (GameScreen2.selectedHero.roleId * images[63]
						.getHeight() / 7), 0);
				break;
		}

		// Only cards 3, 9 and 7 set a figure. Any other card with speed 0 or 19 shows 0.
		if ((items[GameScreen2.selectedCard.index].speed == 0) || (items[GameScreen2.selectedCard.index].speed == 19)) {
			if (GameScreen2.selectedCard.index == 3) {
				gold = GameScreen2.playerHero.goldReward;
			} else if (GameScreen2.selectedCard.index == 9) {
				gold = GameScreen2.playerHero.goldStolen;
			} else if (GameScreen2.selectedCard.index == 7) {
				gold = GameScreen2.playerHero.recruitGoldCost;
			}

			drawNumberRight(gold, (240 - images[65].getWidth()) / 2 + images[65].getWidth() - 34, (320 - images[65].getHeight()) / 2 + images[65].getHeight() - 20 + 4, 0, images[1], GameScreen.graphics);
		}
	}

}
