/*
 * Runs the game as one state machine kept in the static short state, drawn on a full-screen MIDP
 * canvas. A thread started in showNotify repaints, advances the current state and sleeps 40 ms on
 * every tick, while paint and keyPressed send each state to MenuScreen, GameScreen2 or
 * BattleController. setState is how this class changes state: it records previousState, swaps the
 * images and sprites the new state draws, zeroes frameCounter and usually forces a redraw, so
 * timed states count ticks from their own entry. State 29 ends a turn: it clamps resources,
 * settles the round after the last member, advances the calendar and picks who moves next.
 * saveGame writes the whole match into one RecordStore slot.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The game state lives in static fields, so setState, centerCameraOn and fillScreen can be called
 * without an instance. Only the midlet and the game thread belong to the object, and the
 * constructor must run before the thread starts because it enters the first state and creates the
 * menu renderer.
 */
public final class GameScreen extends Canvas implements Runnable {

    /**
     * Used only to call notifyDestroyed once exitRequested is seen at the end of a tick.
     */
    private RichMidlet midlet;

    /**
     * Id of the current state. It starts at -1, but the constructor enters -2 at once, so the
     * first tick runs the -2 logo step. run, paint, keyPressed and keyReleased all switch on this
     * value, and a state that a switch does not list does nothing in that path.
     */
    static short state = -1;
    /**
     * The state that was current when setState was last called, stored before the new state's case
     * runs. State 29 compares it with 131 so that a return from that screen is not counted as a
     * new month.
     */
    static short previousState = -1;

    /**
     * Graphics of the paint call in progress, stored at the start of paint. fillScreen draws
     * through it, so it only means anything while a paint is running, and it stays null until the
     * first paint.
     */
    static Graphics graphics;
    /**
     * The thread that owns the game loop. run keeps going only while this field equals the running
     * thread, so setting it to null (as hideNotify and the exit path do) or to a new thread ends
     * the old loop after its current tick.
     */
    Thread gameThread;
    /**
     * Ticks since the current state was entered. run adds one per loop before the state switch and
     * setState sets it back to zero, so a test such as frameCounter == 20 means the twentieth tick
     * after entry.
     */
    static int frameCounter;
    /**
     * Passed to worldRenderer.onStateChange on every tick spent in state 28.
     */
    static short mapIndex = 0;
    /**
     * Saved with the game and passed to isStageGoalMet for the current player.
     */
    static short stageIndex = 0;
    /**
     * The three logo images are loaded on demand when states -2, -1 and 0 are entered. Entering
     * state 1 drops logoImage again, and a failed load leaves the field null.
     */
    static Image logo0Image = null;
    static Image logo1Image = null;
    static Image logoImage = null;
    /**
     * Created anew each time state 0 is entered, and in state 14 if it is still null. paint,
     * keyPressed and keyReleased hand the map states to it.
     */
    static GameScreen2 worldRenderer;
    /**
     * Created on the first paint of state 105 and reused for every later battle.
     */
    private static BattleController battleRenderer;
    /**
     * Created in the constructor. It draws and handles keys for the splash, title and menu states.
     */
    private static MenuScreen menuRenderer;
    /**
     * Checked once per tick after the state logic. When it is true, the loop stops after its sleep
     * and the midlet is destroyed.
     */
    static boolean exitRequested = false;
    /**
     * Cleared by hideNotify and set again only by keyPressed. While it is false, paint draws a
     * black pause screen and the first key press only restores the game and does not act as input.
     */
    static boolean visible;

    /**
     * Enters state -2 directly, which loads logo0, zeroes frameCounter and makes previousState -1.
     * The game thread is not started here; showNotify starts it once the canvas is shown.
     */
    public GameScreen(RichMidlet parentMidlet) {
        setFullScreenMode(true);
        midlet = parentMidlet;
        setState((short) -2);
        GameScreen2.needsRefresh = true;
        GameScreen.menuRenderer = new MenuScreen();
        GameScreen.visible = true;
    }

    @Override
    public final void run() {
        // Captured once so the loop can compare it with gameThread. When gameThread is replaced or
        // set to null, this loop exits at the next check.
        Thread currentThread = Thread.currentThread();

        while (currentThread == gameThread) {
            // serviceRepaints blocks until the queued paint has finished. Each tick therefore
            // draws the state as it was before this tick's logic ran, and a state set further down
            // is first painted on the next loop.
            this.repaint();
            this.serviceRepaints();

            // The increment comes before the switch, so the first tick after a setState call sees
            // 1, not 0.
            frameCounter++;
            if (frameCounter > Integer.MAX_VALUE) {
                frameCounter = frameCounter % Integer.MAX_VALUE;
            }
            // The label lets the level-up search in state 29 leave the whole switch from inside
            // its for loop. A plain break there would only end the loop and let the month and the
            // turn advance.
            stateSwitch:
            switch (state) {
                // Splash chain: states -2, -1 and 0 each last 20 ticks, so reaching state 1 takes
                // about 60 ticks, each at least 40 ms plus paint time. The zeroing here does the
                // same as setState does on entry.
                case -2: {
                    if (frameCounter == 20) {
                        frameCounter = 0;
                        setState((short) -1);
                    }
                    break;
                }
                case -1: {
                    if (frameCounter == 20) {
                        frameCounter = 0;
                        setState((short) 0);
                    }
                    break;
                }
                // Unlike the two steps before it, state 0 leaves the zeroing to setState. Entering
                // 0 has already created a fresh GameScreen2 for the loading that follows.
                case 0: {
                    if (frameCounter == 20) {
                        setState((short) 1);
                    }
                    break;
                }
                // States 3, 27, 54, 97 and 99 only set needsRefresh on every tick, so their
                // screens are redrawn all the time. Nothing in this loop moves them to another
                // state.
                case 3: {
                    GameScreen2.needsRefresh = true;
                    break;
                }
                case 14: {
                    // 分帧加载游戏数据
                    if (frameCounter > 20) {
                        setState((short) 140);
                        break;
                    }

                    if (GameScreen.worldRenderer == null) {
                        GameScreen.worldRenderer = new GameScreen2();
                    }
                    if (frameCounter >= 2) {
                        if (frameCounter < 3) {
                            GameScreen.worldRenderer.loadBossData();
                            MenuScreen.emptyPiece = new RichRole(7);
                            MenuScreen.emptyPiece.roleId = 7;
                            GameScreen.worldRenderer.loadBossStrings();
                            break;
                        }
                        if (frameCounter < 4) {
                            GameScreen.worldRenderer.loadGeneralData();
                            break;
                        }
                        // Of the ticks from 5 upward, only tick 7 passes this test, so the five
                        // tip loads run exactly once per entry into state 14.
                        if (frameCounter >= 5 && frameCounter == 7) {
                            GameScreen.worldRenderer.loadTips();
                            GameScreen.worldRenderer.loadTipTable();
                            GameScreen.worldRenderer.loadTipLines();
                            GameScreen.worldRenderer.loadTipData();
                            GameScreen.worldRenderer.loadTipStrings();
                        }
                    }
                    break;
                }
                // States 15, 16 and 17 are short hand-offs. After three ticks (frameCounter above
                // 2) they move on to 1, 18 and 19, whose setState cases load the images those
                // screens draw.
                case 15: {
                    if (frameCounter > 2) {
                        setState((short) 1);
                    }
                    break;
                }
                case 16: {
                    if (frameCounter > 2) {
                        setState((short) 18);
                    }
                    break;
                }
                case 17: {
                    if (frameCounter > 2) {
                        setState((short) 19);
                    }
                    break;
                }
                case 27: {
                    GameScreen2.needsRefresh = true;
                    break;
                }
                case 28: {
                    // State 28 gives mapIndex to the world renderer on every tick. This case never
                    // changes state itself.
                    worldRenderer.onStateChange(mapIndex);
                    break;
                }
                case 29: {
                    // Turn end. It runs on the first tick after entry and normally leaves 29 in
                    // the same tick. A locked player stops here and goes to 99 in mode 0 or to 144
                    // in mode 1, skipping the clamp, the settlement and the turn advance. A locked
                    // AI member goes on, and the turn advance below removes it.
                    if (GameScreen2.currentHero.isPlayer && GameScreen2.currentHero.locked) {
                        if (GameScreen2.mode == 0) {
                            setState((short) 99);
                        } else if (GameScreen2.mode == 1) {
                            setState((short) 144);
                        }
                        break;
                    } else {
                        // A met stage goal in mode 1, or free mode being over in mode 0, also leaves
                        // before the turn advance and goes to 97, or stays at the defeat (99)
                        // that isFreeModeOver set when a rival holds every city.
                        if (GameScreen2.mode == 1) {
                            if (GameScreen2.currentHero.isPlayer && GameScreen2.isStageGoalMet(GameScreen2.currentHero, stageIndex)) {
                                setState((short) 97);
                                break;
                            }
                        } else if (GameScreen2.mode == 0 && GameScreen2.isFreeModeOver(PanelRenderer.victoryCondition)) {
                            if (state != 99) {
                                setState((short) 97);
                            }
                            break;
                        }
                    }
                    // Gold, troops and totalGarrison are clamped at zero for every member before the
                    // settlement reads them. The save code writes them later as plain ints.
                    RichRole member = null;
                    for (int i = 0; i < GameScreen2.members.size(); i++) {
                        member = (RichRole) GameScreen2.members.elementAt(i);

                        if (member.gold < 0) {
                            member.gold = 0;
                        }
                        if (member.troops < 0) {
                            member.troops = 0;
                        }
                        if (member.totalGarrison < 0) {
                            member.totalGarrison = 0;
                        }
                    }

                    // 最后一名成员行动后结算一轮
                    if (GameScreen2.activeIndex == GameScreen2.members.size() - 1) {
                        // Only spawns with frame != -1 are cities with a cityInfo. A city with no
                        // general1 gives no bonus and no troop growth.
                        for (int index = 0; index < GameScreen2.renderer.map.spawns.length; index++) {
                            if (GameScreen2.renderer.map.spawns[index].frame != -1 && GameScreen2.renderer.map.spawns[index].cityInfo.general1 != -1) {
                                // Finds the member whose roleId equals the city's ownerId. That
                                // member receives the training experience of the city's generals.
                                for (int i = 0; i < GameScreen2.members.size(); i++) {
                                    member = (RichRole) GameScreen2.members.elementAt(i);
                                    if (member.roleId == GameScreen2.renderer.map.spawns[index].cityInfo.ownerId) {
                                        break;
                                    }
                                }
                                // general1's bonus uses kind 0 and the other two use kind 1.
                                // general3 is only looked at when general2 is set.
                                PanelRenderer.addTrainingExp(GameScreen2.renderer.map.spawns[index].cityInfo.general1, member, 0);
                                if (GameScreen2.renderer.map.spawns[index].cityInfo.general2 != -1) {
                                    PanelRenderer.addTrainingExp(GameScreen2.renderer.map.spawns[index].cityInfo.general2, member, 1);
                                    if (GameScreen2.renderer.map.spawns[index].cityInfo.general3 != -1) {
                                        PanelRenderer.addTrainingExp(GameScreen2.renderer.map.spawns[index].cityInfo.general3, member, 1);
                                    }
                                }
                                // Each qualifying city's garrison grows by getRecoverAmount of its
                                // spawn once per round. Cities without a general1 are skipped by
                                // the test above and do not grow.
                                int growth = PanelRenderer.getRecoverAmount(GameScreen2.renderer.map.spawns[index]);
                                GameScreen2.renderer.map.spawns[index].cityInfo.garrison += growth;
                            }
                        }

                        // recalcTotals runs only after every city has been updated, so any totals
                        // it derives already include this round's garrison growth.
                        for (int i = 0; i < GameScreen2.members.size(); i++) {
                            member = (RichRole) GameScreen2.members.elementAt(i);
                            member.recalcTotals();
                        }

                        // Checks each general for a level-up once a round ends. A general
                        // qualifies when xp exceeds level * 500, so level 3 needs at least 1501
                        // xp. Index 191 and generals with ownerId 7 are skipped. Only the first
                        // qualifying general is handled per pass.
                        for (int i = 0; i < PanelRenderer.generals.length; i++) {
                            if (i != 191 && PanelRenderer.generals[i].ownerId != 7) {
                                if (PanelRenderer.generals[i].xp > PanelRenderer.generals[i].level * 500) {
                                    // The promoted general becomes selectedGeneral, which the
                                    // setState case for 128 reads to load its head image.
                                    PanelRenderer.tryLevelUp(i);
                                    GameScreen2.selectedGeneral = PanelRenderer.generals[i];
                                    worldRenderer.playMusic(4, -1);
                                    setState((short) 128);
                                    // Leaving here skips the month advance, the city wealth growth
                                    // and the turn advance for this pass.
                                    break stateSwitch;
                                }
                            }
                        }

                        // gameMonth counts rounds. Returning from state 131 does not count the round
                        // a second time.
                        if (previousState != 131) {
                            GameScreen2.gameMonth++;
                        }
                        // gameMonth wraps past 12 into gameYear. For example, 13 becomes 1 and
                        // gameYear goes up by one. The members are then re-sorted by score,
                        // members[0] becomes selectedHero, and its wealthRank is set to its
                        // 1-based position in armies.
                        if (GameScreen2.gameMonth > 12) {
                            GameScreen2.gameMonth %= 12;
                            GameScreen2.gameYear++;
                            PanelRenderer.sortPlayersByScore();
                            GameScreen2.selectedHero = (RichRole) GameScreen2.members.elementAt(0);
                            for (int i = 0; i < PanelRenderer.rankedMembers.length; i++) {
                                if (PanelRenderer.rankedMembers[i].roleId == GameScreen2.selectedHero.roleId) {
                                    GameScreen2.selectedHero.wealthRank = (byte) (i + 1);
                                    break;
                                }
                            }

                            // The year change also breaks out before the wealth growth and the
                            // turn advance below, so the 129 screen is entered first.
                            worldRenderer.playMusic(5, 1);
                            setState((short) 129);
                            break;
                        }
                        // Example with chooseIndex 2 and kind 0. The first settlement grows wealth
                        // by 2 and drops chooseIndex to 1. The second grows it by 2 and drops
                        // chooseIndex to 0. The third ends the effect and, since kind is then -1,
                        // grows nothing. Later rounds take the plain growCityWealth(1) branch.
                        // While the effect is active with a kind other than 0, there is no growth
                        // at all.
                        if (GameScreen2.cityEffectActive) {
                            if (GameScreen2.chooseIndex == 0) {
                                GameScreen2.cityEffectKind = -1;
                                GameScreen2.cityEffectActive = false;
                            }

                            switch (GameScreen2.cityEffectKind) {
                                case 0: {
                                    GameScreen2.growCityWealth(2);
                                    break;
                                }
                            }
                            // In the round where the effect ends, the decrement takes chooseIndex
                            // to -1, and the clamp brings it back to zero before saveGame can
                            // write it.
                            GameScreen2.chooseIndex--;
                            if (GameScreen2.chooseIndex <= 0) {
                                GameScreen2.chooseIndex = 0;
                            }
                        } else {
                            GameScreen2.growCityWealth(1);
                        }
                    }

                    // extraTurn keeps the same member for one more turn and is used up here.
                    // Otherwise the index moves on: an active member at index 3 of 4 becomes 4,
                    // which wraps to 0. For a locked member, if removeMember takes it out of
                    // members, the unchanged index then names the member that followed it, and the
                    // modulo wraps it; for example, 3 of 4 becomes 3 % 3 = 0.
                    if (!GameScreen2.currentHero.extraTurn) {
                        if (!GameScreen2.currentHero.locked) {
                            GameScreen2.activeIndex++;
                        } else {
                            GameScreen2.removeMember(GameScreen2.currentHero);
                        }

                        GameScreen2.activeIndex = (short) (GameScreen2.activeIndex % GameScreen2.members.size());
                        GameScreen2.currentHero = (RichRole) GameScreen2.members.elementAt(GameScreen2.activeIndex);
                    } else {
                        GameScreen2.currentHero.extraTurn = false;
                    }

                    // The camera jumps to the new member before anything is drawn for its turn.
                    GameScreen.centerCameraOn(GameScreen2.currentHero.currentPoint);
                    // A lord blocked by card 8 loses this turn, as for a pending event.
                    if (GameScreen2.currentHero.blocked) {
                        GameScreen2.currentHero.blocked = false;
                        GameScreen2.currentHero.pendingEvent++;
                    }
                    // A member with no blessing and no pending event plays normally. A player goes
                    // to 27, whose setState case builds the four HUD buttons. An AI member either
                    // acts through chooseAiAction or rolls the dice.
                    if (!GameScreen2.currentHero.hasBlessing && GameScreen2.currentHero.pendingEvent == 0) {
                        GameScreen2.needsRefresh = true;
                        if (!GameScreen2.currentHero.isPlayer) {
                            // When chooseAiAction plays a card, the state it set is kept here.
                            if (GameScreen2.currentHero.chooseAiAction(GameScreen2.currentHero.currentNode)) {
                                break;
                            }
                            // The roll is kept in diceValue and copied to the dice role's
                            // diceFace before it starts moving.
                            GameScreen2.diceValue = PanelRenderer.randomInRange(1, 7);
                            RichRole.diceRole.diceFace = GameScreen2.diceValue;
                            RichRole.diceRole.startMoving();
                            RichRole.diceRole.setAction((short) 0, (short) 0);
                            // The dice role is started before state 72 is entered, and entering 72
                            // loads the dice sprite sheet if it was released.
                            setState((short) 72);
                        } else {
                            setState((short) 27);
                        }
                    } else {

                        // A blessing sends the member to 93. A pending event is used up one per
                        // turn, but 96 is entered only when there is no blessing, so the blessing
                        // wins when both apply. A blocked member with no other pending event goes
                        // from 0 to 1 above and back to 0 here, and sees 96.
                        if (GameScreen2.currentHero.hasBlessing) {
                            setState((short) 93);
                        }

                        if (GameScreen2.currentHero.pendingEvent != 0) {
                            GameScreen2.currentHero.pendingEvent--;
                            if (GameScreen2.currentHero.pendingEvent < 0) {
                                GameScreen2.currentHero.pendingEvent = 0;
                            }

                            if (!GameScreen2.currentHero.hasBlessing) {
                                setState((short) 96);
                            }
                        }
                    }
                    break;
                }
                case 45: {
                    if (frameCounter > 5) {
                        // Saving waits five ticks after entry so the 45 screen can be drawn first.
                        // The 47 screen is then shown for five ticks before the state returns to
                        // 42. saveGame reports no failure, so these steps run whether or not the
                        // record was written.
                        saveGame(MenuScreen.saveSlot);
                        setState((short) 47);
                        frameCounter = 0;
                    }
                    break;
                }
                case 47: {
                    if (frameCounter > 5) {
                        setState((short) 42);
                    }
                    break;
                }
                case 54: {
                    GameScreen2.needsRefresh = true;
                    break;
                }
                case 97: {
                    GameScreen2.needsRefresh = true;
                    break;
                }
                case 98: {
                    GameScreen2.needsRefresh = true;
                    // State 98 also advances the world renderer's scroll on every tick.
                    worldRenderer.updateScroll();
                    break;
                }
                case 99: {
                    GameScreen2.needsRefresh = true;
                    break;
                }
                case 105: {
                    // During a battle needsRefresh is held false on every tick. paint still passes
                    // the state to BattleController on every frame, and the true value that
                    // setState left on entry is cleared on the first tick.
                    GameScreen2.needsRefresh = false;
                    break;
                }
                case 120: {
                    GameScreen2.needsRefresh = true;
                    // The effect plays for three ticks per frame of nodeEffectSprite. With an
                    // 8-frame sprite the state moves on at tick 25, the first tick above 24. The
                    // sprite is created when 120 or 137 is entered and is dropped on entry to 116
                    // or 118.
                    if (frameCounter > RichRole.nodeEffectSprite.getFrameCount() * 3) {
                        setState((short) 118);
                        // The hero goes back to the action it had before the effect replaced it.
                        GameScreen2.currentHero.currentActionId = GameScreen2.currentHero.savedActionId;
                    }
                    break;
                }
                case 137: {
                    GameScreen2.needsRefresh = true;
                    // State 137 uses the same wait, then sends a player to 48 and an AI member to
                    // 124. It restores the action and mirroring of the hero and, if there is one,
                    // of targetRole.
                    if (frameCounter > RichRole.nodeEffectSprite.getFrameCount() * 3) {
                        if (GameScreen2.currentHero.isPlayer) {
                            setState((short) 48);
                        } else {
                            setState((short) 124);
                        }
                        GameScreen2.currentHero.currentActionId = GameScreen2.currentHero.savedActionId;
                        GameScreen2.currentHero.mirrored = GameScreen2.currentHero.savedMirrored;

                        if (RichRole.targetRole != null) {
                            RichRole.targetRole.currentActionId = RichRole.targetRole.savedActionId;
                            RichRole.targetRole.mirrored = RichRole.targetRole.savedMirrored;
                        }
                    }
                    break;
                }
                case 140: {
                    // States 140 and 141 wait on PanelRenderer.animStage: 140 leaves once it
                    // reaches 3, and 141 once it reaches 1. Both setState cases start it at 0, and
                    // this loop never changes it.
                    if (PanelRenderer.animStage == 3) {
                        setState((short) 141);
                    }
                    break;
                }
                case 141: {
                    if (PanelRenderer.animStage == 1) {
                        // menuIndex is set before entering 3, so that screen opens with the entry
                        // at index 1 chosen.
                        GameScreen2.menuIndex = 1;
                        setState((short) 3);
                    }
                    break;
                }
                default:
                    break;
            }
            // Setting gameThread to null ends the loop after this tick's sleep, since the while
            // test fails on the next pass.
            if (exitRequested) {
                gameThread = null;
                midlet.notifyDestroyed();
            }

            try {
                // The fixed 40 ms sleep sets the pace: at most 25 ticks per second, and fewer when
                // painting is slow. Every frame count in this class is a tick count, not a fixed
                // time.
                Thread.sleep(40L);
            } catch (InterruptedException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Starts a game thread only if none is registered. visible is not set here, so after a hide
     * the canvas keeps showing the pause screen until a key is pressed.
     */
    protected final void showNotify() {
        if (gameThread == null) {
            gameThread = new Thread(this);
            gameThread.start();
        }
    }

    /**
     * Stops the loop by dropping gameThread, marks the screen as not visible and silences sound.
     * The player at currentMusicId is closed and removed from soundPlayers. currentMusicId and
     * currentLoop are kept, so keyPressed can ask playMusic for the same music later.
     */
    protected final void hideNotify() {
        GameScreen2.needsRefresh = false;
        visible = false;
        gameThread = null;
        GameScreen2.stopAllPlayers();
        if (GameScreen2.currentMusicId >= 0 && GameScreen2.soundPlayers[GameScreen2.currentMusicId] != null) {
            GameScreen2.soundPlayers[GameScreen2.currentMusicId].close();
            GameScreen2.soundPlayers[GameScreen2.currentMusicId] = null;
        }
    }

    /**
     * Draws the current state by passing it to the renderer that owns it. The graphics field is
     * set first so static drawing helpers can use it during this call.
     */
    protected final void paint(Graphics g) {

        graphics = g;

        // Pause screen: the box sits 50 pixels below panelY. The footer is centered across
        // panelWidth at charWidth per character, so a 10-character footer with charWidth 12 and
        // panelWidth 240 starts at panelX + 60. Vertically it is centered in a 23-pixel band; with
        // fontHeight 15 it lands at panelY + 57.
        if (!visible) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 320);
            PanelRenderer.drawFramedBox(0, PanelRenderer.panelY + 50, 240, 29, false);
            PanelRenderer.drawTextAt(PanelRenderer.footerText, PanelRenderer.panelX + (PanelRenderer.panelWidth - PanelRenderer.charWidth * PanelRenderer.footerText.length()) / 2, PanelRenderer.panelY + 3 + (23 - PanelRenderer.fontHeight) / 2 + 50, 0);
            return;
        }

        // Reading state once gives the switch and the renderer the same value for this whole
        // paint.
        short current = state;
        // States in the first group are drawn by MenuScreen, those in the second by GameScreen2,
        // and 105 by BattleController. Any other value, 29 for example, draws nothing in this
        // call.
        switch (current) {
            case -2:
            case -1:
            case 0:
            case 1:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
            case 12:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 28:
            case 84:
            case 85:
            case 90:
            case 91:
            case 140:
            case 141: {
                menuRenderer.paintState(current);
                return;
            }
            case 20:
            case 22:
            case 23:
            case 24:
            case 27:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 82:
            case 83:
            case 86:
            case 87:
            case 89:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 101:
            case 102:
            case 103:
            case 106:
            case 107:
            case 110:
            case 115:
            case 116:
            case 117:
            case 118:
            case 120:
            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
            case 126:
            case 127:
            case 128:
            case 129:
            case 130:
            case 131:
            case 132:
            case 133:
            case 134:
            case 135:
            case 136:
            case 137:
            case 139:
            case 142:
            case 143:
            case 144:
            case 145: {
                worldRenderer.renderMap(current);
                return;
            }
            case 105: {
                // The battle renderer is built the first time state 105 is painted and kept for
                // later battles.
                if (battleRenderer == null) {
                    battleRenderer = new BattleController();
                }
                battleRenderer.handleState(current);
                break;
            }
            default:
                break;
        }

    }

    /**
     * Switches to newState and prepares what it draws. Most cases first release image groups and
     * set their arrays to null, then load the indexes that state uses. layoutPagination calls read
     * heights such as images[22].getHeight(), so each must follow the load of the image it
     * measures. Unlisted states get only the shared tail, and the state field itself is assigned
     * only after the case has run.
     */
    public static void setState(short newState) {
        GameScreen.previousState = GameScreen.state;

        switch (newState) {
            case -2: {
                if (logo0Image == null) {
                    try {
                        // If the resource cannot be read, the stack trace is printed and the image
                        // stays null, so entering the state again tries once more.
                        logo0Image = Image.createImage("/logo0.png");
                    } catch (IOException exception) {
                        exception.printStackTrace();
                    }
                }
                break;
            }
            case -1: {
                if (logo1Image == null) {
                    try {
                        logo1Image = Image.createImage("/logo1.png");
                    } catch (IOException exception) {
                        exception.printStackTrace();
                    }
                }
                break;
            }
            case 0: {
                if (logoImage == null) {
                    try {
                        logoImage = Image.createImage("/logo.png");
                    } catch (IOException exception) {
                        exception.printStackTrace();
                    }
                }
                // A new GameScreen2 replaces any existing one every time state 0 is entered. State
                // 14 only creates one when none exists.
                GameScreen.worldRenderer = new GameScreen2();
                break;
            }
            case 1: {
                // State 1 drops only the title logo. logo0 and logo1 stay loaded.
                GameScreen.logoImage = null;
                break;
            }

            case 3: {
                // State 3 clears head images, game images and every role sprite set. It then
                // reloads page images 0 to 2 and rebuilds the scene sprite over its own copy of
                // the page image, and animStage starts at 0 for this screen.
                PanelRenderer.releaseHeadImages();
                PanelRenderer.icons = null;
                if (MenuScreen.sceneSprite != null) {
                    MenuScreen.sceneSprite = null;
                }

                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.releasePageImages();
                PanelRenderer.loadPageImage(0);
                PanelRenderer.loadPageImage(1);
                PanelRenderer.loadPageImage(2);
                for (int i = 0; i < RichRole.spriteSets.length; i++) {
                    RichRole.spriteSets[i] = null;
                }
                if (MenuScreen.sceneSprite == null) {
                    MenuScreen.sceneSprite = new Sprite("/pageUI/1.sprite", PanelRenderer.loadImage("/pageUI/1.png"));
                }
                PanelRenderer.animStage = 0;
                break;
            }

            case 5: {
                PanelRenderer.releasePageImages();
                PanelRenderer.loadPageImage(0);
                PanelRenderer.loadPageImage(1);
                PanelRenderer.loadPageImage(2);
                if (MenuScreen.sceneSprite == null) {
                    MenuScreen.sceneSprite = new Sprite("/pageUI/1.sprite", PanelRenderer.loadImage("/pageUI/1.png"));
                }

                // The head-image loop below reads slotLordIds, which saveGame also fills. Slots
                // with a negative id are skipped, so only used slots load a portrait.
                PanelRenderer.initSaveStore();

                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.releaseHeadImages();
                PanelRenderer.icons = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(1);
                PanelRenderer.loadGameImage(17);
                PanelRenderer.loadGameImage(19);
                PanelRenderer.loadGameImage(44);
                PanelRenderer.loadGameImage(43);
                PanelRenderer.loadPageImage(0);
                PanelRenderer.loadPageImage(2);
                PanelRenderer.loadGameImage(48);
                // Page height is panelHeight minus 6, minus image 22's height, minus 20, with
                // 48-pixel rows. For example, panelHeight 300 and a 30-pixel image give 244. Image
                // 22 must already be loaded for getHeight to work.
                PanelRenderer.layoutPagination(PanelRenderer.panelWidth, (PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight()) - 20, PanelRenderer.panelWidth - 12, 48);

                // 加载存档中各主公的头像
                if (PanelRenderer.icons == null) {
                    for (int i = 0; i < PanelRenderer.slotLordIds.length; i++) {
                        if (PanelRenderer.slotLordIds[i] >= 0) {
                            PanelRenderer.loadHeadImage(PanelRenderer.generals[PanelRenderer.slotLordIds[i]].headId);
                        }
                    }
                }

                GameScreen2.cursorIndex = 0;
                PanelRenderer.scrollIndex = 0;
                break;
            }
            case 6: {
                PanelRenderer.releasePageImages();
                PanelRenderer.images = null;
                MenuScreen.sceneSprite = null;
                PanelRenderer.loadPageImage(0);
                PanelRenderer.loadPageImage(1);
                PanelRenderer.loadPageImage(2);
                if (MenuScreen.sceneSprite == null) {
                    MenuScreen.sceneSprite = new Sprite("/pageUI/1.sprite", PanelRenderer.loadImage("/pageUI/1.png"));
                }

                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadPageImage(0);
                PanelRenderer.loadPageImage(2);
                PanelRenderer.loadGameImage(30);
                PanelRenderer.loadGameImage(48);
                // The list area is two rows plus 8 pixels high, inside the inner panel width minus
                // 8.
                PanelRenderer.layoutPagination(PanelRenderer.innerWidth, 2 * PanelRenderer.rowHeight + 8, PanelRenderer.innerWidth - 8, PanelRenderer.rowHeight);
                GameScreen2.cursorIndex = 0;
                break;
            }
            case 7: {
                PanelRenderer.releasePageImages();
                PanelRenderer.images = null;
                if (MenuScreen.sceneSprite != null) {
                    MenuScreen.sceneSprite = null;
                }
                if (MenuScreen.dialogSprite != null) {
                    MenuScreen.dialogSprite = null;
                }
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadPageImage(0);
                PanelRenderer.loadPageImage(2);
                PanelRenderer.loadGameImage(30);
                PanelRenderer.loadGameImage(48);
                frameCounter = 0;
                break;
            }
            case 8: {
                PanelRenderer.releasePageImages();
                PanelRenderer.images = null;
                MenuScreen.sceneSprite = null;
                PanelRenderer.loadPageImage(0);
                PanelRenderer.loadPageImage(1);
                PanelRenderer.loadPageImage(2);
                if (MenuScreen.sceneSprite == null) {
                    MenuScreen.sceneSprite = new Sprite("/pageUI/1.sprite", PanelRenderer.loadImage("/pageUI/1.png"));
                }

                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadPageImage(0);
                PanelRenderer.loadPageImage(2);
                PanelRenderer.loadGameImage(30);
                PanelRenderer.loadGameImage(48);
                break;
            }
            case 9: {
                PanelRenderer.releasePageImages();
                break;
            }

            case 14: {
                // Clears the whole previous match before the staged load in run: GameScreen2
                // state, frame and map images, the flag and HUD sprites, every role sprite set and
                // all image groups. The ticks of state 14 therefore start from empty caches.
                GameScreen2.resetState();
                if (FrameData.images != null) {
                    for (int i = 0; i < FrameData.images.length; i++) {
                        if (FrameData.images[i] != null) {
                            FrameData.images[i] = null;
                        }
                    }
                }
                GameScreen2.renderer.map = null;
                if (CityMarker.mapImages != null) {
                    for (int i = 0; i < CityMarker.mapImages.length; i++) {
                        if (CityMarker.mapImages[i] != null) {
                            CityMarker.mapImages[i] = null;
                        }
                    }
                }
                if (RichRole.ownerFlagSprite != null) {
                    RichRole.ownerFlagSprite = null;
                }
                if (GameScreen2.renderer.map != null) {
                    GameScreen2.renderer.map = null;
                }
                for (int i = 0; i < 4; i++) {
                    if (RichRole.hudButtonSprites[i] != null) {
                        RichRole.hudButtonSprites[i] = null;
                    }
                }
                for (int i = 0; i < RichRole.spriteSets.length; i++) {
                    RichRole.spriteSets[i] = null;
                }
                PanelRenderer.releaseCardImages();
                PanelRenderer.cardImages = null;
                PanelRenderer.releaseHeadImages();
                PanelRenderer.icons = null;
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.releasePageImages();
                PanelRenderer.bgImages = null;
                break;
            }

            case 18: {
                PanelRenderer.releasePageImages();
                MenuScreen.sceneSprite = null;
                PanelRenderer.loadPageImage(0);
                PanelRenderer.loadPageImage(1);
                PanelRenderer.loadPageImage(2);
                if (MenuScreen.sceneSprite == null) {
                    // This case builds the scene sprite from bgImages[1], which only exists once
                    // loadPageImage(1) has run above.
                    MenuScreen.sceneSprite = new Sprite("/pageUI/1.sprite", PanelRenderer.bgImages[1]);
                }

                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(40);
                PanelRenderer.loadGameImage(30);
                PanelRenderer.loadPageImage(0);
                PanelRenderer.loadPageImage(2);
                PanelRenderer.loadGameImage(48);

                // The first piece's sprite sheet is loaded by its spriteIndex, for example index 4
                // reads /npcSpx/4.sprite and /npcSpx/4.png. The camera offsets are zeroed so the
                // piece is drawn without map scrolling.
                if (RichRole.spriteSets[MenuScreen.pieces[0].spriteIndex] == null) {
                    RichRole.spriteSets[MenuScreen.pieces[0].spriteIndex] = new Sprite("/npcSpx/" + MenuScreen.pieces[0].spriteIndex + ".sprite", PanelRenderer.loadImage("/npcSpx/" + MenuScreen.pieces[0].spriteIndex + ".png"));
                }
                MenuScreen.pieces[0].setAction((short) 0, (short) 0);

                RichRole.cameraOffsetX = 0;
                RichRole.cameraOffsetY = 0;

                GameScreen2.cursorIndex = 0;
                frameCounter = 0;
                break;
            }
            case 19: {
                PanelRenderer.releasePageImages();
                PanelRenderer.images = null;
                PanelRenderer.loadPageImage(0);
                PanelRenderer.loadPageImage(1);
                PanelRenderer.loadPageImage(2);
                if (MenuScreen.sceneSprite == null) {
                    MenuScreen.sceneSprite = new Sprite("/pageUI/1.sprite", PanelRenderer.bgImages[1]);
                }
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(41);
                PanelRenderer.loadGameImage(4);
                PanelRenderer.loadGameImage(40);
                PanelRenderer.loadGameImage(30);
                PanelRenderer.loadGameImage(23);
                PanelRenderer.loadGameImage(47);
                PanelRenderer.loadPageImage(0);
                PanelRenderer.loadPageImage(2);
                PanelRenderer.loadGameImage(48);
                break;
            }
            case 20: {
                // State 20 frees the card images and the dice sheet. It loads game images 0 to 3
                // only when the images array is null; otherwise it keeps what is already loaded.
                PanelRenderer.releaseCardImages();
                PanelRenderer.cardImages = null;
                if (RichRole.spriteSets[RichRole.diceRole.spriteIndex] != null) {
                    RichRole.spriteSets[RichRole.diceRole.spriteIndex] = null;
                }
                if (PanelRenderer.images == null) {
                    for (int i = 0; i < 4; i++) {
                        PanelRenderer.loadGameImage(i);
                    }
                }
                break;
            }

            case 22: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.releaseHeadImages();
                PanelRenderer.icons = null;
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(1);
                PanelRenderer.loadGameImage(26);
                PanelRenderer.loadGameImage(48);

                if (PanelRenderer.icons == null) {
                    PanelRenderer.loadHeadImage(26);
                }
                // List height is panelHeight minus 6, minus the heights of images 22 and 26, minus
                // 12, minus head 26's height plus 12. Both images and the head must already be
                // loaded above.
                PanelRenderer.layoutPagination(PanelRenderer.innerWidth, PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - PanelRenderer.images[26].getHeight() - 12 - (PanelRenderer.icons[26].getHeight() + 12), PanelRenderer.innerWidth - 8, PanelRenderer.rowHeight);
                GameScreen2.cursorIndex = 0;
                frameCounter = 0;
                PanelRenderer.scrollIndex = 0;
                break;
            }

            case 23: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.icons = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(1);
                PanelRenderer.loadGameImage(26);
                PanelRenderer.loadGameImage(48);

                if (PanelRenderer.icons == null) {
                    PanelRenderer.loadHeadImage(PanelRenderer.generals[GameScreen2.currentHero.roleId].headId);
                }
                // Unlike 22 and 24, this layout takes a fixed 52 pixels for the portrait instead
                // of measuring the head image it loaded.
                PanelRenderer.layoutPagination(PanelRenderer.innerWidth, PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - PanelRenderer.images[26].getHeight() - 12 - 52, PanelRenderer.innerWidth - 8, PanelRenderer.rowHeight);
                GameScreen2.cursorIndex = 0;
                frameCounter = 0;
                PanelRenderer.scrollIndex = 0;
                break;
            }

            case 24: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.releaseHeadImages();
                PanelRenderer.icons = null;
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(1);
                PanelRenderer.loadGameImage(26);
                PanelRenderer.loadGameImage(48);

                if (PanelRenderer.icons == null) {
                    PanelRenderer.loadHeadImage(27);
                }
                PanelRenderer.layoutPagination(PanelRenderer.innerWidth, PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - PanelRenderer.images[26].getHeight() - 12 - (PanelRenderer.icons[27].getHeight() + 12), PanelRenderer.innerWidth - 8, PanelRenderer.rowHeight);
                frameCounter = 0;
                break;
            }

            case 27:
            case 87: {
                // States 27 and 87 drop the page and menu sprites and the dice sheet, then build
                // the HUD. The HUD role and its four button sprites are created only if missing,
                // so they survive later entries.
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.releasePageImages();
                PanelRenderer.bgImages = null;
                if (MenuScreen.sceneSprite != null) {
                    MenuScreen.sceneSprite = null;
                }
                if (MenuScreen.dialogSprite != null) {
                    MenuScreen.dialogSprite = null;
                }

                PanelRenderer.scrollOffset = 0;
                if (RichRole.spriteSets[RichRole.diceRole.spriteIndex] != null) {
                    RichRole.spriteSets[RichRole.diceRole.spriteIndex] = null;
                }
                if (GameScreen2.hudButtonRole == null) {
                    GameScreen2.hudButtonRole = new RichRole(102);
                }
                for (int i = 0; i < 4; i++) {
                    if (RichRole.hudButtonSprites[i] == null) {
                        // Each of the four slots gets its own Sprite instance over the 102 sheet,
                        // so each button can run its own animation.
                        RichRole.hudButtonSprites[i] = new Sprite("/npcSpx/102.sprite", PanelRenderer.loadImage("/npcSpx/102.png"));
                    }
                }

                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.releaseHeadImages();
                PanelRenderer.icons = null;
                PanelRenderer.loadGameImage(22);
                for (int i = 0; i < 4; i++) {
                    PanelRenderer.loadGameImage(i);
                }
                PanelRenderer.loadGameImage(40);
                PanelRenderer.loadGameImage(55);
                PanelRenderer.loadGameImage(17);
                PanelRenderer.loadGameImage(43);

                // The button at menuIndex shows animation i*2+1 and the others i*2. With menuIndex
                // 2 the four buttons use 0, 2, 5 and 6.
                for (int i = 0; i < 4; i++) {
                    if (GameScreen2.menuIndex == i) {
                        RichRole.hudButtonSprites[i].setAnimation(i * 2 + 1);
                    } else {
                        RichRole.hudButtonSprites[i].setAnimation(i * 2);
                    }
                }
                break;
            }

            case 28: {
                // State 28 keeps almost nothing loaded: every sprite set, page, head and game
                // image is released, and only image 48 is reloaded.
                GameScreen2.releaseSpriteSets();
                PanelRenderer.releasePageImages();
                PanelRenderer.bgImages = null;
                PanelRenderer.releaseHeadImages();
                PanelRenderer.icons = null;
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(48);
                break;
            }

            case 29: {
                // Turn end draws nothing itself, so card, game and head images are all released on
                // entry. This also means each new turn reloads what its screen needs.
                PanelRenderer.releaseCardImages();
                PanelRenderer.cardImages = null;
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.releaseHeadImages();
                PanelRenderer.icons = null;
                break;
            }

            case 30: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                break;
            }

            case 31: {
                PanelRenderer.releaseCardImages();
                PanelRenderer.cardImages = null;
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(48);
                // List height is panelHeight minus 6, minus image 22's height, minus 8, minus one
                // row, minus 4, minus 26.
                PanelRenderer.layoutPagination(PanelRenderer.innerWidth, (((PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - 8) - PanelRenderer.rowHeight - 4) - 26), PanelRenderer.innerWidth - 8, PanelRenderer.rowHeight);
                break;
            }

            case 32: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(48);
                PanelRenderer.releaseHeadImages();
                PanelRenderer.icons = null;
                PanelRenderer.layoutPagination(PanelRenderer.innerWidth, 5 * PanelRenderer.rowHeight + 8, PanelRenderer.innerWidth - 8, PanelRenderer.rowHeight);
                break;
            }

            case 33: {
                PanelRenderer.releasePageImages();
                PanelRenderer.bgImages = null;
                PanelRenderer.releaseHeadImages();
                PanelRenderer.icons = null;
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(48);
                PanelRenderer.layoutPagination(PanelRenderer.innerWidth, 4 * PanelRenderer.rowHeight + 8, PanelRenderer.innerWidth - 8, PanelRenderer.rowHeight);
                break;
            }

            case 34: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(17);
                PanelRenderer.loadGameImage(19);
                PanelRenderer.loadGameImage(7);
                PanelRenderer.loadGameImage(9);
                PanelRenderer.loadGameImage(1);
                PanelRenderer.loadGameImage(8);
                PanelRenderer.loadGameImage(48);
                // States 34, 37 and 41 load the same images and use the same layout, which sets
                // aside 43 pixels for a header block. State 34 differs only in using innerWidth
                // minus 6 for the row width.
                PanelRenderer.layoutPagination(PanelRenderer.innerWidth, (((PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - 8) - 43 - 4) - 26), PanelRenderer.innerWidth - 6, PanelRenderer.rowHeight);
                break;
            }

            case 35: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(48);
                // The list is sized to its contents: 10 pixels plus one row per entry in
                // selectionList. For example, 3 entries with rowHeight 20 give 70.
                PanelRenderer.layoutPagination(PanelRenderer.innerWidth, 10 + (GameScreen2.selectionList.size() * PanelRenderer.rowHeight), PanelRenderer.innerWidth - 8, PanelRenderer.rowHeight);
                break;
            }

            case 37: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(17);
                PanelRenderer.loadGameImage(19);
                PanelRenderer.loadGameImage(7);
                PanelRenderer.loadGameImage(9);
                PanelRenderer.loadGameImage(1);
                PanelRenderer.loadGameImage(8);
                PanelRenderer.loadGameImage(48);
                PanelRenderer.layoutPagination(PanelRenderer.innerWidth, (((PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - 8) - 43 - 4) - 26), PanelRenderer.innerWidth - 6, PanelRenderer.rowHeight);
                break;
            }

            case 38: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(1);
                PanelRenderer.loadGameImage(40);
                PanelRenderer.loadGameImage(42);
                PanelRenderer.loadGameImage(43);
                PanelRenderer.loadGameImage(44);
                PanelRenderer.loadGameImage(36);
                PanelRenderer.loadGameImage(48);
                PanelRenderer.loadGameImage(70);

                if (PanelRenderer.icons == null) {
                    // The portrait shown is that of the general returned by getSelectedGeneral(0).
                    // It is loaded only when icons is null at this point, because this case does
                    // not clear heads first.
                    PanelRenderer.loadHeadImage(PanelRenderer.getSelectedGeneral(0).headId);
                }
                break;
            }

            case 39: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.icons = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(29);
                PanelRenderer.loadGameImage(30);
                PanelRenderer.loadGameImage(1);
                PanelRenderer.loadGameImage(48);
                if (PanelRenderer.icons == null) {
                    PanelRenderer.loadHeadImage(PanelRenderer.getSelectedGeneral(0).headId);
                }
                break;
            }

            case 40: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(17);
                PanelRenderer.loadGameImage(19);
                PanelRenderer.loadGameImage(24);
                PanelRenderer.loadGameImage(1);
                PanelRenderer.loadGameImage(25);
                PanelRenderer.loadGameImage(37);
                PanelRenderer.loadGameImage(48);
                if (PanelRenderer.icons == null) {
                    PanelRenderer.loadHeadImage(GameScreen2.selectedGeneral.headId);
                }
                // This layout reads icons at the general's headId, so the head image loaded just
                // above has to be stored at that index.
                PanelRenderer.layoutPagination(PanelRenderer.innerWidth, PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - 8 - (PanelRenderer.icons[GameScreen2.selectedGeneral.headId].getHeight() + 6) - 4 - 26, PanelRenderer.innerWidth - 8, PanelRenderer.rowHeight);
                break;
            }
            case 41: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(17);
                PanelRenderer.loadGameImage(19);
                PanelRenderer.loadGameImage(7);
                PanelRenderer.loadGameImage(9);
                PanelRenderer.loadGameImage(1);
                PanelRenderer.loadGameImage(8);
                PanelRenderer.loadGameImage(48);
                PanelRenderer.layoutPagination(PanelRenderer.innerWidth, (((PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - 8) - 43 - 4) - 26), PanelRenderer.innerWidth - 8, PanelRenderer.rowHeight);
                break;
            }

            case 42:
            case 43:
            case 45:
            case 47: {
                // The save and load screens share one setup. initSaveStore runs first, then the
                // portrait of the lord stored in each used slot is loaded. The layout uses the
                // full panel width with 48-pixel rows, as in state 5.
                PanelRenderer.releasePageImages();
                PanelRenderer.initSaveStore();
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.releaseHeadImages();
                PanelRenderer.icons = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(1);
                PanelRenderer.loadGameImage(17);
                PanelRenderer.loadGameImage(19);
                PanelRenderer.loadGameImage(44);
                PanelRenderer.loadGameImage(43);
                PanelRenderer.loadGameImage(48);
                if (PanelRenderer.icons == null) {
                    for (int i = 0; i < PanelRenderer.slotLordIds.length; i++) {
                        if (PanelRenderer.slotLordIds[i] >= 0) {
                            PanelRenderer.loadHeadImage(PanelRenderer.generals[PanelRenderer.slotLordIds[i]].headId);
                        }
                    }
                }
                PanelRenderer.layoutPagination(PanelRenderer.panelWidth, (PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight()) - 20, PanelRenderer.panelWidth - 12, 48);
                break;
            }

            case 48:
            case 49: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.releaseHeadImages();
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(1);
                PanelRenderer.loadGameImage(9);
                PanelRenderer.loadGameImage(19);
                PanelRenderer.loadGameImage(8);
                PanelRenderer.loadGameImage(7);
                PanelRenderer.loadGameImage(6);
                PanelRenderer.loadGameImage(26);
                PanelRenderer.loadGameImage(0);
                PanelRenderer.loadGameImage(35);
                PanelRenderer.loadGameImage(38);
                PanelRenderer.loadGameImage(39);
                PanelRenderer.loadGameImage(48);

                // activeSlots is reused and emptied rather than replaced.
                if (GameScreen2.activeSlots == null) {
                    GameScreen2.activeSlots = new Vector();
                } else {
                    GameScreen2.activeSlots.removeAllElements();
                }

                // Each general slot of the current city is checked separately, and each loads the
                // level badge sheet of its general.
                if (GameScreen2.currentHero.currentNode.frame != -1) {
                    if (GameScreen2.currentHero.currentNode.cityInfo.general1 != -1) {
                        PanelRenderer.loadHeadImage(PanelRenderer.generals[GameScreen2.currentHero.currentNode.cityInfo.general1].headId);
                        PanelRenderer.loadGameImage(PanelRenderer.getLevelFrame(GameScreen2.currentHero.currentNode.cityInfo.general1));
                    }

                    if (GameScreen2.currentHero.currentNode.cityInfo.general2 != -1) {
                        PanelRenderer.loadHeadImage(PanelRenderer.generals[GameScreen2.currentHero.currentNode.cityInfo.general2].headId);
                        PanelRenderer.loadGameImage(PanelRenderer.getLevelFrame(GameScreen2.currentHero.currentNode.cityInfo.general2));
                    }

                    if (GameScreen2.currentHero.currentNode.cityInfo.general3 != -1) {
                        PanelRenderer.loadHeadImage(PanelRenderer.generals[GameScreen2.currentHero.currentNode.cityInfo.general3].headId);
                        PanelRenderer.loadGameImage(PanelRenderer.getLevelFrame(GameScreen2.currentHero.currentNode.cityInfo.general3));
                    }
                }
                GameScreen2.needsRefresh = false;
                GameScreen2.cursorIndex = 0;
                PanelRenderer.scrollIndex = 0;
                break;
            }

            case 50: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(1);
                PanelRenderer.loadGameImage(13);
                PanelRenderer.loadGameImage(26);
                PanelRenderer.loadGameImage(48);
                PanelRenderer.loadGameImage(17);
                // States 50 and 51 use the same images and the same list height, which sets aside
                // one row and 15 pixels below images 22 and 26.
                PanelRenderer.layoutPagination(PanelRenderer.innerWidth, (((PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - PanelRenderer.images[26].getHeight() - 12) - PanelRenderer.rowHeight) - 15), PanelRenderer.innerWidth - 8, PanelRenderer.rowHeight);
                break;
            }

            case 51: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(1);
                PanelRenderer.loadGameImage(13);
                PanelRenderer.loadGameImage(26);
                PanelRenderer.loadGameImage(48);
                PanelRenderer.loadGameImage(17);
                PanelRenderer.layoutPagination(PanelRenderer.innerWidth, (((PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - PanelRenderer.images[26].getHeight() - 12) - PanelRenderer.rowHeight) - 15), PanelRenderer.innerWidth - 8, PanelRenderer.rowHeight);
                break;
            }

            case 53: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                break;
            }

            case 54: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.releaseCardImages();
                PanelRenderer.cardImages = null;
                PanelRenderer.loadGameImage(62);
                PanelRenderer.loadGameImage(63);
                PanelRenderer.loadGameImage(65);
                PanelRenderer.loadGameImage(1);
                // The card picture loaded is the one at selectedCard.index. Cards 5, 6, 10 and 11
                // also need game image 52.
                PanelRenderer.loadCardImage(GameScreen2.selectedCard.index);
                if (GameScreen2.selectedCard.index == 5 || GameScreen2.selectedCard.index == 6 || GameScreen2.selectedCard.index == 10 || GameScreen2.selectedCard.index == 11) {
                    PanelRenderer.loadGameImage(52);
                }
                break;
            }

            case 107:
            case 58:
            case 57: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.releaseHeadImages();
                PanelRenderer.images = null;
                PanelRenderer.icons = null;
                PanelRenderer.loadGameImage(22);
                // Only state 57 changes selectedGeneral, to the first recruit or to null. States 58
                // and 107 keep the previous selection.
                if (newState == 57) {
                    PanelRenderer.loadGameImage(13);
                    if (GameScreen2.recruitList.size() > 0) {
                        GameScreen2.selectedGeneral = (Soldier) GameScreen2.recruitList.elementAt(0);
                    } else {
                        GameScreen2.selectedGeneral = null;
                    }
                } else {
                    PanelRenderer.loadGameImage(24);
                }
                PanelRenderer.loadGameImage(37);
                PanelRenderer.loadGameImage(17);
                PanelRenderer.loadGameImage(25);
                PanelRenderer.loadGameImage(1);
                PanelRenderer.loadGameImage(26);
                PanelRenderer.loadGameImage(48);
                if (GameScreen2.selectedGeneral != null && PanelRenderer.icons == null) {
                    PanelRenderer.loadHeadImage(GameScreen2.selectedGeneral.headId);
                }
                // The list height sets aside 46 pixels for the general's portrait and 14 more
                // below images 22 and 26.
                PanelRenderer.layoutPagination(PanelRenderer.innerWidth, ((PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - PanelRenderer.images[26].getHeight() - 12) - 46) - 14, PanelRenderer.innerWidth - 8, PanelRenderer.rowHeight);
                break;
            }

            case 62: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(17);
                PanelRenderer.loadGameImage(28);
                PanelRenderer.loadGameImage(1);
                PanelRenderer.loadGameImage(25);
                PanelRenderer.loadGameImage(26);
                PanelRenderer.loadGameImage(48);
                // Height sets aside one row plus 6 pixels and 14 more, after images 22 and 26 plus
                // 12.
                PanelRenderer.layoutPagination(PanelRenderer.innerWidth, (((PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - PanelRenderer.images[26].getHeight() - 12) - (PanelRenderer.rowHeight + 6)) - 14), PanelRenderer.innerWidth - 8, PanelRenderer.rowHeight);
                PanelRenderer.scrollIndex = 0;
                break;
            }

            case 72: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                // The dice sheet is loaded on demand here, and it is released again on entry to
                // 20, 27, 87, 98 and 139.
                if (RichRole.spriteSets[RichRole.diceRole.spriteIndex] == null) {
                    RichRole.spriteSets[RichRole.diceRole.spriteIndex] = new Sprite("/npcSpx/" + RichRole.diceRole.spriteIndex + ".sprite", PanelRenderer.loadImage("/npcSpx/" + RichRole.diceRole.spriteIndex + ".png"));
                }

                GameScreen2.needsRefresh = true;
                break;
            }

            case 75: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                // frameCounter is zeroed again by the shared tail, so this line does not change
                // the result.
                frameCounter = 0;
                break;
            }

            case 77: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                break;
            }

            case 78:
            case 94:
            case 134: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(48);
                break;
            }
            case 79: {
                PanelRenderer.releaseCardImages();
                PanelRenderer.cardImages = null;
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(48);
                break;
            }

            case 82: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(1);
                // 等级*600，随机浮动 90%~110%
                GameScreen2.currentHero.palaceStipend = GameScreen2.currentHero.level * 600 * PanelRenderer.randomInRange(9, 11) / 10;
                break;
            }

            case 84: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(27);
                PanelRenderer.loadGameImage(36);
                PanelRenderer.loadGameImage(17);
                PanelRenderer.loadGameImage(1);
                PanelRenderer.loadGameImage(48);
                // List height sets aside image 27's height plus 4 and 14 more, below image 22 and
                // 12 pixels.
                PanelRenderer.layoutPagination(PanelRenderer.innerWidth, ((PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - 12) - (PanelRenderer.images[27].getHeight() + 4)) - 14, PanelRenderer.innerWidth - 6, PanelRenderer.rowHeight);
                break;
            }

            case 85: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(48);
                break;
            }

            case 86: {
                PanelRenderer.releasePageImages();
                PanelRenderer.bgImages = null;
                if (MenuScreen.sceneSprite != null) {
                    MenuScreen.sceneSprite = null;
                }
                if (MenuScreen.dialogSprite != null) {
                    MenuScreen.dialogSprite = null;
                }
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(57);
                // The image index depends on storyLord: storyLord 0 loads 58, storyLord 1 loads 59.
                PanelRenderer.loadGameImage(58 + GameScreen2.storyLord);
                PanelRenderer.loadGameImage(27);
                PanelRenderer.loadGameImage(48);
                PanelRenderer.scrollOffset = 0;
                frameCounter = 0;

                // All players are stopped before music 7 starts, so no earlier track keeps playing
                // under it.
                GameScreen2.stopAllPlayers();
                worldRenderer.playMusic(7, -1);
                break;
            }

            case 97: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(61);
                // victorySprite is created once and restarted on every entry.
                if (RichRole.victorySprite == null) {
                    RichRole.victorySprite = new Sprite("/npcSpx/103.sprite", PanelRenderer.loadImage("/npcSpx/103.png"));
                }
                RichRole.victorySprite.setAnimation(0);
                break;
            }
            case 98: {
                PanelRenderer.releasePageImages();
                PanelRenderer.bgImages = null;
                PanelRenderer.scrollOffset = 0;
                if (RichRole.spriteSets[RichRole.diceRole.spriteIndex] != null) {
                    RichRole.spriteSets[RichRole.diceRole.spriteIndex] = null;
                }
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.releaseHeadImages();
                PanelRenderer.icons = null;
                PanelRenderer.loadGameImage(17);
                PanelRenderer.loadGameImage(30);
                PanelRenderer.loadGameImage(48);
                PanelRenderer.loadGameImage(51);
                PanelRenderer.loadGameImage(52);
                break;
            }

            case 99: {
                PanelRenderer.releasePageImages();
                PanelRenderer.bgImages = null;
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(56);
                // The defeat screen restarts its animation from animTimer -57 with stage and step
                // at 0.
                PanelRenderer.animTimer = -57;
                PanelRenderer.animStage = 0;
                PanelRenderer.animStep = 0;
                break;
            }

            case 101: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(1);
                PanelRenderer.loadGameImage(48);
                break;
            }

            case 103: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.releaseHeadImages();
                PanelRenderer.icons = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(17);
                PanelRenderer.loadGameImage(19);
                PanelRenderer.loadGameImage(1);
                PanelRenderer.loadGameImage(25);
                PanelRenderer.loadGameImage(28);
                PanelRenderer.loadGameImage(48);
                // The first hand card of members[0] becomes the general shown. That member must
                // hold at least one hand card, or elementAt throws.
                GameScreen2.selectedGeneral = (Soldier) ((RichRole) GameScreen2.members.elementAt(0)).handCards.elementAt(0);
                if (PanelRenderer.icons == null) {
                    PanelRenderer.loadHeadImage(GameScreen2.selectedGeneral.headId);
                }
                PanelRenderer.loadGameImage(PanelRenderer.getLevelFrame(GameScreen2.selectedGeneral.id));
                // Height sets aside the portrait plus 6 and a text line of fontHeight plus 8. It
                // reads icons at that general's headId, which the load above must have filled.
                PanelRenderer.layoutPagination(PanelRenderer.innerWidth, (((PanelRenderer.panelHeight - 6 - PanelRenderer.images[22].getHeight() - 8 - (PanelRenderer.icons[GameScreen2.selectedGeneral.headId].getHeight() + 6)) - (PanelRenderer.fontHeight + 4 + 4)) - 4 - 26), PanelRenderer.innerWidth - 8, PanelRenderer.rowHeight);
                GameScreen2.cursorIndex = 0;
                PanelRenderer.scrollIndex = 0;
                break;
            }

            case 105: {
                // Battle setup. It needs a non-null targetRole and a currentHero with at least one
                // hand card. The background image index is 31 plus the node's sizeTier, so tier 2
                // loads image 33.
                frameCounter = 0;
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(11);
                PanelRenderer.loadGameImage(21);
                PanelRenderer.loadGameImage(34);
                PanelRenderer.loadGameImage(50);
                PanelRenderer.loadGameImage(49);
                PanelRenderer.loadGameImage(83);
                PanelRenderer.loadGameImage(84);
                PanelRenderer.loadGameImage(14);
                PanelRenderer.loadGameImage(16);
                PanelRenderer.loadGameImage(1);
                PanelRenderer.loadGameImage(GameScreen2.currentHero.currentNode.sizeTier + 31);
                // 双方的大头像
                RichRole.fighterSprites[0] = null;
                RichRole.fighterSprites[1] = null;

                if (RichRole.fighterSprites[0] == null) {
                    RichRole.fighterSprites[0] = new Sprite("/npcSpx/" + (GameScreen2.currentHero.roleId + 50) + ".sprite", PanelRenderer.loadImage("/npcSpx/" + (GameScreen2.currentHero.roleId + 50) + ".png"));
                }

                if (RichRole.fighterSprites[1] == null) {
                    RichRole.fighterSprites[1] = new Sprite("/npcSpx/" + (RichRole.targetRole.roleId + 50) + ".sprite", PanelRenderer.loadImage("/npcSpx/" + (RichRole.targetRole.roleId + 50) + ".png"));
                }

                PanelRenderer.releaseHeadImages();
                PanelRenderer.icons = null;

                // Portraits and level images are loaded for the attacker's first hand card and for
                // every selected card of both sides, and the head cache was cleared just before.
                if (PanelRenderer.icons == null) {
                    Soldier card = (Soldier) GameScreen2.currentHero.handCards.elementAt(0);
                    PanelRenderer.loadHeadImage(card.headId);
                    PanelRenderer.loadGameImage(PanelRenderer.getLevelFrame(card.id));
                    for (int i = 0; i < GameScreen2.currentHero.selectedCards.size(); i++) {
                        card = (Soldier) GameScreen2.currentHero.selectedCards.elementAt(i);
                        PanelRenderer.loadHeadImage(card.headId);
                        PanelRenderer.loadGameImage(PanelRenderer.getLevelFrame(card.id));
                    }

                    for (int i = 0; i < RichRole.targetRole.selectedCards.size(); i++) {
                        card = (Soldier) RichRole.targetRole.selectedCards.elementAt(i);
                        PanelRenderer.loadHeadImage(card.headId);
                        PanelRenderer.loadGameImage(PanelRenderer.getLevelFrame(card.id));
                    }
                }

                GameScreen2.currentHero.setAction((short) 0, (short) 0);
                RichRole.targetRole.setAction((short) 0, (short) 1);

                // The attacker is placed at x 20 and the defender at x 220, both at y 192 on the
                // 240-pixel-wide screen.
                GameScreen2.currentHero.targetX = 20;
                GameScreen2.currentHero.targetY = 192;
                RichRole.targetRole.targetX = 220;
                RichRole.targetRole.targetY = 192;
                break;
            }

            case 106: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(26);
                PanelRenderer.loadGameImage(1);
                PanelRenderer.loadGameImage(8);
                PanelRenderer.loadGameImage(7);
                PanelRenderer.loadGameImage(14);
                PanelRenderer.loadGameImage(17);
                PanelRenderer.loadGameImage(10);
                PanelRenderer.loadGameImage(48);
                break;
            }

            case 115: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                break;
            }

            case 116:
            case 118: {
                // States 116 and 118 share the battle-result setup. State 118 also loads image 18.
                // The effect sprite is dropped so that 120 or 137 must create it again.
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(9);
                PanelRenderer.loadGameImage(19);
                PanelRenderer.loadGameImage(5);
                PanelRenderer.loadGameImage(1);
                PanelRenderer.loadGameImage(40);
                PanelRenderer.loadGameImage(46);
                PanelRenderer.loadGameImage(45);
                PanelRenderer.loadGameImage(48);
                // nodeEffectSprite is dropped here so that states 120 and 137 create it again.
                if (RichRole.nodeEffectSprite != null) {
                    RichRole.nodeEffectSprite = null;
                }
                if (newState == 118) {
                    PanelRenderer.loadGameImage(18);
                }
                PanelRenderer.releaseHeadImages();
                PanelRenderer.icons = null;

                if (PanelRenderer.icons == null) {
                    Soldier card = (Soldier) GameScreen2.currentHero.handCards.elementAt(0);
                    PanelRenderer.loadHeadImage(card.headId);
                    PanelRenderer.loadGameImage(PanelRenderer.getLevelFrame(card.id));
                    for (int i = 0; i < GameScreen2.currentHero.selectedCards.size(); i++) {
                        card = (Soldier) GameScreen2.currentHero.selectedCards.elementAt(i);
                        PanelRenderer.loadHeadImage(card.headId);
                        PanelRenderer.loadGameImage(PanelRenderer.getLevelFrame(card.id));
                    }

                    for (int i = 0; i < RichRole.targetRole.selectedCards.size(); i++) {
                        card = (Soldier) RichRole.targetRole.selectedCards.elementAt(i);
                        PanelRenderer.loadHeadImage(card.headId);
                        PanelRenderer.loadGameImage(PanelRenderer.getLevelFrame(card.id));
                    }
                }

                // Both fighters restart from frame 0 with the action and mirror values saved in
                // savedActionId and savedMirrored.
                GameScreen2.currentHero.frameIndex = 0;
                RichRole.targetRole.frameIndex = 0;

                GameScreen2.currentHero.currentActionId = GameScreen2.currentHero.savedActionId;
                RichRole.targetRole.currentActionId = RichRole.targetRole.savedActionId;

                GameScreen2.currentHero.mirrored = GameScreen2.currentHero.savedMirrored;
                RichRole.targetRole.mirrored = RichRole.targetRole.savedMirrored;
                break;
            }

            case 120:
            case 137: {
                // The effect role and sprite are created only if missing. The frameCounter reset
                // starts the three-ticks-per-frame wait that run applies to these states.
                if (RichRole.nodeEffectRole == null) {
                    RichRole.nodeEffectRole = new RichRole(99);
                }
                if (RichRole.nodeEffectSprite == null) {
                    RichRole.nodeEffectSprite = new Sprite("/npcSpx/99.sprite", PanelRenderer.loadImage("/npcSpx/99.png"));
                }
                frameCounter = 0;
                break;
            }

            case 121: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.releaseHeadImages();
                PanelRenderer.icons = null;
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(9);
                PanelRenderer.loadGameImage(19);
                PanelRenderer.loadGameImage(29);
                PanelRenderer.loadGameImage(1);
                PanelRenderer.loadGameImage(48);
                if (PanelRenderer.icons == null) {
                    // The portrait is that of targetRole, found by its roleId in generals.
                    PanelRenderer.loadHeadImage(PanelRenderer.generals[RichRole.targetRole.roleId].headId);
                }
                break;
            }

            case 128: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.icons = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(25);
                PanelRenderer.loadGameImage(16);
                PanelRenderer.loadGameImage(15);
                PanelRenderer.loadGameImage(30);
                PanelRenderer.loadGameImage(48);
                PanelRenderer.loadGameImage(19);
                if (PanelRenderer.icons == null) {
                    // selectedGeneral was set by the level-up check in state 29 just before
                    // entering 128.
                    PanelRenderer.loadHeadImage(GameScreen2.selectedGeneral.headId);
                }
                break;
            }

            case 129:
            case 130:
            case 131: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.icons = null;
                PanelRenderer.loadGameImage(22);
                if (PanelRenderer.icons == null) {
                    // All three states show the portrait of selectedHero, which the year change in
                    // state 29 sets to members[0]. State 131 also loads the images for its list.
                    PanelRenderer.loadHeadImage(PanelRenderer.generals[GameScreen2.selectedHero.roleId].headId);
                }
                if (newState == 131) {
                    PanelRenderer.loadGameImage(29);
                    PanelRenderer.loadGameImage(1);
                    PanelRenderer.loadGameImage(30);
                    PanelRenderer.loadGameImage(48);
                }
                break;
            }

            case 133: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.releaseCardImages();
                PanelRenderer.cardImages = null;
                PanelRenderer.loadGameImage(64);
                PanelRenderer.loadGameImage(63);
                PanelRenderer.loadGameImage(62);
                PanelRenderer.loadGameImage(1);
                // The card picture index is the event's kind plus 12, so kind 2 loads card image
                // 14.
                PanelRenderer.loadCardImage(PanelRenderer.randomEvents[GameScreen2.eventIndex].kind + 12);
                break;
            }

            case 139: {
                PanelRenderer.releasePageImages();
                PanelRenderer.bgImages = null;
                PanelRenderer.scrollOffset = 0;
                if (RichRole.spriteSets[RichRole.diceRole.spriteIndex] != null) {
                    RichRole.spriteSets[RichRole.diceRole.spriteIndex] = null;
                }
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.releaseHeadImages();
                PanelRenderer.icons = null;

                // The banner role and its 101 sprite are created once and kept across entries,
                // while the dice sheet and the image groups are released.
                if (RichRole.bannerRole == null) {
                    RichRole.bannerRole = new RichRole(101);
                }
                if (RichRole.bannerSprite == null) {
                    RichRole.bannerSprite = new Sprite("/npcSpx/101.sprite", PanelRenderer.loadImage("/npcSpx/101.png"));
                }
                break;
            }

            case 140: {
                PanelRenderer.releasePageImages();
                PanelRenderer.loadPageImage(1);
                PanelRenderer.loadPageImage(2);

                if (MenuScreen.sceneSprite == null) {
                    MenuScreen.sceneSprite = new Sprite("/pageUI/1.sprite", PanelRenderer.bgImages[1]);
                }
                // The animation timer starts at minus the height of page image 1, so a 120-pixel
                // image starts it at -120.
                PanelRenderer.animTimer = -PanelRenderer.bgImages[1].getHeight();
                PanelRenderer.animStage = 0;
                PanelRenderer.animStep = 0;
                break;
            }

            case 141: {
                PanelRenderer.releasePageImages();
                PanelRenderer.loadPageImage(0);
                PanelRenderer.loadPageImage(1);
                PanelRenderer.loadPageImage(2);

                if (MenuScreen.sceneSprite == null) {
                    MenuScreen.sceneSprite = new Sprite("/pageUI/1.sprite", PanelRenderer.bgImages[1]);
                }
                if (MenuScreen.dialogSprite == null) {
                    MenuScreen.dialogSprite = new Sprite("/pageUI/0.sprite", PanelRenderer.bgImages[0]);
                }
                // The dialog sprite is rebuilt only when missing, but its animation restarts at 0
                // on every entry.
                MenuScreen.dialogSprite.setAnimation(0);

                PanelRenderer.animStage = 0;
                break;
            }

            case 142: {
                PanelRenderer.releasePageImages();
                PanelRenderer.bgImages = null;
                // State 142 loads the same images as 38, but it first drops the page images and
                // both menu sprites.
                MenuScreen.sceneSprite = null;
                MenuScreen.dialogSprite = null;
                PanelRenderer.releaseHeadImages();
                PanelRenderer.icons = null;
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                PanelRenderer.loadGameImage(22);
                PanelRenderer.loadGameImage(1);
                PanelRenderer.loadGameImage(40);
                PanelRenderer.loadGameImage(42);
                PanelRenderer.loadGameImage(43);
                PanelRenderer.loadGameImage(44);
                PanelRenderer.loadGameImage(36);
                PanelRenderer.loadGameImage(48);
                PanelRenderer.loadGameImage(70);
                if (PanelRenderer.icons == null) {
                    PanelRenderer.loadHeadImage(PanelRenderer.getSelectedGeneral(0).headId);
                }
                break;
            }

            case 143: {
                PanelRenderer.releaseGameImages();
                PanelRenderer.images = null;
                // The image index depends on storyLord: storyLord 0 loads 80, storyLord 1 loads 81.
                PanelRenderer.loadGameImage(GameScreen2.storyLord + 80);
                PanelRenderer.loadGameImage(48);
                break;
            }

            default:
                break;
        }
        // Every state entry restarts frameCounter. All timers in run() therefore
        // count from the moment the state was entered.
        frameCounter = 0;
        state = newState;
        // Entering these states leaves needsRefresh as it was. Every other state forces a full
        // redraw on entry.
        if (newState != 74 && newState != 110 && newState != 61 && newState != 73 && newState != 64 && newState != 83 && newState != 59 && newState != 115 && newState != 67 && newState != 54 && newState != 56 && newState != 80 && newState != 65) {
            GameScreen2.needsRefresh = true;
        }
        // scrollOffset is reset after every case, including those that already set it to zero.
        PanelRenderer.scrollOffset = 0;
    }

    /**
     * Keys are first turned into the game's codes by mapKey and then routed by state, as paint
     * does. States in neither list, such as 14, 28, 29, 105, 120, 137, 140 and 141, ignore keys.
     * While the screen is not visible, a press only resumes the game: music restarts if it is
     * enabled, and visible is set.
     */
    public final void keyPressed(int keyCode) {

        if (visible) {
            keyCode = GameScreen.mapKey(keyCode);
            switch (state) {
                case 1:
                case 3:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 11:
                case 18:
                case 19:
                case 84:
                case 85:
                case 90:
                case 91: {
                    menuRenderer.handleKey(keyCode, state);
                    return;
                }
                case 20:
                case 22:
                case 23:
                case 24:
                case 27:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 45:
                case 47:
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 59:
                case 60:
                case 61:
                case 62:
                case 63:
                case 64:
                case 65:
                case 66:
                case 67:
                case 68:
                case 69:
                case 70:
                case 72:
                case 73:
                case 74:
                case 75:
                case 76:
                case 77:
                case 78:
                case 79:
                case 80:
                case 82:
                case 83:
                case 86:
                case 87:
                case 89:
                case 92:
                case 93:
                case 94:
                case 95:
                case 96:
                case 97:
                case 98:
                case 99:
                case 100:
                case 101:
                case 102:
                case 103:
                case 106:
                case 107:
                case 110:
                case 115:
                case 116:
                case 117:
                case 118:
                case 121:
                case 122:
                case 123:
                case 124:
                case 125:
                case 126:
                case 127:
                case 128:
                case 129:
                case 130:
                case 131:
                case 132:
                case 133:
                case 134:
                case 135:
                case 136:
                case 139:
                case 142:
                case 143:
                case 144:
                case 145: {
                    worldRenderer.handleKey(keyCode, state);
                    break;
                }
                default:
                    break;
            }
            return;
        }
        // 从后台恢复时重新播放音乐
        if (GameScreen2.musicEnabled && !visible) {
            worldRenderer.playMusic(GameScreen2.currentMusicId, GameScreen2.currentLoop);
        }
        visible = true;
    }

    /**
     * Only states 20, 27 and 98 receive key releases, all passed to GameScreen2. There is no
     * visibility check here, unlike in keyPressed.
     */
    public final void keyReleased(int keyCode) {
        keyCode = GameScreen.mapKey(keyCode);
        switch (state) {
            case 20:
            case 27:
            case 98: {
                worldRenderer.onKeyRelease(keyCode, state);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Held keys produce no repeated input; only presses and releases are handled.
     */
    public final void keyRepeated(int keyCode) {
    }

    // 将数字键映射为方向键/软键
    private static int mapKey(int keyCode) {
        // The keypad cases use the MIDP character codes ('#' 35, '*' 42, '2' 50, '4' 52, '5' 53,
        // '6' 54, '8' 56, '1' 49), and each is folded onto the code that the handlers switch on.
        // The negative codes map to themselves, 49 becomes 114, and any other code passes through
        // unchanged.
        switch (keyCode) {
            case -7:
            case 35: {
                return -7;
            }
            case -6:
            case 42: {
                return -6;
            }
            case -5:
            case 53: {
                return -5;
            }
            case -4:
            case 54: {
                return -4;
            }
            case -3:
            case 52: {
                return -3;
            }
            case -2:
            case 56: {
                return -2;
            }
            case -1:
            case 50: {
                return -1;
            }
            case 49: {
                return 114;
            }
            default: {
                return keyCode;
            }
        }
    }

    public static void fillScreen(int color) {
        // The clip is reset to the full 240x320 screen first, so the fill covers everything even
        // after a renderer has narrowed it. It must only be called during paint, since graphics
        // comes from there.
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(color);
        graphics.fillRect(0, 0, 240, 320);
    }

    /**
     * Centers the 240x320 view on the point, clamped to the map. With pixelWidth 480, x 300 gives
     * offset 180, x 400 gives the maximum 240, and x 50 gives 0. With pixelHeight 640, y 600
     * clamps to 320.
     */
    public static void centerCameraOn(Point3D point) {

        if (point.x > 120) {
            if (point.x < GameScreen2.renderer.map.pixelWidth - 120) {
                RichRole.cameraOffsetX = (short) (point.x - 120);
            } else {
                // 相机最大值
                RichRole.cameraOffsetX = (short) (GameScreen2.renderer.map.pixelWidth - 240);
            }
        } else {
            // 相机最小值
            RichRole.cameraOffsetX = 0;
        }
        if (point.y > 160) {
            if (point.y < GameScreen2.renderer.map.pixelHeight - 160) {
                RichRole.cameraOffsetY = (short) (point.y - 160);
                return;
            }
            RichRole.cameraOffsetY = (short) (GameScreen2.renderer.map.pixelHeight - 320);
            return;
        }
        RichRole.cameraOffsetY = 0;
    }

    /**
     * Same clamping as centerCameraOn, for raw coordinates. With pixelWidth 480, x 200 gives
     * offset 80, and with pixelHeight 640, y 100 stays at 0.
     */
    public static void centerCameraAt(int x, int y) {

        if (x > 120) {
            if (x < GameScreen2.renderer.map.pixelWidth - 120) {
                RichRole.cameraOffsetX = (short) (x - 120);
            } else {
                // 相机最大值
                RichRole.cameraOffsetX = (short) (GameScreen2.renderer.map.pixelWidth - 240);
            }
        } else {
            // 相机最小值
            RichRole.cameraOffsetX = 0;
        }
        if (y > 160) {
            if (y < GameScreen2.renderer.map.pixelHeight - 160) {
                RichRole.cameraOffsetY = (short) (y - 160);
                return;
            }
            RichRole.cameraOffsetY = (short) (GameScreen2.renderer.map.pixelHeight - 320);
            return;
        }
        RichRole.cameraOffsetY = 0;
    }

    /**
     * Serializes the match into the record for the slot, then writes the record that follows the
     * last slot. The field order below is the record format, so any reader must read the same
     * fields in the same order and widths.
     */
    private static void saveGame(int slot) {
        byte[] mainRecord = null;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(buffer);
        // Slot summaries shown by the save and load screens: mode, gameYear/gameMonth, stage and the
        // first member's roleId.
        PanelRenderer.slotModes[slot] = GameScreen2.mode;
        PanelRenderer.slotDates[slot][0] = (byte) GameScreen2.gameYear;
        PanelRenderer.slotDates[slot][1] = (byte) GameScreen2.gameMonth;
        PanelRenderer.slotMapIds[slot] = (byte) GameScreen2.renderer.mapId;
        RichRole first = (RichRole) GameScreen2.members.elementAt(0);
        PanelRenderer.slotLordIds[slot] = (byte) first.roleId;

        try {
            // Header: seven bytes (mode, year, month, mapId, first roleId, stageIndex,
            // victoryCondition), then the member count and one roleId byte per member. writeByte
            // keeps only the low 8 bits of each value.
            output.writeByte(GameScreen2.mode);
            output.writeByte(GameScreen2.gameYear);
            output.writeByte(GameScreen2.gameMonth);
            output.writeByte(GameScreen2.renderer.mapId);
            output.writeByte(first.roleId);
            output.writeByte(stageIndex);
            output.writeByte(PanelRenderer.victoryCondition);
            output.writeByte(GameScreen2.members.size());
            for (int index = 0; index < GameScreen2.members.size(); index++) {
                output.writeByte(((RichRole) GameScreen2.members.elementAt(index)).roleId);
            }

            // One block per member, in members order. The counts come first and the lists after
            // them, so a reader knows each list's length first. Items are written as bytes; hand
            // cards, cities and spare cards as shorts.
            for (int index = 0; index < GameScreen2.members.size(); index++) {
                RichRole member = (RichRole) GameScreen2.members.elementAt(index);
                output.writeByte(member.level);
                output.writeShort(member.income);
                output.writeByte(member.wealthRank);
                output.writeInt(member.gold);
                output.writeInt(member.troops);
                output.writeInt(member.totalGarrison);
                output.writeByte(member.items.size());
                output.writeByte(member.handCards.size());

                if (member.ownedCities != null) {
                    output.writeByte(member.ownedCities.size());
                } else {
                    output.writeByte(0); // 如果 ownedCities 为 null，则写入默认值 0
                }

                if (member.spareCards != null) {
                    output.writeByte(member.spareCards.size());
                } else {
                    output.writeByte(0); // 如果 spareCards 为 null，则写入默认值 0
                }
                // startingMembers is a single global list, but its count and ids are repeated
                // inside every member block.
                output.writeByte(GameScreen2.startingMembers.size());

                for (int j = 0; j < member.items.size(); j++) {
                    output.writeByte(((MonsterType) member.items.elementAt(j)).index);
                }

                for (int j = 0; j < member.handCards.size(); j++) {
                    output.writeShort(((Soldier) member.handCards.elementAt(j)).id);
                }
                if (member.ownedCities != null) {
                    for (int j = 0; j < member.ownedCities.size(); j++) {
                        // Owned cities are stored by their frame value, not by their place in the
                        // spawn array.
                        output.writeShort(((CityMarker) member.ownedCities.elementAt(j)).frame);
                    }
                }

                if (member.spareCards != null) {
                    for (int j = 0; j < member.spareCards.size(); j++) {
                        output.writeShort(((Soldier) member.spareCards.elementAt(j)).id);
                    }
                }

                if (GameScreen2.startingMembers.size() > 0) {
                    for (int j = 0; j < GameScreen2.startingMembers.size(); j++) {
                        output.writeShort(((RichRole) GameScreen2.startingMembers.elementAt(j)).roleId);
                    }
                }

                // Position as two ints, then the link candidate count. Only when that count is
                // non-zero does a 17-byte group follow: the first candidate's three ints,
                // moveCount and actionState. Further candidates are not written.
                output.writeInt(member.pointX);
                output.writeInt(member.pointY);
                output.writeByte(member.linkCandidates.size());

                if (member.linkCandidates.size() > 0) {
                    ActionSlot actionSlot = (ActionSlot) member.linkCandidates.elementAt(0);
                    output.writeInt(actionSlot.fromIndex);
                    output.writeInt(actionSlot.toIndex);
                    output.writeInt(actionSlot.index);
                    output.writeInt(member.moveCount);
                    output.writeByte(member.actionState);
                }
                // The member block ends with spawnTimer, five turn flags and the pendingEvent
                // byte, so that block ends in the same place for every member.
                output.writeInt(member.spawnTimer);
                output.writeBoolean(member.isPlayer);
                output.writeBoolean(member.waiting);
                output.writeBoolean(member.extraTurn);
                output.writeBoolean(member.hasBlessing);
                output.writeBoolean(member.linkMatchPending);
                output.writeByte(member.pendingEvent);
            }

            // The city section has no count. There is one 16-byte entry (two bytes, an int and
            // five shorts) for each spawn whose frame is not -1, in spawn array order, so reading
            // it back needs the same map.
            for (int i = 0; i < GameScreen2.renderer.map.spawns.length; i++) {
                if (GameScreen2.renderer.map.spawns[i].frame != -1) {
                    output.writeByte(GameScreen2.renderer.map.spawns[i].cityInfo.ownerId);
                    output.writeByte(GameScreen2.renderer.map.spawns[i].cityInfo.rank);
                    output.writeInt(GameScreen2.renderer.map.spawns[i].cityInfo.wealth);
                    output.writeShort(GameScreen2.renderer.map.spawns[i].cityInfo.garrison);
                    output.writeShort(GameScreen2.renderer.map.spawns[i].cityInfo.general1);
                    output.writeShort(GameScreen2.renderer.map.spawns[i].cityInfo.general2);
                    output.writeShort(GameScreen2.renderer.map.spawns[i].cityInfo.general3);
                    output.writeShort(GameScreen2.renderer.map.spawns[i].cityInfo.food);
                }
            }

            // One 21-byte record per general, for every index, including 191, which the level-up
            // check skips.
            for (int i = 0; i < PanelRenderer.generals.length; i++) {
                output.writeByte(PanelRenderer.generals[i].ownerId);
                output.writeByte(PanelRenderer.generals[i].location);
                output.writeByte(PanelRenderer.generals[i].level);
                output.writeShort(PanelRenderer.generals[i].attack);
                output.writeShort(PanelRenderer.generals[i].defense);
                output.writeShort(PanelRenderer.generals[i].speed);
                output.writeShort(PanelRenderer.generals[i].range);
                output.writeShort(PanelRenderer.generals[i].accuracy);
                output.writeShort(PanelRenderer.generals[i].price);
                output.writeInt(PanelRenderer.generals[i].xp);
                output.writeBoolean(PanelRenderer.generals[i].selected);
                output.writeBoolean(PanelRenderer.generals[i].alive);
            }
            // The city effect counters written last are the ones state 29 uses up at settlement.
            output.writeShort(GameScreen2.chooseIndex);
            output.writeByte(GameScreen2.cityEffectKind);
            output.writeBoolean(GameScreen2.cityEffectActive);
            // The bytes are taken before the streams close. If any write threw, mainRecord stays
            // null and the setRecord call below fails into the catch.
            mainRecord = buffer.toByteArray();
            output.close();
            buffer.close();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        // A second buffer, for the record after the slot records.
        ByteArrayOutputStream infoBuffer = new ByteArrayOutputStream();
        DataOutputStream infoOutput = new DataOutputStream(infoBuffer);
        RecordStore store = null;
        try {
            byte[] infoRecord = infoBuffer.toByteArray();
            infoBuffer.close();
            infoOutput.close();
            // The store named by recordStoreName is created if it does not exist yet.
            store = RecordStore.openRecordStore(PanelRenderer.recordStoreName, true);

            // RecordStore ids start at 1, so slot 0 is record 1. setRecord replaces an existing
            // record and throws if that id was never added. Any failure here is caught, the store
            // is closed and the method returns, and the summary buffers above keep their new values.
            store.setRecord(slot + 1, mainRecord, 0, mainRecord.length);
            // This record sits after all slot records. With 3 slots, the slots use records 1 to 3
            // and this one is record 4.
            store.setRecord((PanelRenderer.slotCount + 1), infoRecord, 0, infoRecord.length);
            store.closeRecordStore();
            return;
        } catch (Exception exception) {
            try {
                if (store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception closeException) {
            }
            return;
        }

    }
}
