/*
 * Draws the front-end screens and handles their keys. paintState draws one frame for a numeric
 * state, and handleKey turns a key code into changes of shared fields in GameScreen, GameScreen2
 * and PanelRenderer, usually followed by GameScreen.setState. States 18, 19 and 84 pass their keys
 * to private helpers, and all of them share position through GameScreen2.cursorIndex, menuIndex
 * and subMenuIndex. Player setup keeps GameScreen2.members as one entry per slot of the current
 * map, filled from pieces or emptyPiece, and marks a taken piece with its confirmed flag so the
 * slot search skips it. New games and loaded saves both set loadingSave and then switch to state
 * 28, while paintPreview draws the animated sprites on the shared Graphics.
 */
import java.util.Vector;

public final class MenuScreen {

    /**
     * Index 0 is the prompt drawn centred in state 1, and 1 and 2 are the answers drawn in the
     * bottom corners. Index 3 is the base text of the loading animation.
     */
    private String[] labels = {"是否打开音效?", "是", "否", "读取中"};
    /**
     * Selectable pieces, indexed by subMenuIndex 0..6 in player setup and by cursorIndex 0..2 in
     * the preview. A piece's confirmed flag marks it as already placed in a slot.
     */
    static RichRole[] pieces;
    /**
     * Shared filler for every unused slot in members, so the same instance can sit in several
     * slots at once.
     */
    static RichRole emptyPiece;
    /**
     * Drawn by paintPreview on every call and advanced one frame per call.
     */
    static Sprite sceneSprite;
    /**
     * Drawn only in state 141; reaching its last frame advances PanelRenderer.animStage.
     */
    static Sprite dialogSprite;
    /**
     * Setup rows: the map's slots plus three action rows. handleListKey wraps the cursor modulo
     * this, so it must be set before state 19 is first entered.
     */
    private byte rowCount;
    /**
     * Rebuilt on each loading-state frame; null until the first one.
     */
    private String statusText = null;
    /**
     * True when state 28 is entered from a save row and false for a new game. It is written just
     * before each switch to 28.
     */
    static boolean loadingSave = false;
    /**
     * Row of the save loaded last; written only when a load goes ahead.
     */
    static byte saveSlot;

    MenuScreen() {
    }

    /**
     * Draws one frame of the given state on a 240x320 canvas. Most states draw their background
     * only while needsRefresh is set and then clear it. States -2, -1 and 3 leave it set, so they
     * redraw every frame.
     */
    public final void paintState(short stateId) {
        switch (stateId) {
            case -2:
                if (GameScreen2.needsRefresh) {
                    GameScreen.fillScreen(16777215);
                    // The offsets are minus half the spare width and height: a 200x100 logo gives
                    // -20 and -110.
                    PanelRenderer.drawImageClipped(0, 0, 240, 320, GameScreen.logo0Image, -((240 - GameScreen.logo0Image.getWidth()) / 2), -((320 - GameScreen.logo0Image.getHeight()) / 2), GameScreen.graphics);
                    return;
                }
                return;
            case -1:
                if (GameScreen2.needsRefresh) {
                    GameScreen.fillScreen(16777215);
                    PanelRenderer.drawImageClipped(0, 0, 240, 320, GameScreen.logo1Image, -((240 - GameScreen.logo1Image.getWidth()) / 2), -((320 - GameScreen.logo1Image.getHeight()) / 2), GameScreen.graphics);
                    return;
                }
                return;
            case 1:
                if (GameScreen2.needsRefresh) {
                    GameScreen.fillScreen(0);
                    // x is computed for a six-character width: with charWidth 12 it is (240 - 72)
                    // / 2 = 84. y centres one line of fontHeight.
                    PanelRenderer.drawTextAt(this.labels[0], (240 - PanelRenderer.charWidth * 6) / 2, (320 - PanelRenderer.fontHeight) / 2, 16777215);
                    // Both answers sit 10 pixels above the bottom edge, and labels[1] starts 10
                    // pixels from the left.
                    PanelRenderer.drawTextAt(this.labels[1], 10, 320 - PanelRenderer.fontHeight - 10, 16777215);
                    // Placed for a one-character label, so its right edge lands 10 pixels from the
                    // right.
                    PanelRenderer.drawTextAt(this.labels[2], 240 - PanelRenderer.charWidth - 10, 320 - PanelRenderer.fontHeight - 10, 16777215);
                }
                // Cleared even when nothing was drawn, so later frames leave the prompt on screen
                // untouched.
                GameScreen2.needsRefresh = false;
                return;
            case 3:
                if (GameScreen2.needsRefresh) {
                    // Refresh frames leave the switch to draw the title screen. The flag is not
                    // cleared here, so the main menu background is redrawn for as long as it stays
                    // set.
                    break;
                }
                return;
            case 0:
                if (GameScreen2.needsRefresh) {
                    GameScreen.fillScreen(16777215);
                    PanelRenderer.drawImageClipped(0, 0, 240, 320, GameScreen.logoImage, -((240 - GameScreen.logoImage.getWidth()) / 2), -((320 - GameScreen.logoImage.getHeight()) / 2), GameScreen.graphics);
                }
                GameScreen2.needsRefresh = false;
                return;
            case 5:
                if (GameScreen2.needsRefresh) {
                    // Background only on refresh frames; the slot list below is drawn on every
                    // call, so cursor moves show.
                    PanelRenderer.drawTitleScreen();
                }
                GameScreen2.needsRefresh = false;
                PanelRenderer.drawSaveSlots();
                return;
            case 6:
                if (GameScreen2.needsRefresh) {
                    PanelRenderer.drawTitleScreen();
                    PanelRenderer.drawGameSettings();
                }
                GameScreen2.needsRefresh = false;
                PanelRenderer.drawGameSettings();
                return;
            case 7:
                // Drawn on every call regardless of needsRefresh.
                PanelRenderer.drawHelpScreen();
                return;
            case 8:
                if (GameScreen2.needsRefresh) {
                    PanelRenderer.drawTitleScreen();
                    PanelRenderer.drawAboutScreen();
                }
                GameScreen2.needsRefresh = false;
                PanelRenderer.drawAboutScreen();
                return;
            case 18:
                if (GameScreen2.needsRefresh) {
                    PanelRenderer.drawTitleScreen();
                }
                GameScreen2.needsRefresh = false;
                PanelRenderer.drawChooseHostScreen();
                return;
            case 19:
                if (GameScreen2.needsRefresh) {
                    PanelRenderer.drawTitleScreen();
                }
                GameScreen2.needsRefresh = false;
                PanelRenderer.drawFreeMode();
                return;
            case 84:
                if (GameScreen2.needsRefresh) {
                    PanelRenderer.drawTitleScreen();
                }
                GameScreen2.needsRefresh = false;
                PanelRenderer.drawLevelSelect();
                return;
            case 85:
                if (GameScreen2.needsRefresh) {
                    PanelRenderer.drawTitleScreen();
                }
                GameScreen2.needsRefresh = false;
                PanelRenderer.drawVictoryConditions();
                return;
            case 140:
                // Title and animation are drawn on every call, with no refresh check.
                PanelRenderer.drawTitleScreen();
                PanelRenderer.bgImages[1].getWidth();
                PanelRenderer.bgImages[1].getHeight();
                PanelRenderer.updateAnimation(60, 4, 2);
                return;
            case 14:
            case 15:
            case 16:
            case 17:
            case 28:
                // (frameCounter / 2) % 4 picks zero to three dots: frameCounter 6 gives 3, so
                // three dots. Each dot count holds for two consecutive counter values.
                switch ((GameScreen.frameCounter / 2) % 4) {
                    case 0:
                        this.statusText = this.labels[3];
                        break;
                    case 1:
                        this.statusText = this.labels[3] + ".";
                        break;
                    case 2:
                        this.statusText = this.labels[3] + "..";
                        break;
                    case 3:
                        this.statusText = this.labels[3] + "...";
                        break;
                }
                // The black fill is redone on each call because the text changes length between
                // frames.
                GameScreen.fillScreen(0);
                PanelRenderer.drawCenteredText(this.statusText);
                return;
            case 91:
                // Shown when setup starts with every slot after the first empty. Keys -5, -6 or -7
                // return to state 19.
                PanelRenderer.drawTitledPanel("没有选择计算机");
                return;
            case 90:
                // Shown when slot 0 holds roleId 7.
                PanelRenderer.drawTitledPanel("没选择玩家");
                return;
            // Always leaves the switch to redraw the title screen; paintPreview draws dialogSprite
            // for this state.
            case 141:
                break;
            default:
                return;
        }
        // Reached only from state 141, and from state 3 on refresh frames.
        PanelRenderer.drawTitleScreen();
    }

    /**
     * Dispatches on the state first and the key code second, and states not listed, such as 2 or
     * 4, ignore every key. Keys -5 and -6 confirm and -7 usually goes back. In most lists -2 and
     * -4 step forward and -1 and -3 step back.
     */
    public final void handleKey(int keyCode, short stateId) {
        switch (stateId) {
            case 1:
                switch (keyCode) {
                    case -7:
                        // -7 turns sound off. -5 and -6 turn it on and start music 0 with -1 as
                        // the second argument, then make the same move to state 14.
                        GameScreen2.musicEnabled = false;
                        GameScreen.setState((short) 14);
                        return;
                    case -6:
                    case -5:
                        GameScreen2.musicEnabled = true;
                        GameScreen.worldRenderer.playMusic(0, -1);
                        GameScreen.setState((short) 14);
                        return;
                    default:
                        return;
                }
            case 2:
            case 4:
            case 9:
            case 10:
            case 12:
            case 13:
            default:
                return;
            case 3:
                switch (keyCode) {
                    case -6:
                    case -5:
                        // menuIndex selects one of seven entries, 0..6, kept in range by the wrap
                        // further down.
                        switch (GameScreen2.menuIndex) {
                            case 0:
                                GameScreen.setState((short) 5);
                                return;
                            case 1:
                                // The host screen starts with an empty members list. The Vector is
                                // created on first use and reused afterwards.
                                if (GameScreen2.members == null) {
                                    GameScreen2.members = new Vector();
                                } else {
                                    GameScreen2.members.removeAllElements();
                                }
                                GameScreen2.cursorIndex = (short) 0;
                                GameScreen.setState((short) 18);
                                // The host screen starts with frameCounter equal to rowHeight
                                // rather than 0.
                                GameScreen.frameCounter = PanelRenderer.rowHeight;
                                return;
                            case 2:
                                if (GameScreen2.members == null) {
                                    GameScreen2.members = new Vector();
                                } else {
                                    GameScreen2.members.removeAllElements();
                                }
                                // A new game starts on map 0, so its slots are counted after
                                // the reset, as rowCount below is.
                                GameScreen.mapIndex = (byte) 0;
                                for (int i = 0; i < PanelRenderer.defaultSlots[GameScreen.mapIndex]; i++) {
                                    GameScreen2.members.addElement(emptyPiece);
                                }
                                // rowCount is the slot rows plus three action rows that
                                // handleListKey selects by cursorIndex minus the slot count.
                                this.rowCount = (byte) (PanelRenderer.defaultSlots[GameScreen.mapIndex] + 3);
                                // subMenuIndex 7 matches the empty slot at cursor 0, so the first
                                // -4 press offers piece 0.
                                GameScreen2.subMenuIndex = (byte) 7;
                                GameScreen2.cursorIndex = (short) 0;
                                GameScreen.setState((short) 19);
                                return;
                            case 3:
                                GameScreen.setState((short) 6);
                                return;
                            case 4:
                                GameScreen2.cursorIndex = (short) 0;
                                GameScreen.setState((short) 7);
                                // Help opens on page 0 with frameCounter 100, the same value set
                                // on each page change in state 7.
                                GameScreen.frameCounter = 100;
                                return;
                            case 5:
                                GameScreen.setState((short) 8);
                                return;
                            case 6:
                                // Only the flag is set; no state change follows.
                                GameScreen.exitRequested = true;
                                return;
                            default:
                                return;
                        }
                    case -4:
                    case -2:
                        // Forward wrap over seven entries: 6 + 1 gives 0.
                        GameScreen2.menuIndex = (byte) ((GameScreen2.menuIndex + 1) % 7);
                        return;
                    case -3:
                    case -1:
                        // Adding 6 modulo 7 steps back with wrap: 0 gives 6.
                        GameScreen2.menuIndex = (byte) ((GameScreen2.menuIndex + (7 - 1)) % 7);
                        return;
                    default:
                        return;
                }
            case 5:
                switch (keyCode) {
                    case -7:
                        GameScreen.setState((short) 3);
                        return;
                    case -6:
                    case -5:
                        // Only rows with a non-negative slotTypes entry can be loaded. Other rows
                        // ignore confirm.
                        if (PanelRenderer.slotLordIds[GameScreen2.cursorIndex] >= 0) {
                            // All values for the load come from the PanelRenderer slot arrays at
                            // the cursor row: the mode, the lord id when the mode is 1, year and
                            // month, and the map index.
                            saveSlot = (byte) GameScreen2.cursorIndex;
                            GameScreen2.mode = PanelRenderer.slotModes[GameScreen2.cursorIndex];
                            if (GameScreen2.mode == 1) {
                                // storyLord is set only for mode 1 saves; other modes keep its
                                // previous value.
                                GameScreen2.storyLord = PanelRenderer.slotLordIds[GameScreen2.cursorIndex];
                            }
                            GameScreen2.gameYear = PanelRenderer.slotDates[saveSlot][0];
                            GameScreen2.gameMonth = PanelRenderer.slotDates[saveSlot][1];
                            GameScreen.mapIndex = PanelRenderer.slotMapIds[saveSlot];
                            loadingSave = true;
                            GameScreen.setState((short) 28);
                            return;
                        }
                        return;
                    case -4:
                    case -2:
                        // The key code itself is passed on, with a list of six rows of which
                        // visibleRows are shown.
                        GameScreen2.cursorIndex = GameScreen2.moveCursor(-2, 6, PanelRenderer.visibleRows, GameScreen2.cursorIndex);
                        return;
                    case -3:
                    case -1:
                        GameScreen2.cursorIndex = GameScreen2.moveCursor(-1, 6, PanelRenderer.visibleRows, GameScreen2.cursorIndex);
                        return;
                    default:
                        return;
                }
            case 6:
                switch (keyCode) {
                    case -7:
                        GameScreen.setState((short) 3);
                        return;
                    case -6:
                    case -5:
                        // Row 0 turns sound on and row 1 turns it off. Each acts only when the
                        // setting actually changes, so music is not restarted or stopped twice.
                        if (GameScreen2.cursorIndex == 0) {
                            if (!GameScreen2.musicEnabled) {
                                GameScreen2.musicEnabled = true;
                                GameScreen.worldRenderer.playMusic(0, -1);
                            }
                        } else if (GameScreen2.cursorIndex == 1 && GameScreen2.musicEnabled) {
                            GameScreen2.musicEnabled = false;
                            GameScreen2.stopAllPlayers();
                        }
                        // Confirm always returns to the main menu, even when nothing changed.
                        GameScreen.setState((short) 3);
                        return;
                    case -4:
                    case -2:
                        // With two rows, adding one modulo 2 toggles the row, so both directions
                        // do the same.
                        GameScreen2.cursorIndex = (short) (GameScreen2.cursorIndex + 1);
                        GameScreen2.cursorIndex = (short) (GameScreen2.cursorIndex % 2);
                        return;
                    case -3:
                    case -1:
                        GameScreen2.cursorIndex = (short) (GameScreen2.cursorIndex + 1);
                        GameScreen2.cursorIndex = (short) (GameScreen2.cursorIndex % 2);
                        return;
                    default:
                        return;
                }
            case 7:
                switch (keyCode) {
                    case -7:
                    case -6:
                    case -5:
                        // Leaving help resets frameCounter to 0.
                        GameScreen.frameCounter = 0;
                        GameScreen.setState((short) 3);
                        return;
                    case -4:
                        // Pages run 0..6. At either end the cursor is clamped and frameCounter is
                        // left alone, while a real page change sets it to 100.
                        GameScreen2.cursorIndex = (short) (GameScreen2.cursorIndex + 1);
                        if (GameScreen2.cursorIndex > 6) {
                            GameScreen2.cursorIndex = (short) 6;
                            return;
                        } else {
                            GameScreen.frameCounter = 100;
                            return;
                        }
                    case -3:
                        GameScreen2.cursorIndex = (short) (GameScreen2.cursorIndex - 1);
                        if (GameScreen2.cursorIndex < 0) {
                            GameScreen2.cursorIndex = (short) 0;
                            return;
                        } else {
                            GameScreen.frameCounter = 100;
                            return;
                        }
                    default:
                        return;
                }
            case 8:
                switch (keyCode) {
                    case -7:
                    case -6:
                    case -5:
                        GameScreen.setState((short) 3);
                        return;
                    case -4:
                    case -2:
                        // Reuses menuIndex, the main menu's selection, cycling it over three
                        // values. When state 3 returns, the main menu highlight is whatever this
                        // left.
                        GameScreen2.menuIndex = (byte) ((GameScreen2.menuIndex + 1) % 3);
                        return;
                    case -3:
                    case -1:
                        // Adding 2 modulo 3 steps back: 0 gives 2.
                        GameScreen2.menuIndex = (byte) ((GameScreen2.menuIndex + 2) % 3);
                        return;
                    default:
                        return;
                }
            case 11:
                switch (keyCode) {
                    case -7:
                    case -6:
                    case -5:
                        // Any of the three keys moves on to state 14.
                        GameScreen.setState((short) 14);
                        return;
                    default:
                        return;
                }
            case 18:
                handlePreviewKey(keyCode);
                return;
            case 19:
                handleListKey(keyCode);
                return;
            case 84:
                handleOptionKey(keyCode);
                return;
            case 85:
                switch (keyCode) {
                    case -6:
                    case -5:
                        // Confirm stores the row as victoryCondition and resets the cursor, then
                        // falls through into -7, so both paths return to setup in state 19.
                        PanelRenderer.victoryCondition = (byte) GameScreen2.cursorIndex;
                        GameScreen2.cursorIndex = (short) 0;
                    case -7:
                        GameScreen.setState((short) 19);
                        return;
                    case -4:
                    case -2:
                        // Two rows, so either direction toggles.
                        GameScreen2.cursorIndex = (short) (GameScreen2.cursorIndex + 1);
                        GameScreen2.cursorIndex = (short) (GameScreen2.cursorIndex % 2);
                        return;
                    case -3:
                    case -1:
                        GameScreen2.cursorIndex = (short) (GameScreen2.cursorIndex + 1);
                        GameScreen2.cursorIndex = (short) (GameScreen2.cursorIndex % 2);
                        return;
                    default:
                        return;
                }
            case 90:
            case 91:
                switch (keyCode) {
                    case -7:
                    case -6:
                    case -5:
                        // Both warning panels return to player setup without touching members.
                        GameScreen.setState((short) 19);
                        return;
                    default:
                        return;
                }
        }
    }

    /**
     * Map list input. Confirm releases every member's claim, then rebuilds the members as empty
     * slots for the chosen map (mapIndex = cursor) and returns to player setup on the first slot.
     */
    private void handleOptionKey(int keyCode) {
        switch (keyCode) {
            case -7:
                GameScreen.setState((short) 19);
                return;
            case -6:
            case -5:
                // Slot members are released before the list is cleared, so their pieces can be
                // chosen again in handleListKey, which skips confirmed pieces. emptyPiece entries
                // are cleared along with the real pieces.
                for (int i = 0; i < GameScreen2.members.size(); i++) {
                    RichRole role = (RichRole) GameScreen2.members.elementAt(i);
                    if (role.confirmed) {
                        role.confirmed = false;
                    }
                }
                if (GameScreen2.members == null) {
                    GameScreen2.members = new Vector();
                } else {
                    GameScreen2.members.removeAllElements();
                }
                // The list row becomes the map: row 2 selects map 2, giving defaultSlots[2] empty
                // slots and defaultSlots[2] + 3 rows.
                GameScreen.mapIndex = GameScreen2.cursorIndex;
                for (int i = 0; i < PanelRenderer.defaultSlots[GameScreen.mapIndex]; i++) {
                    GameScreen2.members.addElement(emptyPiece);
                }
                this.rowCount = (byte) (PanelRenderer.defaultSlots[GameScreen.mapIndex] + 3);
                // The cursor lands on slot 0, and subMenuIndex 7 matches its empty piece, as in a
                // fresh new game.
                GameScreen2.subMenuIndex = (byte) 7;
                GameScreen2.cursorIndex = (short) 0;
                GameScreen.setState((short) 19);
                return;
            case -4:
            case -2:
                // The list length is the number of area names.
                GameScreen2.cursorIndex = GameScreen2.moveCursor(-2, PanelRenderer.areaNames.length, PanelRenderer.visibleRows, GameScreen2.cursorIndex);
                return;
            case -3:
            case -1:
                GameScreen2.cursorIndex = GameScreen2.moveCursor(-1, PanelRenderer.areaNames.length, PanelRenderer.visibleRows, GameScreen2.cursorIndex);
                return;
            default:
                return;
        }
    }

    /**
     * Player setup input. Rows 0..slots-1 hold one member each, and the next three rows act on
     * confirm. The code relies on members.size() equalling defaultSlots[mapIndex].
     */
    private void handleListKey(int keyCode) {
        switch (keyCode) {
            case -7:
                // Backing out frees every piece, not only those in members, so the next setup
                // starts with all pieces free.
                for (int i = 0; i < pieces.length; i++) {
                    pieces[i].confirmed = false;
                }
                GameScreen.setState((short) 3);
                return;
            case -6:
            case -5:
                // Any confirm marks the game as mode 0; on slot rows nothing else happens.
                GameScreen2.mode = (byte) 0;
                if (GameScreen2.cursorIndex > PanelRenderer.defaultSlots[GameScreen.mapIndex] - 1) {
                    // Rows after the slots map to actions by offset. With 4 slots, row 4 opens the
                    // map list, row 5 the victory conditions and row 6 starts the game.
                    switch (GameScreen2.cursorIndex - PanelRenderer.defaultSlots[GameScreen.mapIndex]) {
                        case 0:
                            GameScreen2.cursorIndex = (short) 0;
                            // scrollIndex is reset so the next list opens at its top.
                            PanelRenderer.scrollIndex = (short) 0;
                            GameScreen.setState((short) 84);
                            return;
                        case 1:
                            GameScreen2.cursorIndex = (short) 0;
                            PanelRenderer.scrollIndex = (short) 0;
                            GameScreen2.cursorIndex = (short) 0;
                            GameScreen.setState((short) 85);
                            return;
                        case 2:
                            // Slot 0 must hold a piece; roleId 7 there shows panel 90.
                            if (((RichRole) GameScreen2.members.elementAt(0)).roleId == 7) {
                                GameScreen.setState((short) 90);
                                return;
                            }
                            int emptyCount = 0;
                            // Counting starts at 1 because slot 0 was checked above.
                            for (int i = 1; i < GameScreen2.members.size(); i++) {
                                if (((RichRole) GameScreen2.members.elementAt(i)).roleId == 7) {
                                    emptyCount++;
                                }
                            }
                            // Start is refused when every other slot is empty: with 4 slots and
                            // slots 1..3 at roleId 7, emptyCount is 3 = size - 1.
                            if (emptyCount == GameScreen2.members.size() - 1) {
                                GameScreen.setState((short) 91);
                                return;
                            }
                            ((RichRole) GameScreen2.members.elementAt(0)).isPlayer = true;
                            GameScreen2.cursorIndex = (short) 0;
                            GameScreen2.menuIndex = (byte) 0;
                            loadingSave = false;
                            GameScreen.setState((short) 28);
                            return;
                        default:
                            return;
                    }
                }
                return;
            // choices run 0..7, where 7 stands for the empty slot
            case -4:
                // The choice advances even on an action row, where nothing else changes.
                GameScreen2.subMenuIndex = (byte) ((GameScreen2.subMenuIndex + 1) % 8);
                if (GameScreen2.cursorIndex <= PanelRenderer.defaultSlots[GameScreen.mapIndex] - 1) {
                    // The old member is released before the search, so the slot's own piece counts
                    // as free again. Removing and inserting at the same index keeps members.size()
                    // equal to the slot count.
                    if (GameScreen2.subMenuIndex < 7) {
                        ((RichRole) GameScreen2.members.elementAt(GameScreen2.cursorIndex)).confirmed = false;
                        GameScreen2.members.removeElementAt(GameScreen2.cursorIndex);
                        if (pieces[GameScreen2.subMenuIndex].confirmed) {
                            // Taken pieces are skipped until a free one or 7 is reached. With
                            // pieces 1 and 2 taken, a step from 0 lands on 1, then 2, then stops
                            // at 3. Reaching 7 always ends the loop.
                            do {
                                GameScreen2.subMenuIndex = (byte) ((GameScreen2.subMenuIndex + 1) % 8);
                            } while (GameScreen2.subMenuIndex != 7 && pieces[GameScreen2.subMenuIndex].confirmed);
                        }
                        if (GameScreen2.subMenuIndex == 7) {
                            GameScreen2.members.insertElementAt(emptyPiece, GameScreen2.cursorIndex);
                            return;
                        } else {
                            // The piece is claimed before insertion, so no other slot can pick it.
                            pieces[GameScreen2.subMenuIndex].confirmed = true;
                            GameScreen2.members.insertElementAt(pieces[GameScreen2.subMenuIndex], GameScreen2.cursorIndex);
                            return;
                        }
                    } else {
                        ((RichRole) GameScreen2.members.elementAt(GameScreen2.cursorIndex)).confirmed = false;
                        GameScreen2.members.removeElementAt(GameScreen2.cursorIndex);
                        GameScreen2.members.insertElementAt(emptyPiece, GameScreen2.cursorIndex);
                        return;
                    }
                } else {
                    return;
                }
            case -3:
                // Adding 7 modulo 8 steps back: 0 gives 7, the empty choice.
                GameScreen2.subMenuIndex = (byte) ((GameScreen2.subMenuIndex + 7) % 8);
                if (GameScreen2.cursorIndex <= PanelRenderer.defaultSlots[GameScreen.mapIndex] - 1) {
                    if (GameScreen2.subMenuIndex < 7) {
                        ((RichRole) GameScreen2.members.elementAt(GameScreen2.cursorIndex)).confirmed = false;
                        GameScreen2.members.removeElementAt(GameScreen2.cursorIndex);
                        if (pieces[GameScreen2.subMenuIndex].confirmed) {
                            do {
                                // Same search as for -4, running backwards.
                                GameScreen2.subMenuIndex = (byte) ((GameScreen2.subMenuIndex + 7) % 8);
                            } while (GameScreen2.subMenuIndex != 7 && pieces[GameScreen2.subMenuIndex].confirmed);
                        }
                        if (GameScreen2.subMenuIndex == 7) {
                            GameScreen2.members.insertElementAt(emptyPiece, GameScreen2.cursorIndex);
                            return;
                        } else {
                            pieces[GameScreen2.subMenuIndex].confirmed = true;
                            GameScreen2.members.insertElementAt(pieces[GameScreen2.subMenuIndex], GameScreen2.cursorIndex);
                            return;
                        }
                    } else {
                        ((RichRole) GameScreen2.members.elementAt(GameScreen2.cursorIndex)).confirmed = false;
                        GameScreen2.members.removeElementAt(GameScreen2.cursorIndex);
                        GameScreen2.members.insertElementAt(emptyPiece, GameScreen2.cursorIndex);
                        return;
                    }
                } else {
                    return;
                }
            case -2:
                // Wraps over all rows: with 4 slots rowCount is 7, and row 6 + 1 gives 0.
                GameScreen2.cursorIndex = (short) ((GameScreen2.cursorIndex + 1) % this.rowCount);
                if (GameScreen2.cursorIndex <= PanelRenderer.defaultSlots[GameScreen.mapIndex] - 1) {
                    RichRole player = (RichRole) GameScreen2.members.elementAt(GameScreen2.cursorIndex);
                    // subMenuIndex is synced to the slot's roleId so the next -3 or -4 steps from
                    // that slot's current choice. Action rows keep the old value.
                    GameScreen2.subMenuIndex = (byte) player.roleId;
                    return;
                }
                return;
            case -1:
                // Adding rowCount - 1 steps back with wrap: row 0 gives rowCount - 1.
                GameScreen2.cursorIndex = (short) ((GameScreen2.cursorIndex + (this.rowCount - 1)) % this.rowCount);
                if (GameScreen2.cursorIndex <= PanelRenderer.defaultSlots[GameScreen.mapIndex] - 1) {
                    RichRole player = (RichRole) GameScreen2.members.elementAt(GameScreen2.cursorIndex);
                    GameScreen2.subMenuIndex = (byte) player.roleId;
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Role preview over pieces 0..2. Confirm starts a game with mode 1 and the previewed index as
     * storyLord.
     */
    private static void handlePreviewKey(int keyCode) {
        switch (keyCode) {
            case -7:
                // The cursor is reset because the main menu and the other screens reuse it.
                GameScreen2.cursorIndex = (short) 0;
                GameScreen.setState((short) 3);
                return;
            case -6:
            case -5:
                // storyLord becomes the previewed row, 0..2, and stageIndex starts at 0.
                GameScreen2.mode = (byte) 1;
                GameScreen.stageIndex = (byte) 0;
                GameScreen2.menuIndex = (byte) 0;
                GameScreen2.storyLord = (byte) GameScreen2.cursorIndex;
                loadingSave = false;
                GameScreen.setState((short) 28);
                return;
            case -4:
            case -2:
                GameScreen2.cursorIndex = (short) (GameScreen2.cursorIndex + 1);
                // Three entries, so 2 + 1 wraps to 0; the other direction adds 2 to step back.
                GameScreen2.cursorIndex = (short) (GameScreen2.cursorIndex % 3);
                // Every cached sprite set is dropped before the previewed piece's set is loaded,
                // so at most one entry of this array stays filled.
                for (int i = 0; i < RichRole.spriteSets.length; i++) {
                    RichRole.spriteSets[i] = null;
                }
                if (RichRole.spriteSets[pieces[GameScreen2.cursorIndex].spriteIndex] == null) {
                    // Both files are named by spriteIndex: /npcSpx/3.sprite and /npcSpx/3.png for
                    // index 3.
                    RichRole.spriteSets[pieces[GameScreen2.cursorIndex].spriteIndex] = new Sprite("/npcSpx/" + pieces[GameScreen2.cursorIndex].spriteIndex + ".sprite", PanelRenderer.loadImage("/npcSpx/" + pieces[GameScreen2.cursorIndex].spriteIndex + ".png"));
                }
                // Each newly shown piece gets action (0, 0), and frameCounter is set to 0.
                pieces[GameScreen2.cursorIndex].setAction((short) 0, (short) 0);
                GameScreen.frameCounter = 0;
                return;
            case -3:
            case -1:
                // Adding 2 modulo 3 steps back: 0 gives 2.
                GameScreen2.cursorIndex = (short) (GameScreen2.cursorIndex + 2);
                GameScreen2.cursorIndex = (short) (GameScreen2.cursorIndex % 3);
                for (int i = 0; i < RichRole.spriteSets.length; i++) {
                    RichRole.spriteSets[i] = null;
                }
                if (RichRole.spriteSets[pieces[GameScreen2.cursorIndex].spriteIndex] == null) {
                    RichRole.spriteSets[pieces[GameScreen2.cursorIndex].spriteIndex] = new Sprite("/npcSpx/" + pieces[GameScreen2.cursorIndex].spriteIndex + ".sprite", PanelRenderer.loadImage("/npcSpx/" + pieces[GameScreen2.cursorIndex].spriteIndex + ".png"));
                }
                pieces[GameScreen2.cursorIndex].setAction((short) 0, (short) 0);
                GameScreen.frameCounter = 0;
                return;
            default:
                return;
        }
    }

    /**
     * Paints sprites over the current screen in any state it is called in and advances sceneSprite
     * one frame per call. Each translate is undone afterwards because GameScreen.graphics is the
     * static Graphics used for all drawing.
     */
    public static void paintPreview() {
        if (GameScreen.state == 140) {
            // In state 140 the sprite's y follows PanelRenderer.animTimer instead of the fixed 60
            // used otherwise.
            GameScreen.graphics.translate(120, PanelRenderer.animTimer);
            // The clip is relative to the new origin and spans twice the screen each way, so the
            // whole 240x320 screen stays drawable. From origin (120, 60) it covers x -120..360 and
            // y -260..380.
            GameScreen.graphics.setClip(-240, -320, 480, 640);
            sceneSprite.paint(GameScreen.graphics);
            GameScreen.graphics.translate(-120, -PanelRenderer.animTimer);
        } else {
            if (GameScreen.state == 141) {
                // dialogSprite is placed at x 121, 8 pixels above the point half the bg image
                // height from the bottom. A 100-pixel-tall bgImages[0] gives y 320 - 50 - 8 = 262.
                GameScreen.graphics.translate(121, (320 - (PanelRenderer.bgImages[0].getHeight() / 2)) - 8);
                GameScreen.graphics.setClip(-240, -320, 480, 640);
                dialogSprite.paint(GameScreen.graphics);
                GameScreen.graphics.translate(-121, -((320 - (PanelRenderer.bgImages[0].getHeight() / 2)) - 8));
                dialogSprite.nextFrame();
                // animStage rises on each call in which the advanced frame is the last one,
                // getFrameCount() - 1.
                if (dialogSprite.currentFrame == dialogSprite.getFrameCount() - 1) {
                    PanelRenderer.animStage++;
                }
            }
            GameScreen.graphics.translate(120, 60);
            GameScreen.graphics.setClip(-240, -320, 480, 640);
            sceneSprite.paint(GameScreen.graphics);
            GameScreen.graphics.translate(-120, -60);
        }
        // Advanced after painting, in every state.
        sceneSprite.nextFrame();
    }
}
