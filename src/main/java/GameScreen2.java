/*
 * Runs the in-game screens of a turn-based board game. handleKey routes each key code, by the
 * current screen id, to code that edits shared static state and picks the next screen through
 * GameScreen.setState. renderMap draws the scrolling tile map, depth-sorted sprites and the panel
 * for that screen id. Nearly all state is static and shared by both paths, above all currentHero,
 * members, cursorIndex and the reused selection vectors, so a handler must leave them as the next
 * screen's key and draw code expect. onStateChange builds a game over several calls keyed by
 * GameScreen.frameCounter, and the load methods read big-endian binary resources with
 * DataInputStream, some in fixed pairs (loadTipTable before loadTipLines, loadTipData before
 * loadTipStrings).
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class GameScreen2
{
  /**
   * gameYear and gameMonth hold the calendar. A new game sets both to 0 and then moves gameMonth
   * to 1 before its first screen, and loading a slot copies both from PanelRenderer.slotDates.
   */
  static int gameYear;

  static int gameMonth;

  /**
   * 1 selects story play, which uses storyLord, loadBossData and isStageGoalMet; 0 selects free
   * play, judged by isFreeModeOver. Loading a slot overwrites it from PanelRenderer.slotModes.
   */
  static byte mode;

  /**
   * Index into MenuScreen.pieces of the lead piece in story mode; onStateChange puts that piece
   * first in members and reads its scene data to add the allies after it.
   */
  static byte storyLord;

  /**
   * Pixel positions for each step of the current walking leg, each entry holding x then y.
   * renderMap rebuilds it whenever the hero stands exactly on currentPoint.
   */
  static int[][] routePoints;

  /**
   * Turn order of the pieces in play. On a new game index 0 is placed at the fixed birth point and
   * given isPlayer, and isFreeModeOver compares the final city owner against its roleId.
   */
  static Vector members;

  /**
   * Snapshot of members taken while a new game is built, filled in the same order as members.
   */
  static Vector startingMembers;

  /**
   * One depth key per decoration, spawn point and member, written and sorted by renderMap on every
   * refresh. The array must already hold at least that many entries, and entries left at 0 are
   * skipped when drawing.
   */
  static int[] sortKeys = null;

  static RichRole hudButtonRole;

  /**
   * The piece whose turn is running. Almost every key handler reads or changes it, and
   * clearSelection, settleBattle and the battle screens all assume it is set.
   */
  static RichRole currentHero;

  /**
   * Reused list whose contents depend on the screen: members without isPlayer as card targets, the
   * human hand for a city attack, or the generals picked for hiring on screen 62. Several exits
   * null it, so code that fills it first re-creates it when null.
   */
  static Vector selectionList;

  /**
   * Piece picked as a card target or shown on the lord screens; the rival city picker sets it to
   * the owner of the chosen city before the card is applied.
   */
  static RichRole selectedHero;

  /**
   * Cities owned by members without isPlayer, built when a kind 3 card is chosen and dropped when
   * its picker, screen 37, is left.
   */
  static Vector rivalCities;

  /**
   * Every general held, spared or stationed by any member, built by the info menu and nulled when
   * screen 40 is left.
   */
  static Vector generalList;

  /**
   * General whose portrait belongs to the current list screen; list handlers release and reload
   * the head image each time they change it.
   */
  static Soldier selectedGeneral;

  /**
   * Card being played. Its kind picks the kind of target on screen 31, and its index picks the
   * effect in handleKeyCardUse and the follow-up on screens 54 and 55.
   */
  static MonsterType selectedCard;

  /**
   * Map points whose frame is not -1, built for the city info list on screen 41 and nulled on
   * exit.
   */
  static Vector cityList;

  /**
   * City under the cursor in the city pickers; on screen 41 its index field is reused to hold the
   * tax shown for it.
   */
  static CityMarker focusCity;

  /**
   * Roster shown on screen 58: the hand from index 1 onward, then the spares. handleKeyRoster
   * edits each entry's location and then rebuilds the hand from those locations.
   */
  static Vector backpack;

  /**
   * Working list shared by the troop office, the bench and the stationing screens. Some exits
   * clear it and others null it, so entry points re-create it when null.
   */
  static Vector tempSelection;

  /**
   * Generals picked to be stationed in the current city, at most three; handleKeyArrange rewrites
   * the city's three slots from it in list order.
   */
  static Vector activeSlots;

  /**
   * Index into members of the piece whose turn runs; onStateChange sets it to 0 before the first
   * turn.
   */
  static short activeIndex;

  /**
   * Set when a die is rolled and when a rival city action is chosen.
   */
  static boolean diceRolled;

  /**
   * Offset from the leg's start for one walking step, produced during the route build in renderMap
   * and read right after each step is computed.
   */
  static int offsetX;

  static int offsetY;

  /**
   * Number of entries in routePoints for the current leg.
   */
  static int routeLength;

  static int routeStep;

  /**
   * Last die value. Screen 79 sets it from the cursor, so choosing the row at cursor 2 gives 3.
   */
  static int diceValue = 0;

  static int stepCount = 0;

  /**
   * Number of route edges read from the map file by loadMapData.
   */
  private int edgeCount;

  /**
   * Route nodes of the current map in file order; a node's index equals its position, which
   * getRouteNode relies on when edges are resolved.
   */
  static Vector routeNodes;

  /**
   * Route edges of the current map, each holding both endpoint indexes and the nodes they resolve
   * to.
   */
  static Vector routeEdges;

  /**
   * Six cards offered in the shop, drawn by buildCardDeck.
   */
  static Vector cardDeck;

  /**
   * Up to six generals offered for recruiting, drawn by buildRecruitList; leaving the village
   * marks them not alive again so they return to the pool.
   */
  static Vector recruitList;

  /**
   * Highlighted HUD button on screen 27, from 0 to 3; it also decides which animation each button
   * shows.
   */
  public static byte menuIndex = 0;

  /**
   * Shared cursor for every list and menu screen; most transitions reset it to 0 so the next
   * screen opens on its first row.
   */
  public static short cursorIndex = 0;

  public static byte subMenuIndex = 0;

  /**
   * Row focus on the pick screens 62 and 103; it equals the list size while the confirm row after
   * the last entry is focused.
   */
  public static short chooseIndex = 0;

  /**
   * hireRounds and hireRate are drawn at random each time the troop office list is opened.
   */
  static byte hireRounds;

  static short hireRate;

  /**
   * General taken from a losing side, named in the message on screen 135.
   */
  private static Soldier lostGeneral;

  /**
   * General named in the message on screen 76.
   */
  static Soldier recruitedGeneral;

  /**
   * Tile layer for the map, created by the constructor; loadMap gives it a new map and renderMap
   * draws through it.
   */
  public static TileLayer renderer;

  public static short eventIndex;

  /**
   * savedX and savedY keep the camera from before the map scroll view, screen 98, so leaving that
   * view puts the camera back.
   */
  private static short savedX;

  private static short savedY;

  public static short cardSelectIndex = 0;

  public static boolean needsSync = false;

  public static byte cityEffectKind = -1;

  static boolean cityEffectActive;

  static boolean recruitListReady;

  private static String[] pointNames;

  private static String[] pointDescs;

  private static String[] cityNames;

  private static String[] cityDescs;

  /**
   * Tip strings loaded by loadTips and read by fixed index for the message panels.
   */
  public static String[] tipTexts;

  /**
   * Battle context: 1 is set when a rival city is attacked, 0 sends results back to
   * performTurnAction, and -1 marks a loss that only ends the turn. Several confirm screens branch
   * on it.
   */
  static byte battleMode = -1;

  /**
   * Number of soundPlayers slots walked by stopAllPlayers; it matches the array length of 8.
   */
  private static int maxPlayers = 8;

  /**
   * One MIDI player per sound id, created on demand by playMusic, so any sound id passed in must
   * be below 8.
   */
  public static Player[] soundPlayers = new Player[8];

  /**
   * Turned on and off on the settings screen, 89; while it is false playMusic does nothing.
   */
  public static boolean musicEnabled;

  /**
   * Sound id of the player started last, or -1 when none; playMusic closes that player before
   * starting another.
   */
  public static int currentMusicId = -1;

  public static int currentLoop = 0;

  /**
   * Combined troops and garrison when the transfer screen, 106, was opened; every transfer key
   * measures its caps against this total.
   */
  private int transferTotal;

  /**
   * actionPending and pendingAction hold a scroll key pressed on screen 98, so updateScroll keeps
   * moving the camera until onKeyRelease clears the flag.
   */
  private boolean actionPending = false;

  private byte pendingAction;

  /**
   * When false, renderMap skips the whole map and sprite pass and runs only the per-screen part;
   * walking and some confirm screens set it true again.
   */
  static boolean needsRefresh;

  static {
    int[] colors = { 16773420, 16773420, 16773420, 16770860, 16767020, 16763180, 16759596, 16757292, 16757292, 16757292,
        16757292, 16757292 };
    // Starts true so the first renderMap call draws the map.
    needsRefresh = true;
  }

  /**
   * Creates the tile layer bound to this screen and fixes the panel layout. The inner area is
   * inset 7 pixels on each side, so with panelX 32 and width 176 it starts at x 39 and is 162
   * wide.
   */
  GameScreen2()
  {
    renderer = new TileLayer(this);
    PanelRenderer.panelWidth = 176;
    PanelRenderer.panelX = 32;
    PanelRenderer.panelHeight = 220;
    PanelRenderer.panelY = 22;
    PanelRenderer.innerX = (short)(PanelRenderer.panelX + 7);
    PanelRenderer.innerWidth = (short)(PanelRenderer.panelWidth - 14);
  }

  /**
   * Routes one key press to the code for screenId. Codes -6 and -5 confirm, -7 usually goes back
   * to an earlier screen, and -1 to -4 move the cursor. A case either handles the keys inline or
   * calls a handleKey helper, and each case ends the method, so nothing runs after the switch.
   */
  public final void handleKey(int keyCode, short screenId)
  {
    screenSwitch: switch (screenId)
    {
    // Screen 20 is the walking screen; keys are ignored until the walk ends.
    case 20:
      return;
    // Shop menu with two rows, buy on screen 50 and sell on screen 51; cursor and scroll are reset
    // before either list opens.
    case 22:
      switch (keyCode)
      {
      case -7:
        cursorIndex = 0;
        // Leaving the shop restarts sound 1 before screen 29.
        playMusic(1, -1);
        GameScreen.setState((short)29);
        break screenSwitch;
      case -6:
      case -5:
        switch (cursorIndex)
        {
        case 0:
          cursorIndex = 0;
          GameScreen.setState((short)50);
          PanelRenderer.scrollIndex = 0;
          break screenSwitch;
        case 1:
          cursorIndex = 0;
          GameScreen.setState((short)51);
          PanelRenderer.scrollIndex = 0;
          return;
        default:
          return;
        }
      case -4:
      case -2:
        // With only two rows, both directions simply toggle the cursor.
        cursorIndex = (short)(++cursorIndex % 2);
        break screenSwitch;
      case -3:
      case -1:
        cursorIndex = (short)(++cursorIndex % 2);
        break screenSwitch;
      default:
        break;
      }
      return;
    case 23:
      handleKeyVillage(keyCode);
      return;
    case 24:
      handleKeyTroopOffice(keyCode);
      return;
    // HUD, screen 27: button 0 rolls the die, 1 opens the card list (31), 2 the info menu (32) and
    // 3 the system menu (33).
    case 27:
      switch (keyCode)
      {
      case -6:
      case -5:
        switch (menuIndex)
        {
        case 0:
          // The roll is handed to the die sprite, which animates on screen 72 until renderMap
          // starts the walk.
          diceValue = PanelRenderer.randomInRange(1, 7);
          diceRolled = true;
          RichRole.diceRole.diceFace = diceValue;
          RichRole.diceRole.startMoving();
          RichRole.diceRole.setAction((short)0, (short)0);
          GameScreen.setState((short)72);
          break;
        case 1:
          cursorIndex = 0;
          PanelRenderer.scrollIndex = 0;
          GameScreen.setState((short)31);
          break;
        case 2:
          cursorIndex = 0;
          PanelRenderer.scrollIndex = 0;
          GameScreen.setState((short)32);
          break;
        case 3:
          cursorIndex = 0;
          PanelRenderer.scrollIndex = 0;
          GameScreen.setState((short)33);
          return;
        default:
          return;
        }
        break screenSwitch;
      case -4:
      case -2:
        // Adding 3 modulo 4 steps back one with wrap, so 0 becomes 3. On this screen -4 and -2
        // move back while -3 and -1 move forward.
        menuIndex = (byte)((menuIndex += 3) % 4);
        // Only the highlighted button shows its odd animation i * 2 + 1 and the rest show i * 2,
        // so with menuIndex 2 button 2 plays animation 5 and button 0 plays animation 0.
        for (int i = 0; i < 4; i++) {
          if (menuIndex == i) {
            RichRole.hudButtonSprites[i].setAnimation(i * 2 + 1);
          } else {
            RichRole.hudButtonSprites[i].setAnimation(i * 2);
          }
        }
        break screenSwitch;
      case -3:
      case -1:
        menuIndex = (byte)(++menuIndex % 4);
        for (int i = 0; i < 4; i++) {
          if (menuIndex == i) {
            RichRole.hudButtonSprites[i].setAnimation(i * 2 + 1);
          } else {
            RichRole.hudButtonSprites[i].setAnimation(i * 2);
          }
        }
        break screenSwitch;
      default:
        break;
      }
      return;
    case 30:
      handleKeyCardUse(keyCode);
      return;
    // Card list, screen 31, over currentHero.items.
    case 31:
      switch (keyCode)
      {
      case -7:
        cursorIndex = 0;
        GameScreen.setState((short)27);
        break screenSwitch;
      case -6:
      case -5:
        // Confirm does nothing while the hero holds no cards.
        if (currentHero.items.size() > 0)
        {
          // Cards 4 and 7 cannot be played from this list; screen 92 says so and returns here.
          if ((selectedCard = (MonsterType)currentHero.items.elementAt(cursorIndex)).index != 4 && selectedCard.index != 7)
          {
            // The card's kind picks its target: 0 applies at once, 1 needs an own city (34), 2
            // another piece (35), 3 a rival city (37).
            switch (selectedCard.kind)
            {
            case 0:
              currentHero.applyItem(selectedCard, null, null);
              break;
            case 1:
              // With no city owned, screen 56 is shown instead of an empty picker.
              if (currentHero.ownedCities != null && currentHero.ownedCities.size() != 0) {
                cursorIndex = 0;
                focusCity = (CityMarker)currentHero.ownedCities.elementAt(0);
                PanelRenderer.scrollIndex = 0;
                GameScreen.setState((short)34);
                break;
              }
              GameScreen.setState((short)56);
              break;
            case 2:
              cursorIndex = 0;
              selectionList = null;
              selectionList = new Vector();
              // Targets are the members without isPlayer; the first one is preselected, so at
              // least one such member must exist.
              for (int i = 0; i < members.size(); i++) {
                RichRole hero;
                if (!(hero = (RichRole)members.elementAt(i)).isPlayer) {
                  selectionList.addElement(hero);
                }
              }
              selectedHero = (RichRole)selectionList.elementAt(0);
              PanelRenderer.scrollIndex = 0;
              GameScreen.setState((short)35);
              break;
            case 3:
              cursorIndex = 0;
              // The vector is reused when present so it starts empty either way.
              if (rivalCities == null) {
                rivalCities = new Vector();
              } else {
                rivalCities.removeAllElements();
              }
              for (int i = 0; i < members.size(); i++) {
                RichRole hero;
                // Collects the cities of every member without isPlayer that owns any.
                if ((hero = (RichRole)members.elementAt(i)).ownedCities != null && !hero.isPlayer) {
                  for (int j = 0; j < hero.ownedCities.size(); j++) {
                    rivalCities.addElement((CityMarker)hero.ownedCities.elementAt(j));
                  }
                }
              }
              // With no rival city there is nothing to target, so screen 56 is shown.
              if (rivalCities.size() == 0) {
                GameScreen.setState((short)56);
                break;
              }
              focusCity = (CityMarker)rivalCities.elementAt(0);
              PanelRenderer.scrollIndex = 0;
              GameScreen.setState((short)37);
              return;
            default:
              return;
            }
            break screenSwitch;
          }
          GameScreen.setState((short)92);
          break screenSwitch;
        }
        break;
      case -4:
      case -2:
        cursorIndex = moveCursor(-2, currentHero.items.size(), PanelRenderer.visibleRows, cursorIndex);
        PanelRenderer.scrollOffset = 0;
        break screenSwitch;
      case -3:
      case -1:
        cursorIndex = moveCursor(-1, currentHero.items.size(), PanelRenderer.visibleRows, cursorIndex);
        PanelRenderer.scrollOffset = 0;
        break screenSwitch;
      default:
        break;
      }
      return;
    case 32:
      handleKeyInfoMenu(keyCode);
      return;
    case 33:
      handleKeySystemMenu(keyCode);
      return;
    // Own-city target for a kind 1 card; confirm applies the card to focusCity, and the focus
    // follows the cursor.
    case 34:
      switch (keyCode)
      {
      case -7:
        cursorIndex = 0;
        PanelRenderer.scrollIndex = 0;
        GameScreen.setState((short)31);
        break screenSwitch;
      case -6:
      case -5:
        currentHero.applyItem(selectedCard, focusCity, null);
        break;
      case -4:
      case -2:
        cursorIndex = moveCursor(-2, currentHero.ownedCities.size(), PanelRenderer.visibleRows, cursorIndex);
        focusCity = (CityMarker)currentHero.ownedCities.elementAt(cursorIndex);
        break screenSwitch;
      case -3:
      case -1:
        cursorIndex = moveCursor(-1, currentHero.ownedCities.size(), PanelRenderer.visibleRows, cursorIndex);
        focusCity = (CityMarker)currentHero.ownedCities.elementAt(cursorIndex);
        break screenSwitch;
      default:
        break;
      }
      return;
    // Member target for a kind 2 card, stepping through selectionList with wrap-around.
    case 35:
      switch (keyCode)
      {
      case -7:
        cursorIndex = 0;
        PanelRenderer.scrollIndex = 0;
        GameScreen.setState((short)31);
        break screenSwitch;
      case -6:
      case -5:
        currentHero.applyItem(selectedCard, null, selectedHero);
        break;
      case -4:
      case -2:
        cursorIndex = (short)(++cursorIndex % selectionList.size());
        selectedHero = (RichRole)selectionList.elementAt(cursorIndex);
        break screenSwitch;
      case -3:
      case -1:
        // Adding size - 1 and taking the remainder steps back one with wrap: with three targets, 0
        // becomes 2.
        cursorIndex = (short)((cursorIndex += selectionList.size() - 1) % selectionList.size());
        selectedHero = (RichRole)selectionList.elementAt(cursorIndex);
        break screenSwitch;
      default:
        break;
      }
      return;
    case 37:
      handleKeyRivalCityPick(keyCode);
      return;
    case 38:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        GameScreen.setState((short)32);
        break;
      default:
        break;
      }
      return;
    // Lord info over every member. Each step drops the earlier portraits and loads the head of the
    // general whose index is the member's roleId.
    case 39:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        cursorIndex = 0;
        GameScreen.setState((short)32);
        break;
      case -4:
      case -2:
        cursorIndex = (short)(++cursorIndex % members.size());
        selectedHero = (RichRole)members.elementAt(cursorIndex);
        PanelRenderer.releaseHeadImages();
        PanelRenderer.icons = null;
        PanelRenderer.loadHeadImage(PanelRenderer.generals[selectedHero.roleId].headId);
        break screenSwitch;
      case -3:
      case -1:
        cursorIndex = (short)((cursorIndex += members.size() - 1) % members.size());
        selectedHero = (RichRole)members.elementAt(cursorIndex);
        PanelRenderer.releaseHeadImages();
        PanelRenderer.icons = null;
        PanelRenderer.loadHeadImage(PanelRenderer.generals[selectedHero.roleId].headId);
        break screenSwitch;
      default:
        break;
      }
      return;
    // General list. Leaving empties and nulls generalList, so the info menu rebuilds it before
    // this screen can show again.
    case 40:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        cursorIndex = 0;
        PanelRenderer.scrollIndex = 0;
        selectedGeneral = null;
        generalList.removeAllElements();
        generalList = null;
        GameScreen.setState((short)32);
        break;
      case -4:
      case -2:
        cursorIndex = moveCursor(-2, generalList.size(), PanelRenderer.visibleRows, cursorIndex);
        selectedGeneral = (Soldier)generalList.elementAt(cursorIndex);
        PanelRenderer.releaseHeadImages();
        PanelRenderer.loadHeadImage(selectedGeneral.headId);
        break screenSwitch;
      case -3:
      case -1:
        cursorIndex = moveCursor(-1, generalList.size(), PanelRenderer.visibleRows, cursorIndex);
        selectedGeneral = (Soldier)generalList.elementAt(cursorIndex);
        PanelRenderer.releaseHeadImages();
        PanelRenderer.loadHeadImage(selectedGeneral.headId);
        break screenSwitch;
      default:
        break;
      }
      return;
    // City info list. Leaving drops cityList, and each cursor move recomputes the tax shown for
    // the new focus.
    case 41:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        focusCity = null;
        cityList.removeAllElements();
        cityList = null;
        cursorIndex = 0;
        PanelRenderer.scrollIndex = 0;
        GameScreen.setState((short)32);
        break;
      case -4:
      case -2:
        cursorIndex = moveCursor(-2, cityList.size(), PanelRenderer.visibleRows, cursorIndex);
        // index holds the cost shown for the focused city; points with frame -1 show 0.
        if ((focusCity = (CityMarker)cityList.elementAt(cursorIndex)).frame != -1) {
          focusCity.index = PanelRenderer.getCityTax(focusCity);
          break screenSwitch;
        }
        focusCity.index = 0;
        break screenSwitch;
      case -3:
      case -1:
        cursorIndex = moveCursor(-1, cityList.size(), PanelRenderer.visibleRows, cursorIndex);
        if ((focusCity = (CityMarker)cityList.elementAt(cursorIndex)).frame != -1) {
          focusCity.index = PanelRenderer.getCityTax(focusCity);
          break screenSwitch;
        }
        focusCity.index = 0;
        break screenSwitch;
      default:
        break;
      }
      return;
    // Save slot list with six slots. Confirm records the slot and resets frameCounter before
    // screen 45.
    case 42:
      switch (keyCode)
      {
      case -7:
        cursorIndex = 0;
        PanelRenderer.scrollIndex = 0;
        GameScreen.setState((short)33);
        break screenSwitch;
      case -6:
      case -5:
        MenuScreen.saveSlot = (byte)cursorIndex;
        GameScreen.frameCounter = 0;
        GameScreen.setState((short)45);
        break;
      case -4:
      case -2:
        cursorIndex = moveCursor(-2, 6, PanelRenderer.visibleRows, cursorIndex);
        break screenSwitch;
      case -3:
      case -1:
        cursorIndex = moveCursor(-1, 6, PanelRenderer.visibleRows, cursorIndex);
        break screenSwitch;
      default:
        break;
      }
      return;
    // Load slot list, also six slots.
    case 43:
      switch (keyCode)
      {
      case -7:
        cursorIndex = 0;
        PanelRenderer.scrollIndex = 0;
        GameScreen.setState((short)33);
        break screenSwitch;
      case -6:
      case -5:
        // Slots with slotTypes of -1 hold no save and cannot be loaded.
        if (PanelRenderer.slotLordIds[cursorIndex] != -1)
        {
          PanelRenderer.scrollIndex = 0;
          MenuScreen.saveSlot = (byte)cursorIndex;
          // The slot's mode is restored first because storyLord applies only in mode 1.
          if ((mode = PanelRenderer.slotModes[cursorIndex]) == 1) {
            storyLord = PanelRenderer.slotLordIds[cursorIndex];
          }
          // Calendar and map id are taken from the same slot; the map id goes into
          // GameScreen.mapIndex.
          gameYear = PanelRenderer.slotDates[MenuScreen.saveSlot][0];
          gameMonth = PanelRenderer.slotDates[MenuScreen.saveSlot][1];
          GameScreen.mapIndex = PanelRenderer.slotMapIds[MenuScreen.saveSlot];
          // loadingSave tells onStateChange to restore this slot instead of starting a new game.
          MenuScreen.loadingSave = true;
          GameScreen.setState((short)28);
        }
        break;
      case -4:
      case -2:
        cursorIndex = moveCursor(-2, 6, PanelRenderer.visibleRows, cursorIndex);
        break screenSwitch;
      case -3:
      case -1:
        cursorIndex = moveCursor(-1, 6, PanelRenderer.visibleRows, cursorIndex);
        break screenSwitch;
      default:
        break;
      }
      return;
    // Screens 45 and 47 are messages drawn over the slot list; any confirm or back key returns to
    // the save list, 42.
    case 45:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        GameScreen.setState((short)42);
        break;
      default:
        break;
      }
      return;
    case 47:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        GameScreen.setState((short)42);
        break;
      default:
        break;
      }
      return;
    case 48:
      handleKeyOwnCity(keyCode);
      return;
    case 49:
      handleKeyRivalCity(keyCode);
      return;
    // Buy list over cardDeck; confirm calls currentHero.buyItem, and the cursor moves over the six
    // offered cards.
    case 50:
      switch (keyCode)
      {
      case -7:
        cursorIndex = 0;
        GameScreen.setState((short)22);
        break screenSwitch;
      case -6:
      case -5:
        currentHero.buyItem();
        break;
      case -4:
      case -2:
        PanelRenderer.scrollOffset = 0;
        cursorIndex = moveCursor(-2, cardDeck.size(), PanelRenderer.visibleRows, cursorIndex);
        break screenSwitch;
      case -3:
      case -1:
        PanelRenderer.scrollOffset = 0;
        cursorIndex = moveCursor(-1, cardDeck.size(), PanelRenderer.visibleRows, cursorIndex);
        break screenSwitch;
      default:
        break;
      }
      return;
    // Sell list over currentHero.items; confirm calls sellItem.
    case 51:
      switch (keyCode)
      {
      case -7:
        cursorIndex = 0;
        GameScreen.setState((short)22);
        break screenSwitch;
      case -6:
      case -5:
        currentHero.sellItem();
        break;
      case -4:
      case -2:
        PanelRenderer.scrollOffset = 0;
        cursorIndex = moveCursor(-2, currentHero.items.size(), PanelRenderer.visibleRows, cursorIndex);
        break screenSwitch;
      case -3:
      case -1:
        PanelRenderer.scrollOffset = 0;
        cursorIndex = moveCursor(-1, currentHero.items.size(), PanelRenderer.visibleRows, cursorIndex);
        break screenSwitch;
      default:
        break;
      }
      return;
    case 52:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        GameScreen.setState((short)50);
        break;
      default:
        break;
      }
      return;
    // Returns to whichever screen was current before this message.
    case 53:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        GameScreen.setState(GameScreen.previousState);
        break;
      default:
        break;
      }
      return;
    // Result of a played card. For a computer piece, card 0 ends its turn, cards 4 and 7 go to 29
    // and any other rolls the die and walks. For the human piece, cards 4 and 7 go to 29, card 0
    // back to walking (20), card 2 to the face picker (79) and the listed others back to the card
    // list.
    case 54:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        if (!currentHero.isPlayer)
        {
          if (selectedCard.index != 0)
          {
            if (selectedCard.index != 7 && selectedCard.index != 4)
            {
              diceValue = PanelRenderer.randomInRange(1, 7);
              RichRole.diceRole.diceFace = diceValue;
              RichRole.diceRole.startMoving();
              RichRole.diceRole.setAction((short)0, (short)0);
              GameScreen.setState((short)72);
              break screenSwitch;
            }
            GameScreen.setState((short)29);
            break screenSwitch;
          }
          currentHero.finished = true;
          GameScreen.setState((short)20);
          break screenSwitch;
        }
        if (selectedCard.index != 4 && selectedCard.index != 7)
        {
          switch (selectedCard.index)
          {
          case 0:
            GameScreen.setState((short)20);
            break;
          case 1:
          case 3:
          case 5:
          case 6:
          case 8:
          case 9:
          case 10:
          case 11:
            GameScreen.setState((short)31);
            break;
          case 2:
            GameScreen.setState((short)79);
            break;
          default:
            break;
          }
          // Cursor and scroll are reset for whichever screen comes next.
          PanelRenderer.scrollIndex = 0;
          cursorIndex = 0;
          break;
        }
        GameScreen.setState((short)29);
        break screenSwitch;
      default:
        break;
      }
      return;
    // Confirm on a played card 0 or 1. Card 0 is spent and ends the turn; card 1 is spent, grants
    // extraTurn and rolls at once. Other cards leave this screen as it is.
    case 55:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        switch (selectedCard.index)
        {
        case 0:
          currentHero.items.removeElement(selectedCard);
          currentHero.finished = true;
          GameScreen.setState((short)20);
          break screenSwitch;
        case 1:
          currentHero.extraTurn = true;
          currentHero.items.removeElement(selectedCard);
          diceValue = PanelRenderer.randomInRange(1, 7);
          diceRolled = true;
          RichRole.diceRole.diceFace = diceValue;
          RichRole.diceRole.startMoving();
          RichRole.diceRole.setAction((short)0, (short)0);
          GameScreen.setState((short)72);
          return;
        default:
          return;
        }
      default:
        break;
      }
      return;
    case 56:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        PanelRenderer.scrollIndex = 0;
        cursorIndex = 0;
        GameScreen.setState((short)31);
        break;
      default:
        break;
      }
      return;
    // Recruit list, screen 57. Buying and the portrait update run only while recruitList holds
    // entries.
    case 57:
      switch (keyCode)
      {
      case -7:
        cursorIndex = 0;
        PanelRenderer.scrollIndex = 0;
        GameScreen.setState((short)23);
        break screenSwitch;
      case -6:
      case -5:
        if (recruitList.size() > 0) {
          currentHero.buyCard();
        }
        break;
      case -4:
      case -2:
        cursorIndex = moveCursor(-2, recruitList.size(), PanelRenderer.visibleRows, cursorIndex);
        if (recruitList.size() > 0) {
          selectedGeneral = (Soldier)recruitList.elementAt(cursorIndex);
          PanelRenderer.releaseHeadImages();
          PanelRenderer.loadHeadImage(selectedGeneral.headId);
          break screenSwitch;
        }
        break;
      case -3:
      case -1:
        cursorIndex = moveCursor(-1, recruitList.size(), PanelRenderer.visibleRows, cursorIndex);
        if (recruitList.size() > 0) {
          selectedGeneral = (Soldier)recruitList.elementAt(cursorIndex);
          PanelRenderer.releaseHeadImages();
          PanelRenderer.loadHeadImage(selectedGeneral.headId);
          break screenSwitch;
        }
        break;
      default:
        break;
      }
      return;
    case 58:
      handleKeyRoster(keyCode);
      return;
    case 59:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        GameScreen.setState((short)57);
        break;
      default:
        break;
      }
      return;
    case 60:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        GameScreen.setState((short)27);
        break;
      default:
        break;
      }
      return;
    // Confirming this message sets hasRecruited, so the village's recruit row shows screen 73
    // until the village is left.
    case 61:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        currentHero.hasRecruited = true;
        cursorIndex = 0;
        PanelRenderer.scrollIndex = 0;
        GameScreen.setState((short)23);
        break;
      default:
        break;
      }
      return;
    case 62:
      handleKeyTroopPicks(keyCode);
      return;
    case 63:
      handleKeyBench(keyCode);
      return;
    case 64:
      handleKeyPickLimit(keyCode);
      return;
    case 65:
      handleKeyHireFailed(keyCode);
      return;
    case 66:
      handleKeyEndList(keyCode);
      return;
    case 67:
      handleKeyHireConfirm(keyCode);
      return;
    case 68:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        GameScreen.setState((short)63);
        break;
      default:
        break;
      }
      return;
    case 69:
      handleKeyClearList(keyCode);
      return;
    case 70:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        GameScreen.setState((short)71);
        break;
      default:
        break;
      }
      return;
    case 71:
      handleKeyCancelMove(keyCode);
      return;
    case 73:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        GameScreen.setState((short)23);
        break;
      default:
        break;
      }
      return;
    case 74:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        GameScreen.setState((short)107);
        break;
      default:
        break;
      }
      return;
    case 75:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        GameScreen.setState((short)29);
        break;
      default:
        break;
      }
      return;
    case 76:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        GameScreen.setState((short)29);
        break;
      default:
        break;
      }
      return;
    // Besides returning to 29, it asks renderMap to redraw the map.
    case 77:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        GameScreen.setState((short)29);
        needsRefresh = true;
        break;
      default:
        break;
      }
      return;
    case 78:
      handleKeyUse(keyCode);
      return;
    // Face picker for card 2: six faces with wrap-around.
    case 79:
      switch (keyCode)
      {
      case -7:
        cursorIndex = 0;
        PanelRenderer.scrollIndex = 0;
        GameScreen.setState((short)31);
        break screenSwitch;
      case -6:
      case -5:
        // Cursor 0 to 5 becomes faces 1 to 6; the card is spent and the walk starts as after a
        // normal roll.
        diceValue = cursorIndex + 1;
        diceRolled = true;
        RichRole.diceRole.diceFace = diceValue;
        RichRole.diceRole.startMoving();
        RichRole.diceRole.setAction((short)0, (short)0);
        currentHero.items.removeElement(selectedCard);
        GameScreen.setState((short)72);
        break;
      case -4:
      case -2:
        cursorIndex = (short)(++cursorIndex % 6);
        break screenSwitch;
      case -3:
      case -1:
        // Adding 5 modulo 6 steps back one, so 0 becomes 5.
        cursorIndex = (short)((cursorIndex += 5) % 6);
        break screenSwitch;
      default:
        break;
      }
      return;
    case 80:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        GameScreen.setState((short)31);
        break;
      default:
        break;
      }
      return;
    case 82:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        // The upgrade pays palaceStipend in gold; the turn continues unless it has already
        // finished.
        currentHero.gold += currentHero.palaceStipend;
        if (!currentHero.finished) {
          GameScreen.setState((short)20);
        } else {
          GameScreen.setState((short)29);
        }
        // The upgrade is recorded whichever screen comes next.
        currentHero.upgraded = true;
        break;
      default:
        break;
      }
      return;
    case 83:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        GameScreen.setState((short)58);
        break;
      default:
        break;
      }
      return;
    // Story intro: past stage 9 it plays sound 0 and shows the final screen 143, otherwise sound 1
    // and screen 142.
    case 86:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        if (GameScreen.stageIndex > 9) {
          playMusic(0, -1);
          GameScreen.setState((short)143);
          break screenSwitch;
        }
        playMusic(1, -1);
        GameScreen.setState((short)142);
        break;
      default:
        break;
      }
      return;
    // Returns to the HUD with the first button highlighted.
    case 87:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        cursorIndex = 0;
        menuIndex = 0;
        GameScreen.setState((short)27);
        break;
      default:
        break;
      }
      return;
    // Settings: row 0 turns music on and row 1 off, choosing the setting already in force changes
    // nothing, and either choice returns to the system menu.
    case 89:
      switch (keyCode)
      {
      case -7:
        GameScreen.setState((short)33);
        break;
      case -6:
      case -5:
        if (cursorIndex == 0) {
          if (!musicEnabled) {
            musicEnabled = true;
            GameScreen.worldRenderer.playMusic(1, -1);
          }
        } else if (cursorIndex == 1 && musicEnabled) {
          musicEnabled = false;
          stopAllPlayers();
        }
        GameScreen.setState((short)33);
        break screenSwitch;
      case -4:
      case -2:
        cursorIndex = (short)(++cursorIndex % 2);
        break screenSwitch;
      case -3:
      case -1:
        cursorIndex = (short)(++cursorIndex % 2);
        break screenSwitch;
      default:
        break;
      }
      return;
    case 92:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        GameScreen.setState((short)31);
        break;
      default:
        break;
      }
      return;
    // The blessing flag is cleared before the point's action runs, so the action runs once per
    // blessing.
    case 93:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        if (currentHero.hasBlessing) {
          currentHero.hasBlessing = false;
          currentHero.performTurnAction(currentHero.currentNode);
        }
        break;
      default:
        break;
      }
      return;
    // -7 declines and returns to screen 49; confirm spends the card and shows its result on screen
    // 54.
    case 94:
      switch (keyCode)
      {
      case -7:
        GameScreen.setState((short)49);
        break screenSwitch;
      case -6:
      case -5:
        currentHero.items.removeElement(selectedCard);
        GameScreen.setState((short)54);
        break;
      default:
        break;
      }
      return;
    // -7 declines and finishes the turn. Confirm pays the point's tax to the first member, then
    // that member applies selectedCard against selectedHero.
    case 95:
      switch (keyCode)
      {
      case -7:
        currentHero.finished = true;
        GameScreen.setState((short)20);
        break screenSwitch;
      case -6:
      case -5:
        {
          // The tax goes to members[0], not to the point's owner.
          RichRole firstRole = (RichRole)members.elementAt(0);
          currentHero.tollAmount = PanelRenderer.getCityTax(currentHero.currentNode);
          // When gold does not exceed the tax, all of it goes over instead: with 300 gold and a
          // 500 tax, the first member gains 300 and the hero is left with 0.
          if (currentHero.gold > currentHero.tollAmount) {
            currentHero.gold -= currentHero.tollAmount;
            firstRole.gold += currentHero.tollAmount;
          } else {
            firstRole.gold += currentHero.gold;
            currentHero.gold = 0;
          }
          if (currentHero.gold <= 0) {
            currentHero.gold = 0;
          }
          firstRole.applyItem(selectedCard, null, selectedHero);
          break;
        }
      default:
        break;
      }
      return;
    case 96:
    case 133:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        GameScreen.setState((short)29);
        break;
      default:
        break;
      }
      return;
    case 97:
      handleKeyVictory(keyCode);
      return;
    case 98:
      handleKeyScroll(keyCode);
      return;
    case 99:
      handleKeyDefeat(keyCode);
      return;
    case 100:
      handleKeyReset(keyCode);
      return;
    case 101:
      handleKeyBuyCity(keyCode);
      return;
    case 102:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        // A hero short of the tax hands over all its gold, then loses one general if it holds more
        // than its lord, or retires.
        if (currentHero.gold < currentHero.tollAmount)
        {
          RichRole.targetRole.gold += currentHero.gold;
          currentHero.gold = 0;
          if (currentHero.handCards.size() > 1)
          {
            Soldier lost;
            // The index starts at 1 so the lord at hand index 0 is never taken.
            lostGeneral = lost = (Soldier)currentHero.handCards.elementAt(PanelRenderer.randomInRange(1, currentHero.handCards.size()));
            // ownerId 7, location 100 and alive false put the general back in the pool that
            // buildRecruitList draws from.
            lost.ownerId = 7;
            lost.location = 100;
            lost.alive = false;
            currentHero.handCards.removeElement(lost);
            // Not an encounter's loss: the key on 135 ends the turn.
            battleMode = -1;
            GameScreen.setState((short)135);
          }
          else
          {
            retireMember(currentHero);
          }
        }
        else
        {
          // Otherwise the exact tax moves to targetRole, with the hero's gold floored at 0.
          currentHero.gold -= currentHero.tollAmount;
          RichRole.targetRole.gold += currentHero.tollAmount;
          if (currentHero.gold <= 0) {
            currentHero.gold = 0;
          }
          GameScreen.setState((short)29);
        }
        // Battle flags and selections are reset on either path.
        clearSelection();
        break;
      default:
        break;
      }
      return;
    case 103:
      handleKeySquadPick(keyCode);
      return;
    case 104:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        GameScreen.setState((short)49);
        break;
      default:
        break;
      }
      return;
    // Troop transfer between the hero and the city it stands on, screen 106: -4 sends 100, -1
    // sends 10, -3 takes 100 back and -2 takes 10 back. -7 recomputes the city's production and
    // returns to screen 48.
    case 106:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        cursorIndex = 0;
        currentHero.currentNode.cityInfo.production = PanelRenderer.getCityProduction(currentHero.currentNode);
        GameScreen.setState((short)48);
        break;
      case -4:
        if (currentHero.troops > 0)
        {
          if (currentHero.troops < 100) {
            // Under 100 troops the whole remainder is sent, since troops % 100 equals troops here.
            currentHero.currentNode.cityInfo.garrison += currentHero.troops % 100;
            currentHero.troops = 0;
          } else {
            currentHero.currentNode.cityInfo.garrison += 100;
            currentHero.troops -= 100;
          }
          if (currentHero.troops <= 0) {
            currentHero.troops = 0;
          }
          if (currentHero.currentNode.cityInfo.garrison > currentHero.currentNode.cityInfo.maxGarrison) {
            currentHero.currentNode.cityInfo.garrison = currentHero.currentNode.cityInfo.maxGarrison;
          }
          // Total troops are conserved as transferTotal. When the garrison hits maxGarrison, the
          // excess moves back into troops. Example: transferTotal 5000, maxGarrison 2000, troops
          // 3050, garrison 1950. After one press the garrison is capped at 2000 and troops rise
          // from 2950 to 3000.
          if (currentHero.troops < transferTotal - currentHero.currentNode.cityInfo.maxGarrison) {
            currentHero.troops = transferTotal - currentHero.currentNode.cityInfo.maxGarrison;
            break screenSwitch;
          }
        }
        break;
      case -3:
        // Takes 100 back from the garrison, with the garrison floored at 0 and troops capped at
        // transferTotal.
        currentHero.currentNode.cityInfo.garrison -= 100;
        currentHero.troops += 100;
        if (currentHero.currentNode.cityInfo.garrison <= 0) {
          currentHero.currentNode.cityInfo.garrison = 0;
        }
        if (currentHero.troops > transferTotal) {
          currentHero.troops = transferTotal;
          break screenSwitch;
        }
        break;
      case -2:
        // The garrison is floored at 0 but troops still rise by 10 before the cap. With
        // transferTotal 100, garrison 5 and troops 95, one press leaves garrison 0 and troops 100.
        currentHero.currentNode.cityInfo.garrison -= 10;
        currentHero.troops += 10;
        if (currentHero.currentNode.cityInfo.garrison < 0) {
          currentHero.currentNode.cityInfo.garrison = 0;
        }
        if (currentHero.troops > transferTotal) {
          currentHero.troops = transferTotal;
          break screenSwitch;
        }
        break;
      case -1:
        if (currentHero.troops > 0)
        {
          // Sends at most the troops on hand: with 7 troops, 7 go to the garrison and troops fall
          // to 0.
          currentHero.currentNode.cityInfo.garrison += currentHero.troops < 10 ? currentHero.troops : 10;
          currentHero.troops -= 10;
          if (currentHero.troops <= 0) {
            currentHero.troops = 0;
          }
          if (currentHero.currentNode.cityInfo.garrison > currentHero.currentNode.cityInfo.maxGarrison) {
            currentHero.currentNode.cityInfo.garrison = currentHero.currentNode.cityInfo.maxGarrison;
          }
          if (currentHero.troops < transferTotal - currentHero.currentNode.cityInfo.maxGarrison) {
            currentHero.troops = transferTotal - currentHero.currentNode.cityInfo.maxGarrison;
            break screenSwitch;
          }
        }
        break;
      default:
        break;
      }
      return;
    case 107:
      handleKeyArrange(keyCode);
      return;
    case 108:
      handleKeyChooseGeneral2(keyCode);
      return;
    case 109:
      handleKeyChooseGeneral3(keyCode);
      return;
    // Abandon city, screen 110, reached when leaving a city with no first general. Confirm gives
    // up ownership, moves the garrison into troops and goes to 29; -7 returns to 48.
    case 110:
      switch (keyCode)
      {
      case -7:
        GameScreen.setState((short)48);
        break screenSwitch;
      case -6:
      case -5:
        if (currentHero.ownedCities != null) {
          currentHero.ownedCities.removeElement(currentHero.currentNode);
          // Abandoning marks the city ownerless (7); its garrison moves to the hero's troops.
          currentHero.currentNode.cityInfo.ownerId = 7;
        }
        currentHero.recalcTotals();
        currentHero.troops += currentHero.currentNode.cityInfo.garrison;
        currentHero.currentNode.cityInfo.garrison = 0;
        GameScreen.setState((short)29);
        break;
      default:
        break;
      }
      return;
    // Confirm on screen 111 releases the city's stationed generals and adds its garrison to the
    // hero's troops before returning to the HUD.
    case 111:
      switch (keyCode)
      {
      case -7:
        GameScreen.setState((short)48);
        break screenSwitch;
      case -6:
      case -5:
        // location -1 marks each stationed general as no longer placed in a city.
        if (currentHero.currentNode.cityInfo.general1 != -1) {
          PanelRenderer.generals[currentHero.currentNode.cityInfo.general1].location = -1;
        }
        if (currentHero.currentNode.cityInfo.general2 != -1) {
          PanelRenderer.generals[currentHero.currentNode.cityInfo.general2].location = -1;
        }
        if (currentHero.currentNode.cityInfo.general3 != -1) {
          PanelRenderer.generals[currentHero.currentNode.cityInfo.general3].location = -1;
        }
        // A hand holds at most nine generals; each check is repeated because the hand can fill
        // between adds. Empty slots (-1) add nothing.
        if (currentHero.currentNode.cityInfo.general1 != -1 && currentHero.handCards.size() < 9) {
          if (currentHero.spareCards == null) {
            currentHero.spareCards = new Vector();
          }
          currentHero.spareCards.addElement(PanelRenderer.generals[currentHero.currentNode.cityInfo.general1]);
        }
        if (currentHero.currentNode.cityInfo.general2 != -1 && currentHero.handCards.size() < 9) {
          if (currentHero.spareCards == null) {
            currentHero.spareCards = new Vector();
          }
          currentHero.spareCards.addElement(PanelRenderer.generals[currentHero.currentNode.cityInfo.general2]);
        }
        if (currentHero.currentNode.cityInfo.general3 != -1 && currentHero.handCards.size() < 9) {
          if (currentHero.spareCards == null) {
            currentHero.spareCards = new Vector();
          }
          currentHero.spareCards.addElement(PanelRenderer.generals[currentHero.currentNode.cityInfo.general3]);
        }
        currentHero.troops += currentHero.currentNode.cityInfo.garrison;
        GameScreen.setState((short)27);
        break;
      default:
        break;
      }
      return;
    case 112:
      handleKeyStationGeneral1(keyCode);
      return;
    case 113:
      handleKeyStationGeneral2(keyCode);
      return;
    case 114:
      handleKeyStationGeneral3(keyCode);
      return;
    case 115:
      handleKeyConfirmSquad(keyCode);
      return;
    // Plays sound 3 and goes to screen 105, which renderMap turns straight into screen 48.
    case 116:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        playMusic(3, -1);
        GameScreen.setState((short)105);
        break;
      default:
        break;
      }
      return;
    case 117:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        GameScreen.setState((short)103);
        break;
      default:
        break;
      }
      return;
    // Battle result, screen 118. An encounter (battleMode 0) shows 126 between two computer pieces
    // and 125 otherwise. A city attack (1) shows 127 with a doubled tax when the attacker lost, or
    // 132 when it won; either way the city's wealth drops by the garrison's power and the target's
    // totals are recalculated.
    case 118:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        if (battleMode == 0) {
          if (!RichRole.targetRole.isPlayer && !currentHero.isPlayer) {
            GameScreen.setState((short)126);
          } else {
            GameScreen.setState((short)125);
          }
        } else if (battleMode == 1) {
          if (!currentHero.wonBattle) {
            // The fee is twice the tax, capped at the hero's gold: a tax of 300 gives 600, and
            // with 450 gold the fee becomes 450.
            currentHero.tollAmount = PanelRenderer.getCityTax(currentHero.currentNode) << 1;
            if (currentHero.gold <= currentHero.tollAmount) {
              currentHero.tollAmount = currentHero.gold;
            }
            GameScreen.setState((short)127);
          } else {
            GameScreen.setState((short)132);
          }
          currentHero.currentNode.cityInfo.wealth -= PanelRenderer.getGarrisonPower(currentHero.currentNode, RichRole.targetRole);
          RichRole.targetRole.recalcTotals();
        }
        // Every confirm here restores sound 1.
        playMusic(1, -1);
        break;
      default:
        break;
      }
      return;
    case 119:
      handleKeyRemove(keyCode);
      return;
    case 121:
      handleKeyEncounter(keyCode);
      return;
    case 122:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        GameScreen.setState((short)49);
        break;
      default:
        break;
      }
      return;
    case 123:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        playMusic(1, -1);
        GameScreen.setState((short)29);
        break;
      default:
        break;
      }
      return;
    case 124:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        GameScreen.setState((short)29);
        break;
      default:
        break;
      }
      return;
    // Screens 125 and 126 differ only in their message; both settle the fee through settleBattle.
    case 125:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        settleBattle();
        break;
      default:
        break;
      }
      return;
    case 126:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        settleBattle();
        break;
      default:
        break;
      }
      return;
    // Fee after a lost city attack. Full payment moves tollAmount to targetRole; otherwise all
    // gold goes over and a non-lord general is lost, or the hero retires when only its lord is
    // left.
    case 127:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        // The check compares against the full doubled cost, while the amount paid is
        // tollAmount, which may have been capped.
        if (currentHero.gold >= PanelRenderer.getCityTax(currentHero.currentNode) << 1)
        {
          currentHero.gold -= currentHero.tollAmount;
          RichRole.targetRole.gold += currentHero.tollAmount;
          if (currentHero.gold <= 0) {
            currentHero.gold = 0;
          }
          GameScreen.setState((short)29);
        }
        else if (currentHero.handCards.size() > 1)
        {
          RichRole.targetRole.gold += currentHero.gold;
          currentHero.gold = 0;
          Soldier lost;
          lostGeneral = lost = (Soldier)currentHero.handCards.elementAt(PanelRenderer.randomInRange(1, currentHero.handCards.size()));
          lost.ownerId = 7;
          lost.location = 100;
          lost.alive = false;
          currentHero.handCards.removeElement(lost);
          GameScreen.setState((short)135);
        }
        else
        {
          retireMember(currentHero);
        }
        // The same resets as clearSelection, done inline, run after every branch.
        if (currentHero.selectedCards != null) {
          currentHero.selectedCards.removeAllElements();
          currentHero.selectedCards = null;
        }
        if (selectionList != null) {
          selectionList.removeAllElements();
          selectionList = null;
        }
        BattleController.showingDamage = false;
        BattleController.finishing = false;
        BattleController.introDone = false;
        BattleController.approachDone = false;
        BattleController.round = 0;
        RichRole.targetRole.wonBattle = false;
        currentHero.wonBattle = false;
        currentHero.damageTaken = 0;
        RichRole.targetRole.damageTaken = 0;
        break;
      default:
        break;
      }
      return;
    case 128:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        playMusic(1, -1);
        GameScreen.setState((short)29);
        break;
      default:
        break;
      }
      return;
    case 129:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        GameScreen.setState((short)130);
        break;
      default:
        break;
      }
      return;
    case 130:
      handleKeyGather(keyCode);
      return;
    case 131:
      handleKeyYearEndList(keyCode);
      return;
    case 132:
      handleKeyCityAttackWon(keyCode);
      return;
    case 134:
      handleKeyRivalEliminated(keyCode);
      return;
    case 135:
      handleKeyGeneralLost(keyCode);
      return;
    case 136:
      switch (keyCode)
      {
      case -7:
      case -6:
      case -5:
        GameScreen.setState((short)29);
        break;
      default:
        break;
      }
      return;
    case 142:
      handleKeyBack(keyCode);
      return;
    case 143:
      handleKeyFinalVictory(keyCode);
      return;
    case 145:
      handleKeyCancel(keyCode);
      break;
    default:
      break;
    }
  }

  /**
   * Screen 145 reports that no general can be stationed; any confirm returns to the city screen,
   * 48.
   */
  private static void handleKeyCancel(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
    case -6:
    case -5:
      GameScreen.setState((short)48);
      break;
    default:
      break;
    }
  }

  /**
   * Leaves the final victory screen for screen 14.
   */
  private static void handleKeyFinalVictory(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
    case -6:
    case -5:
      GameScreen.setState((short)14);
      break;
    default:
      break;
    }
  }

  /**
   * Leaves screen 142 for the HUD.
   */
  private static void handleKeyBack(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
    case -6:
    case -5:
      GameScreen.setState((short)27);
      break;
    default:
      break;
    }
  }

  /**
   * Defeat screen, 99: clears battle state, drops retired members and goes to screen 14.
   */
  private void handleKeyDefeat(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
    case -6:
    case -5:
      clearSelection();
      for (int i = 0; i < members.size(); i++) {
        RichRole hero;
        if ((hero = (RichRole)members.elementAt(i)).retired) {
          members.removeElement(hero);
        }
      }
      GameScreen.setState((short)14);
      break;
    default:
      break;
    }
  }

  /**
   * After a general is lost, an encounter resumes the point's turn action while any other case
   * goes to 29; selections are cleared first on both paths.
   */
  private void handleKeyGeneralLost(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
    case -6:
    case -5:
      if (battleMode == 0) {
        clearSelection();
        currentHero.performTurnAction(currentHero.currentNode);
        return;
      }
      clearSelection();
      GameScreen.setState((short)29);
      break;
    default:
      break;
    }
  }

  /**
   * Map scroll view, screen 98. Direction keys move the camera 20 pixels, clamped so the 240 by
   * 320 view stays inside the map: with pixelWidth 600, x stops at 360. The key is also stored so
   * updateScroll repeats it while held.
   */
  private void handleKeyScroll(int keyCode)
  {
    actionPending = true;
    pendingAction = (byte)keyCode;
    switch (keyCode)
    {
    case -7:
    case -6:
    case -5:
      // Leaving puts back the camera saved on entry and clears the saved copy.
      RichRole.cameraOffsetX = savedX;
      RichRole.cameraOffsetY = savedY;
      savedX = 0;
      savedY = 0;
      cursorIndex = 0;
      PanelRenderer.scrollIndex = 0;
      GameScreen.setState((short)32);
      break;
    case -4:
      if ((RichRole.cameraOffsetX += 20) > renderer.map.pixelWidth - 240) {
        RichRole.cameraOffsetX = (short)(renderer.map.pixelWidth - 240);
        return;
      }
      break;
    case -3:
      if ((RichRole.cameraOffsetX -= 20) < 0) {
        RichRole.cameraOffsetX = 0;
        return;
      }
      break;
    case -2:
      if ((RichRole.cameraOffsetY += 20) > renderer.map.pixelHeight - 320) {
        RichRole.cameraOffsetY = (short)(renderer.map.pixelHeight - 320);
        return;
      }
      break;
    case -1:
      if ((RichRole.cameraOffsetY -= 20) < 0) {
        RichRole.cameraOffsetY = 0;
        return;
      }
      break;
    default:
      break;
    }
  }

  private static void handleKeyUse(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
    case -6:
    case -5:
      GameScreen.setState((short)29);
      break;
    default:
      break;
    }
  }

  /**
   * Shown when a piece retires. Before returning to screen 29 it checks the win condition for the
   * current mode.
   */
  private void handleKeyRivalEliminated(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
    case -6:
    case -5:
      RichRole role = null;
      // find the player's role
      for (int i = 0; i < members.size() && !(role = (RichRole)members.elementAt(i)).isPlayer; i++) {}
      // Story mode checks the stage goal for the human role found above.
      if (mode == 1) {
        if (isStageGoalMet(role, GameScreen.stageIndex)) {
          GameScreen.setState((short)97);
          return;
        }
      } else if (mode == 0 && isFreeModeOver(PanelRenderer.victoryCondition)) {
        if (GameScreen.state != 99) {
          GameScreen.setState((short)97);
        }
        return;
      }
      clearSelection();
      for (int i = 0; i < members.size(); i++) {
        RichRole hero;
        if ((hero = (RichRole)members.elementAt(i)).retired) {
          members.removeElement(hero);
        }
      }
      GameScreen.setState((short)29);
      break;
    default:
      break;
    }
  }

  /**
   * Story mode advances to the next stage and rebuilds the game through screen 28; free mode
   * leaves for 14.
   */
  private static void handleKeyVictory(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
    case -6:
    case -5:
      if (mode == 1) {
        GameScreen.stageIndex++;
        GameScreen.setState((short)28);
        return;
      }
      GameScreen.setState((short)14);
      break;
    default:
      break;
    }
  }

  /**
   * After a won city attack, resets selections and battle state as clearSelection does, then goes
   * to 29.
   */
  private static void handleKeyCityAttackWon(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
    case -6:
    case -5:
      if (currentHero.selectedCards != null) {
        currentHero.selectedCards.removeAllElements();
        currentHero.selectedCards = null;
      }
      if (selectionList != null) {
        selectionList.removeAllElements();
        selectionList = null;
      }
      BattleController.showingDamage = false;
      BattleController.finishing = false;
      BattleController.introDone = false;
      BattleController.approachDone = false;
      BattleController.round = 0;
      RichRole.targetRole.wonBattle = false;
      currentHero.wonBattle = false;
      currentHero.damageTaken = 0;
      RichRole.targetRole.damageTaken = 0;
      GameScreen.setState((short)29);
      break;
    default:
      break;
    }
  }

  /**
   * Year-end list over members. Each step loads the head of the member's lord general without
   * releasing the earlier portraits.
   */
  private void handleKeyYearEndList(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
    case -6:
    case -5:
      cursorIndex = 0;
      playMusic(1, -1);
      GameScreen.setState((short)29);
      break;
    case -4:
    case -2:
      cursorIndex = (short)(++cursorIndex % members.size());
      selectedHero = (RichRole)members.elementAt(cursorIndex);
      PanelRenderer.loadHeadImage(PanelRenderer.generals[selectedHero.roleId].headId);
      return;
    case -3:
    case -1:
      cursorIndex = (short)((cursorIndex += members.size() - 1) % members.size());
      selectedHero = (RichRole)members.elementAt(cursorIndex);
      PanelRenderer.loadHeadImage(PanelRenderer.generals[selectedHero.roleId].headId);
      return;
    default:
      break;
    }
  }

  /**
   * Year-end gathering: every member's income is added to its gold and reset to 0, then the list
   * opens on the first member.
   */
  private static void handleKeyGather(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
    case -6:
    case -5:
      cursorIndex = 0;
      selectedHero = (RichRole)members.elementAt(cursorIndex);
      for (int i = 0; i < members.size(); i++) {
        RichRole hero = (RichRole)members.elementAt(i);
        hero.gold += hero.income;
        hero.income = 0;
      }
      GameScreen.setState((short)131);
      break;
    default:
      break;
    }
  }

  /**
   * Starts an encounter: both sides get empty selectedCards, the hand is unmarked and the pick
   * screen 103 opens at its first row.
   */
  private static void handleKeyEncounter(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
    case -6:
    case -5:
      if (currentHero.selectedCards == null) {
        currentHero.selectedCards = new Vector();
      } else {
        currentHero.selectedCards.removeAllElements();
      }
      if (RichRole.targetRole.selectedCards == null) {
        RichRole.targetRole.selectedCards = new Vector();
      } else {
        RichRole.targetRole.selectedCards.removeAllElements();
      }
      cursorIndex = 0;
      chooseIndex = 0;
      for (int i = 0; i < currentHero.handCards.size(); i++) {
        ((Soldier)currentHero.handCards.elementAt(i)).selected = false;
      }
      GameScreen.setState((short)103);
      break;
    default:
      break;
    }
  }

  /**
   * Applies selectedCard by index once its message is confirmed; afterward the card is removed
   * from the hero's items and the map is redrawn.
   */
  private static void handleKeyCardUse(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
    case -6:
    case -5:
      switch (selectedCard.index)
      {
      case 0:
        GameScreen.setState((short)29);
        break;
      // Card 1 grants an extra turn and rolls at once; card 2 rolls the same way without the extra
      // turn.
      case 1:
        currentHero.extraTurn = true;
        diceValue = PanelRenderer.randomInRange(1, 7);
        diceRolled = true;
        RichRole.diceRole.diceFace = diceValue;
        RichRole.diceRole.startMoving();
        RichRole.diceRole.setAction((short)0, (short)0);
        GameScreen.setState((short)72);
        break;
      case 2:
        diceValue = PanelRenderer.randomInRange(1, 7);
        diceRolled = true;
        RichRole.diceRole.diceFace = diceValue;
        RichRole.diceRole.startMoving();
        RichRole.diceRole.setAction((short)0, (short)0);
        GameScreen.setState((short)72);
        break;
      case 3:
        // Card 3 adds a random sum of gold.
        currentHero.gold += PanelRenderer.randomInRange(0, 5000);
        GameScreen.setState((short)29);
        break;
      case 4:
        GameScreen.setState((short)29);
        break;
      case 5:
        {
          // Targets a random city the hero owns, so ownedCities must be non-empty.
          int pick = PanelRenderer.randomInRange(0, currentHero.ownedCities.size());
          CityMarker city;
          (city = (CityMarker)currentHero.ownedCities.elementAt(pick)).cityInfo.wealth += 2 * PanelRenderer.getCityWorth(city);
          GameScreen.setState((short)29);
          break;
        }
      case 6:
        {
          int pick = PanelRenderer.randomInRange(0, currentHero.ownedCities.size());
          CityMarker city;
          (city = (CityMarker)currentHero.ownedCities.elementAt(pick)).cityInfo.garrison += PanelRenderer.randomInRange(500, 2000);
          if (city.cityInfo.garrison > city.cityInfo.maxGarrison) {
            city.cityInfo.garrison = city.cityInfo.maxGarrison;
          }
          GameScreen.setState((short)29);
          break;
        }
      case 7:
        GameScreen.setState((short)29);
        break;
      case 8:
        // Card 8 blesses the piece returned by pickRandomAvailablePlayer; no screen change follows
        // here.
        PanelRenderer.pickRandomAvailablePlayer().hasBlessing = true;
        break;
      case 9:
        {
          // Card 9 moves a random sum from the piece returned by pickRandomAvailablePlayer to the
          // hero, flooring the hero's gold at 0.
          int amount = PanelRenderer.randomInRange(500, 2000);
          currentHero.gold += amount;
          PanelRenderer.pickRandomAvailablePlayer().gold -= amount;
          if (currentHero.gold <= 0) {
            currentHero.gold = 0;
          }
          break;
        }
      // Cards 10 and 11 strike a random map point whose owner is not the hero: 10 cuts its wealth
      // and 11 cuts its garrison, floored at 0.
      case 10:
        {
          CityMarker city;
          // pick a random point not owned by the current player
          while ((city = renderer.map.spawns[PanelRenderer.randomInRange(0, renderer.map.spawns.length)]).cityInfo.ownerId == currentHero.roleId) {}
          city.cityInfo.wealth -= PanelRenderer.randomInRange(500, 2000);
          break;
        }
      case 11:
        {
          CityMarker city;
          // pick a random point not owned by the current player
          while ((city = renderer.map.spawns[PanelRenderer.randomInRange(0, renderer.map.spawns.length)]).cityInfo.ownerId == currentHero.roleId) {}
          city.cityInfo.garrison -= PanelRenderer.randomInRange(500, 2000);
          if (city.cityInfo.garrison < 0) {
            city.cityInfo.garrison = 0;
          }
          break;
        }
      default:
        break;
      }
      currentHero.items.removeElement(selectedCard);
      needsRefresh = true;
      break;
    default:
      break;
    }
  }

  /**
   * Confirm on screen 115, the pick limit message: unmarks the list and empties both sides' picks
   * so the choice starts over on 103.
   */
  private static void handleKeyConfirmSquad(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
    case -6:
    case -5:
      for (int i = 0; i < selectionList.size(); i++) {
        ((Soldier)selectionList.elementAt(i)).selected = false;
      }
      if (currentHero.selectedCards == null) {
        currentHero.selectedCards = new Vector();
      } else {
        currentHero.selectedCards.removeAllElements();
      }
      if (RichRole.targetRole.selectedCards == null) {
        RichRole.targetRole.selectedCards = new Vector();
      } else {
        RichRole.targetRole.selectedCards.removeAllElements();
      }
      GameScreen.setState((short)103);
      needsRefresh = true;
      break;
    default:
      break;
    }
  }

  private static void handleKeyRemove(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
    case -6:
    case -5:
      for (int i = 0; i < currentHero.selectedCards.size(); i++) {
        Soldier general = (Soldier)currentHero.selectedCards.elementAt(i);
        if (general.xp > general.level * 500) {
          break;
        }
        currentHero.selectedCards.removeElement(general);
      }
      currentHero.selectedCards = null;
      GameScreen.setState((short)27);
      break;
    default:
      break;
    }
  }

  /**
   * Pick screen 103 for a battle. The human side toggles up to three generals, and the row after
   * the last entry confirms.
   */
  private static void handleKeySquadPick(int keyCode)
  {
    switch (keyCode)
    {
    // -7 cancels: marks and picks are cleared and the screen before the battle returns, 49 for a
    // city attack or 121 for an encounter.
    case -7:
      for (int i = 0; i < selectionList.size(); i++) {
        ((Soldier)selectionList.elementAt(i)).selected = false;
      }
      if (currentHero.selectedCards == null) {
        currentHero.selectedCards = new Vector();
      } else {
        currentHero.selectedCards.removeAllElements();
      }
      if (RichRole.targetRole.selectedCards == null) {
        RichRole.targetRole.selectedCards = new Vector();
      } else {
        RichRole.targetRole.selectedCards.removeAllElements();
      }
      if (battleMode == 1) {
        GameScreen.setState((short)49);
      } else if (battleMode == 0) {
        GameScreen.setState((short)121);
      }
      PanelRenderer.scrollIndex = 0;
      return;
    case -6:
    case -5:
      {
        // The confirm row fills the other side's picks, pads both sides to three and takes their
        // powers before screen 116.
        if (chooseIndex == selectionList.size())
        {
          if (currentHero.selectedCards == null) {
            currentHero.selectedCards = new Vector();
          }
          if (battleMode == 1)
          {
            // A city's defenders follow its slots in order and stop at the first empty slot.
            if (currentHero.currentNode.cityInfo.general1 != -1) {
              RichRole.targetRole.selectedCards.addElement(PanelRenderer.generals[currentHero.currentNode.cityInfo.general1]);
              if (currentHero.currentNode.cityInfo.general2 != -1) {
                RichRole.targetRole.selectedCards.addElement(PanelRenderer.generals[currentHero.currentNode.cityInfo.general2]);
                if (currentHero.currentNode.cityInfo.general3 != -1) {
                  RichRole.targetRole.selectedCards.addElement(PanelRenderer.generals[currentHero.currentNode.cityInfo.general3]);
                }
              }
            }
            // General 191 fills every missing place on a side with fewer than three picks.
            while (RichRole.targetRole.selectedCards.size() < 3) {
              RichRole.targetRole.selectedCards.addElement(PanelRenderer.generals[191]);
            }
            for (int i = 0; i < RichRole.targetRole.selectedCards.size(); i++) {
              RichRole.targetRole.selectedCards.elementAt(i);
            }
          }
          else if (!RichRole.targetRole.isPlayer)
          {
            RichRole.selectBestCards(currentHero.currentNode, RichRole.targetRole);
          }
          else
          {
            RichRole.selectBestCards(currentHero.currentNode, currentHero);
          }
          while (currentHero.selectedCards.size() < 3) {
            currentHero.selectedCards.addElement(PanelRenderer.generals[191]);
          }
          while (RichRole.targetRole.selectedCards.size() < 3) {
            RichRole.targetRole.selectedCards.addElement(PanelRenderer.generals[191]);
          }
          // Battle powers are taken only once both sides hold three picks.
          currentHero.battlePower = PanelRenderer.getTroopPower(currentHero);
          RichRole.targetRole.battlePower = PanelRenderer.getTroopPower(RichRole.targetRole);
          for (int i = 0; i < selectionList.size(); i++) {
            Soldier general;
            if ((general = (Soldier)selectionList.elementAt(i)).selected) {
              general.selected = !general.selected;
            }
          }
          GameScreen.setState((short)116);
          return;
        }
        // Any other row toggles the general under the cursor for whichever side is human, the
        // active hero first; a fourth pick shows screen 115.
        Soldier picked = (Soldier)selectionList.elementAt(cursorIndex);
        if (currentHero.isPlayer) {
          if (!picked.selected) {
            if (currentHero.selectedCards.size() < 3) {
              picked.selected = true;
              currentHero.selectedCards.addElement(picked);
              return;
            }
            GameScreen.setState((short)115);
            return;
          }
          picked.selected = false;
          currentHero.selectedCards.removeElement(picked);
          return;
        }
        if (RichRole.targetRole.isPlayer) {
          if (!picked.selected) {
            if (RichRole.targetRole.selectedCards.size() < 3) {
              picked.selected = true;
              RichRole.targetRole.selectedCards.addElement(picked);
              return;
            }
            GameScreen.setState((short)115);
            return;
          }
          picked.selected = false;
          RichRole.targetRole.selectedCards.removeElement(picked);
        }
        break;
      }
    // Moving forward from the last entry focuses the confirm row without moving the cursor, and
    // the next press wraps to the first entry. With four entries and the cursor on 3, chooseIndex
    // becomes 4, then 4 % 4 = 0 and the cursor wraps to 0.
    case -4:
    case -2:
      if (chooseIndex != (short)selectionList.size()) {
        chooseIndex = cursorIndex;
      } else {
        chooseIndex %= selectionList.size();
      }
      if (chooseIndex != selectionList.size() - 1) {
        cursorIndex = moveCursor(-2, selectionList.size(), PanelRenderer.visibleRows, cursorIndex);
      } else {
        chooseIndex = (short)selectionList.size();
      }
      selectedGeneral = (Soldier)selectionList.elementAt(cursorIndex);
      PanelRenderer.releaseHeadImages();
      PanelRenderer.icons = null;
      PanelRenderer.loadHeadImage(selectedGeneral.headId);
      // The level frame image for the general is loaded along with its head.
      PanelRenderer.loadGameImage(PanelRenderer.getLevelFrame(selectedGeneral.id));
      return;
    // Moving back from the first entry wraps the cursor to the last and focuses the confirm row;
    // from the confirm row, back only refocuses the last entry.
    case -3:
    case -1:
      if (chooseIndex != (short)selectionList.size()) {
        chooseIndex = cursorIndex;
      }
      if (chooseIndex != selectionList.size()) {
        if ((cursorIndex = moveCursor(-1, selectionList.size(), PanelRenderer.visibleRows, cursorIndex)) == selectionList.size() - 1) {
          chooseIndex = (short)selectionList.size();
        }
      } else {
        chooseIndex = (short)(selectionList.size() - 1);
      }
      selectedGeneral = (Soldier)selectionList.elementAt(cursorIndex);
      PanelRenderer.releaseHeadImages();
      PanelRenderer.icons = null;
      PanelRenderer.loadHeadImage(selectedGeneral.headId);
      PanelRenderer.loadGameImage(PanelRenderer.getLevelFrame(selectedGeneral.id));
      return;
    default:
      break;
    }
  }

  /**
   * Confirm on screen 114 stations the marked general in the third slot and takes it out of the
   * hand; -7 returns to the third-slot chooser, 109. When several are marked, the last one in the
   * list wins.
   */
  private static void handleKeyStationGeneral3(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
      GameScreen.setState((short)109);
      return;
    case -6:
    case -5:
      for (int i = 0; i < tempSelection.size(); i++) {
        Soldier general;
        if ((general = (Soldier)tempSelection.elementAt(i)).selected) {
          currentHero.currentNode.cityInfo.general3 = general.id;
        }
      }
      // The search starts at 1 so the lord at hand index 0 is never removed.
      for (int i = 1; i < currentHero.handCards.size(); i++) {
        Soldier general;
        if ((general = (Soldier)currentHero.handCards.elementAt(i)).id == currentHero.currentNode.cityInfo.general3) {
          currentHero.handCards.removeElement(general);
          break;
        }
      }
      tempSelection.removeAllElements();
      GameScreen.setState((short)48);
      break;
    default:
      break;
    }
  }

  /**
   * Same as for the third slot, writing the second slot; -7 returns to 108.
   */
  private static void handleKeyStationGeneral2(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
      GameScreen.setState((short)108);
      return;
    case -6:
    case -5:
      for (int i = 0; i < tempSelection.size(); i++) {
        Soldier general;
        if ((general = (Soldier)tempSelection.elementAt(i)).selected) {
          currentHero.currentNode.cityInfo.general2 = general.id;
        }
      }
      for (int i = 1; i < currentHero.handCards.size(); i++) {
        Soldier general;
        if ((general = (Soldier)currentHero.handCards.elementAt(i)).id == currentHero.currentNode.cityInfo.general2) {
          currentHero.handCards.removeElement(general);
          break;
        }
      }
      tempSelection.removeAllElements();
      GameScreen.setState((short)48);
      break;
    default:
      break;
    }
  }

  /**
   * Same again for the first slot; -7 returns to the arrange list, 107.
   */
  private static void handleKeyStationGeneral1(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
      GameScreen.setState((short)107);
      return;
    case -6:
    case -5:
      for (int i = 0; i < tempSelection.size(); i++) {
        Soldier general;
        if ((general = (Soldier)tempSelection.elementAt(i)).selected) {
          currentHero.currentNode.cityInfo.general1 = general.id;
        }
      }
      for (int i = 1; i < currentHero.handCards.size(); i++) {
        Soldier general;
        if ((general = (Soldier)currentHero.handCards.elementAt(i)).id == currentHero.currentNode.cityInfo.general1) {
          currentHero.handCards.removeElement(general);
          break;
        }
      }
      tempSelection.removeAllElements();
      GameScreen.setState((short)48);
      break;
    default:
      break;
    }
  }

  /**
   * Third-slot chooser, 109: select marks the general under the cursor, -6 moves on to 114 and -7
   * gives up for 48.
   */
  private static void handleKeyChooseGeneral3(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
      cursorIndex = 0;
      tempSelection.removeAllElements();
      GameScreen.setState((short)48);
      return;
    case -6:
      GameScreen.setState((short)114);
      break;
    case -5:
      {
        // All marks are cleared first, so at most one general stays marked, and selecting the
        // marked one unmarks it.
        for (int i = 0; i < tempSelection.size(); i++) {
          ((Soldier)tempSelection.elementAt(i)).selected = false;
        }
        Soldier picked = (Soldier)tempSelection.elementAt(cursorIndex);
        picked.selected = !picked.selected;
        return;
      }
    case -4:
    case -2:
      cursorIndex = (short)(++cursorIndex % tempSelection.size());
      return;
    case -3:
    case -1:
      cursorIndex = (short)((cursorIndex += tempSelection.size() - 1) % tempSelection.size());
      return;
    default:
      break;
    }
  }

  /**
   * Second-slot chooser, 108, with the same rules; -6 moves on to 113.
   */
  private static void handleKeyChooseGeneral2(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
      cursorIndex = 0;
      tempSelection.removeAllElements();
      GameScreen.setState((short)48);
      return;
    case -6:
      GameScreen.setState((short)113);
      break;
    case -5:
      {
        for (int i = 0; i < tempSelection.size(); i++) {
          ((Soldier)tempSelection.elementAt(i)).selected = false;
        }
        Soldier picked = (Soldier)tempSelection.elementAt(cursorIndex);
        picked.selected = !picked.selected;
        return;
      }
    case -4:
    case -2:
      cursorIndex = (short)(++cursorIndex % tempSelection.size());
      return;
    case -3:
    case -1:
      cursorIndex = (short)((cursorIndex += tempSelection.size() - 1) % tempSelection.size());
      return;
    default:
      break;
    }
  }

  /**
   * Arrange list, 107, for the city's three slots: select toggles a general in or out of
   * activeSlots, up to three, and -7 commits the result to the city.
   */
  private static void handleKeyArrange(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
      {
        cursorIndex = 0;
        // The old slot ids are kept to find generals that were stationed before and are now
        // unmarked.
        short oldGeneral1 = currentHero.currentNode.cityInfo.general1;
        short oldGeneral2 = currentHero.currentNode.cityInfo.general2;
        short oldGeneral3 = currentHero.currentNode.cityInfo.general3;
        currentHero.currentNode.cityInfo.general1 = -1;
        currentHero.currentNode.cityInfo.general2 = -1;
        currentHero.currentNode.cityInfo.general3 = -1;
        // Slots are rebuilt from activeSlots in order. Each placed general leaves the hand and
        // takes the city's pointId - 15 as location.
        for (int i = 0; i < activeSlots.size(); i++)
        {
          Soldier general = (Soldier)activeSlots.elementAt(i);
          switch (i)
          {
          case 0:
            if (currentHero.currentNode.cityInfo.general1 == -1) {
              currentHero.currentNode.cityInfo.general1 = general.id;
              PanelRenderer.generals[currentHero.currentNode.cityInfo.general1].location = (byte)(currentHero.currentNode.pointId - 15);
              general.alive = true;
            }
            break;
          case 1:
            if (currentHero.currentNode.cityInfo.general2 == -1) {
              currentHero.currentNode.cityInfo.general2 = general.id;
              PanelRenderer.generals[currentHero.currentNode.cityInfo.general2].location = (byte)(currentHero.currentNode.pointId - 15);
              general.alive = true;
            }
            break;
          case 2:
            if (currentHero.currentNode.cityInfo.general3 == -1) {
              currentHero.currentNode.cityInfo.general3 = general.id;
              PanelRenderer.generals[currentHero.currentNode.cityInfo.general3].location = (byte)(currentHero.currentNode.pointId - 15);
              general.alive = true;
            }
            break;
          default:
            break;
          }
          for (int j = 0; j < currentHero.handCards.size(); j++) {
            Soldier held;
            if ((held = (Soldier)currentHero.handCards.elementAt(j)).id == general.id) {
              currentHero.handCards.removeElement(held);
            }
          }
        }
        if (currentHero.spareCards == null) {
          currentHero.spareCards = new Vector();
        }
        // Generals stationed before but now unselected go back to the hand with location -1, or to
        // spares with location 99 when the hand already holds nine.
        for (int i = 0; i < tempSelection.size(); i++) {
          Soldier general;
          if (((general = (Soldier)tempSelection.elementAt(i)).id == oldGeneral1 || general.id == oldGeneral2 || general.id == oldGeneral3) && !general.selected) {
            if (currentHero.handCards.size() < 9) {
              general.location = -1;
              currentHero.handCards.addElement(general);
            } else {
              general.location = 99;
              currentHero.spareCards.addElement(general);
            }
          }
        }
        tempSelection.removeAllElements();
        // Production is recomputed from the new slots.
        currentHero.currentNode.cityInfo.production = PanelRenderer.getCityProduction(currentHero.currentNode);
        PanelRenderer.scrollIndex = 0;
        GameScreen.setState((short)48);
        return;
      }
    case -6:
    case -5:
      {
        Soldier general;
        // An unmarked general is added only while fewer than three are picked; a fourth is refused
        // with screen 74.
        if (!(general = (Soldier)tempSelection.elementAt(cursorIndex)).selected) {
          if (activeSlots.size() < 3) {
            general.selected = !general.selected;
            // prevLocation keeps the earlier location so a toggle can be undone to where the
            // general came from.
            general.prevLocation = general.location;
            general.location = (byte)(currentHero.currentNode.pointId - 15);
            activeSlots.addElement(general);
            return;
          }
          GameScreen.setState((short)74);
          return;
        }
        // Deselecting sets location -1 and drops the general from activeSlots.
        general.selected = !general.selected;
        general.prevLocation = general.location;
        general.location = -1;
        activeSlots.removeElement(general);
        break;
      }
    case -4:
    case -2:
      cursorIndex = moveCursor(-2, tempSelection.size(), PanelRenderer.visibleRows, cursorIndex);
      selectedGeneral = (Soldier)tempSelection.elementAt(cursorIndex);
      PanelRenderer.releaseHeadImages();
      PanelRenderer.loadHeadImage(selectedGeneral.headId);
      return;
    case -3:
    case -1:
      cursorIndex = moveCursor(-1, tempSelection.size(), PanelRenderer.visibleRows, cursorIndex);
      selectedGeneral = (Soldier)tempSelection.elementAt(cursorIndex);
      PanelRenderer.releaseHeadImages();
      PanelRenderer.loadHeadImage(selectedGeneral.headId);
      return;
    default:
      break;
    }
  }

  /**
   * City screen for the city the hero stands on, 48: -7 leaves, and select opens the troop
   * transfer (row 0) or the arrange list (row 1).
   */
  private void handleKeyOwnCity(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
      {
        // Without a first general the city is not kept, so leaving offers abandonment on screen
        // 110.
        if (currentHero.currentNode.cityInfo.general1 == -1) {
          GameScreen.setState((short)110);
          return;
        }
        // A city not yet in ownedCities is claimed for the hero and announced on 123; one already
        // owned ends at 29. Totals are recalculated in both cases.
        int hasCity = 0;
        if (currentHero.ownedCities == null) {
          currentHero.ownedCities = new Vector();
        }
        for (int i = 0; i < currentHero.ownedCities.size(); i++) {
          if (((CityMarker)currentHero.ownedCities.elementAt(i)).pointId == currentHero.currentNode.pointId) {
            hasCity = 1;
            break;
          }
        }
        if (hasCity == 0) {
          currentHero.currentNode.cityInfo.ownerId = (byte)currentHero.roleId;
          currentHero.ownedCities.addElement(currentHero.currentNode);
          GameScreen.setState((short)123);
        } else {
          GameScreen.setState((short)29);
        }
        currentHero.recalcTotals();
        return;
      }
    case -6:
    case -5:
      switch (cursorIndex)
      {
      case 0:
        cursorIndex = 0;
        // transferTotal fixes the combined troops and garrison for the whole transfer screen, so
        // every move there is measured against this total.
        transferTotal = currentHero.troops + currentHero.currentNode.cityInfo.garrison;
        GameScreen.setState((short)106);
        return;
      case 1:
        cursorIndex = 0;
        if (tempSelection == null) {
          tempSelection = new Vector();
        } else {
          tempSelection.removeAllElements();
        }
        // Generals now in the slots start marked, already in activeSlots, with location set to
        // this city.
        if (currentHero.currentNode.cityInfo.general1 != -1) {
          PanelRenderer.generals[currentHero.currentNode.cityInfo.general1].selected = true;
          tempSelection.addElement(PanelRenderer.generals[currentHero.currentNode.cityInfo.general1]);
          activeSlots.addElement(PanelRenderer.generals[currentHero.currentNode.cityInfo.general1]);
          PanelRenderer.generals[currentHero.currentNode.cityInfo.general1].location = (byte)(currentHero.currentNode.pointId - 15);
        }
        if (currentHero.currentNode.cityInfo.general2 != -1) {
          PanelRenderer.generals[currentHero.currentNode.cityInfo.general2].selected = true;
          tempSelection.addElement(PanelRenderer.generals[currentHero.currentNode.cityInfo.general2]);
          activeSlots.addElement(PanelRenderer.generals[currentHero.currentNode.cityInfo.general2]);
          PanelRenderer.generals[currentHero.currentNode.cityInfo.general2].location = (byte)(currentHero.currentNode.pointId - 15);
        }
        if (currentHero.currentNode.cityInfo.general3 != -1) {
          PanelRenderer.generals[currentHero.currentNode.cityInfo.general3].selected = true;
          tempSelection.addElement(PanelRenderer.generals[currentHero.currentNode.cityInfo.general3]);
          activeSlots.addElement(PanelRenderer.generals[currentHero.currentNode.cityInfo.general3]);
          PanelRenderer.generals[currentHero.currentNode.cityInfo.general3].location = (byte)(currentHero.currentNode.pointId - 15);
        }
        // Hand generals after the lord join the list unmarked.
        if (currentHero.handCards.size() > 1) {
          for (int i = 1; i < currentHero.handCards.size(); i++) {
            Soldier general;
            (general = (Soldier)currentHero.handCards.elementAt(i)).selected = false;
            tempSelection.addElement(general);
          }
        }
        // With no general at all the arrange list is skipped for message 145.
        if (tempSelection.size() > 0) {
          selectedGeneral = (Soldier)tempSelection.elementAt(0);
          PanelRenderer.scrollIndex = 0;
          GameScreen.setState((short)107);
          return;
        }
        GameScreen.setState((short)145);
        return;
      default:
        return;
      }
    case -4:
    case -2:
      cursorIndex = (short)(++cursorIndex % 2);
      return;
    case -3:
    case -1:
      cursorIndex = (short)(++cursorIndex % 2);
      return;
    default:
      break;
    }
  }

  /**
   * Screen 100 unmarks the hand; only a human hero then returns to the pick screen 103.
   */
  private static void handleKeyReset(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
    case -6:
    case -5:
      PanelRenderer.scrollIndex = 0;
      cursorIndex = 0;
      for (int i = 0; i < currentHero.handCards.size(); i++) {
        ((Soldier)currentHero.handCards.elementAt(i)).selected = false;
      }
      if (currentHero.isPlayer) {
        GameScreen.setState((short)103);
      }
      break;
    default:
      break;
    }
  }

  /**
   * Buying a rival city, screen 101. Confirm finds the computer owner, charges the saved troop and
   * gold prices, hands the stationed generals back to the owner and removes the city from its list
   * before the capture animation on 137.
   */
  private void handleKeyBuyCity(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
      GameScreen.setState((short)49);
      return;
    case -6:
    case -5:
      for (int i = 0; i < members.size(); i++) {
        RichRole hero = (RichRole)members.elementAt(i);
        if (!hero.isPlayer && hero.roleId == currentHero.currentNode.cityInfo.ownerId) {
          RichRole.targetRole = hero;
        }
      }
      // Both prices were fixed by the rival city menu before this screen opened; each total is
      // floored at 0.
      currentHero.troops -= currentHero.recruitTroopCost;
      currentHero.gold -= currentHero.cityGoldPrice;
      if (currentHero.troops <= 0) {
        currentHero.troops = 0;
      }
      if (currentHero.gold <= 0) {
        currentHero.gold = 0;
      }
      if (RichRole.targetRole.spareCards == null) {
        RichRole.targetRole.spareCards = new Vector();
      }
      // Slots are walked as a chain: a slot is read only when the one before it is filled, and
      // each is cleared afterward.
      if (currentHero.currentNode.cityInfo.general1 != -1)
      {
        PanelRenderer.generals[currentHero.currentNode.cityInfo.general1].selected = false;
        // Each released general goes to the owner's hand with location -1 while the hand holds
        // under nine, else to spares with location 99.
        if (RichRole.targetRole.handCards.size() < 9) {
          PanelRenderer.generals[currentHero.currentNode.cityInfo.general1].location = -1;
          RichRole.targetRole.handCards.addElement(PanelRenderer.generals[currentHero.currentNode.cityInfo.general1]);
        } else {
          PanelRenderer.generals[currentHero.currentNode.cityInfo.general1].location = 99;
          RichRole.targetRole.spareCards.addElement(PanelRenderer.generals[currentHero.currentNode.cityInfo.general1]);
        }
        if (currentHero.currentNode.cityInfo.general2 != -1)
        {
          PanelRenderer.generals[currentHero.currentNode.cityInfo.general2].selected = false;
          if (RichRole.targetRole.handCards.size() < 9) {
            PanelRenderer.generals[currentHero.currentNode.cityInfo.general2].location = -1;
            RichRole.targetRole.handCards.addElement(PanelRenderer.generals[currentHero.currentNode.cityInfo.general2]);
          } else {
            PanelRenderer.generals[currentHero.currentNode.cityInfo.general2].location = 99;
            RichRole.targetRole.spareCards.addElement(PanelRenderer.generals[currentHero.currentNode.cityInfo.general2]);
          }
          if (currentHero.currentNode.cityInfo.general3 != -1)
          {
            PanelRenderer.generals[currentHero.currentNode.cityInfo.general3].selected = false;
            if (RichRole.targetRole.handCards.size() < 9) {
              PanelRenderer.generals[currentHero.currentNode.cityInfo.general3].location = -1;
              RichRole.targetRole.handCards.addElement(PanelRenderer.generals[currentHero.currentNode.cityInfo.general3]);
            } else {
              PanelRenderer.generals[currentHero.currentNode.cityInfo.general3].location = 99;
              RichRole.targetRole.spareCards.addElement(PanelRenderer.generals[currentHero.currentNode.cityInfo.general3]);
            }
            currentHero.currentNode.cityInfo.general3 = -1;
          }
          currentHero.currentNode.cityInfo.general2 = -1;
        }
        currentHero.currentNode.cityInfo.general1 = -1;
      }
      currentHero.currentNode.cityInfo.garrison = 0;
      for (int i = 0; i < RichRole.targetRole.ownedCities.size(); i++) {
        CityMarker city = (CityMarker)RichRole.targetRole.ownedCities.elementAt(i);
        if (city.pointId == currentHero.currentNode.pointId) {
          RichRole.targetRole.ownedCities.removeElement(city);
        }
      }
      // Wealth resets to the value getCityFood gives for the point.
      currentHero.currentNode.cityInfo.wealth = PanelRenderer.getCityFood(currentHero.currentNode);
      playMusic(4, -1);
      GameScreen.setState((short)137);
      break;
    default:
      break;
    }
  }

  /**
   * Rival city menu, 49, with three rows: 0 attacks, 1 buys and 2 pays the tax; the cursor wraps
   * over the three rows.
   */
  private static void handleKeyRivalCity(int keyCode)
  {
    switch (keyCode)
    {
    case -6:
    case -5:
      diceRolled = true;
      switch (cursorIndex)
      {
      case 0:
        if (selectionList == null) {
          selectionList = new Vector();
        } else {
          selectionList.removeAllElements();
        }
        // The attack list is the hand of the first human member found.
        for (int i = 0; i < members.size(); i++) {
          RichRole hero = (RichRole)members.elementAt(i);
          if (hero.isPlayer) {
            for (int j = 0; j < hero.handCards.size(); j++) {
              Soldier general = (Soldier)hero.handCards.elementAt(j);
              selectionList.addElement(general);
            }
            break;
          }
        }
        for (int i = 0; i < members.size(); i++) {
          RichRole hero = (RichRole)members.elementAt(i);
          // targetRole becomes the computer member that owns this city.
          if (!hero.isPlayer && currentHero.currentNode.cityInfo.ownerId == hero.roleId) {
            RichRole.targetRole = hero;
            break;
          }
        }
        selectedGeneral = (Soldier)selectionList.elementAt(0);
        // battleMode 1 marks a city attack for the pick and result screens.
        battleMode = 1;
        selectedGeneral = null;
        selectedGeneral = new Soldier();
        PanelRenderer.scrollIndex = 0;
        if (currentHero.selectedCards == null) {
          currentHero.selectedCards = new Vector();
        } else {
          currentHero.selectedCards.removeAllElements();
        }
        if (RichRole.targetRole.selectedCards == null) {
          RichRole.targetRole.selectedCards = new Vector();
        } else {
          RichRole.targetRole.selectedCards.removeAllElements();
        }
        GameScreen.setState((short)103);
        return;
      case 1:
        // Buying needs both prices covered; otherwise screen 122 reports it.
        if (PanelRenderer.getCityTroopPrice(currentHero.currentNode, currentHero) <= currentHero.troops && PanelRenderer.getCityGoldPrice(currentHero.currentNode) <= currentHero.gold) {
          currentHero.recruitTroopCost = PanelRenderer.getCityTroopPrice(currentHero.currentNode, currentHero);
          currentHero.cityGoldPrice = PanelRenderer.getCityGoldPrice(currentHero.currentNode);
          GameScreen.setState((short)101);
          return;
        }
        GameScreen.setState((short)122);
        return;
      case 2:
        currentHero.tollAmount = PanelRenderer.getCityTax(currentHero.currentNode);
        for (int i = 0; i < members.size(); i++) {
          RichRole hero = (RichRole)members.elementAt(i);
          if (!hero.isPlayer && currentHero.currentNode.cityInfo.ownerId == hero.roleId) {
            RichRole.targetRole = hero;
            break;
          }
        }
        GameScreen.setState((short)102);
        return;
      default:
        return;
      }
    case -4:
    case -2:
      cursorIndex = (short)(++cursorIndex % 3);
      return;
    case -3:
    case -1:
      // Adding 2 modulo 3 steps back one, so 0 becomes 2.
      cursorIndex = (short)((cursorIndex += 2) % 3);
      return;
    default:
      break;
    }
  }

  /**
   * Screen 71 ends the bench: marks are cleared, tempSelection is dropped and the HUD returns.
   */
  private static void handleKeyCancelMove(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
    case -6:
    case -5:
      for (int i = 0; i < tempSelection.size(); i++) {
        ((Soldier)tempSelection.elementAt(i)).selected = false;
      }
      tempSelection = null;
      GameScreen.setState((short)27);
      break;
    default:
      break;
    }
  }

  /**
   * Screen 69 unmarks and empties tempSelection, returning to the bench, 63.
   */
  private static void handleKeyClearList(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
    case -6:
    case -5:
      for (int i = 0; i < tempSelection.size(); i++) {
        ((Soldier)tempSelection.elementAt(i)).selected = false;
      }
      tempSelection.removeAllElements();
      GameScreen.setState((short)63);
      break;
    default:
      break;
    }
  }

  /**
   * Screen 64, the hire pick limit: unmarks the listed generals, empties the picks and restarts
   * screen 62 at its first row.
   */
  private static void handleKeyPickLimit(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
    case -6:
    case -5:
      for (int i = 0; i < tempSelection.size(); i++) {
        ((Soldier)tempSelection.elementAt(i)).selected = false;
      }
      selectionList.removeAllElements();
      cursorIndex = 0;
      chooseIndex = 0;
      PanelRenderer.scrollIndex = 0;
      GameScreen.setState((short)62);
      break;
    default:
      break;
    }
  }

  /**
   * Screen 66 ends the list the same way as screen 71.
   */
  private static void handleKeyEndList(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
    case -6:
    case -5:
      for (int i = 0; i < tempSelection.size(); i++) {
        ((Soldier)tempSelection.elementAt(i)).selected = false;
      }
      tempSelection = null;
      GameScreen.setState((short)27);
      break;
    default:
      break;
    }
  }

  /**
   * Hire confirmation, 67. Confirm adds the pending troops, pays the pending gold with a floor of
   * 0 and ends at 29; -7 drops the picks and the pending amounts and goes back to 62.
   */
  private void handleKeyHireConfirm(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
      for (int i = 0; i < tempSelection.size(); i++) {
        ((Soldier)tempSelection.elementAt(i)).selected = false;
      }
      selectionList.removeAllElements();
      cursorIndex = 0;
      PanelRenderer.scrollIndex = 0;
      currentHero.hireTroops = 0;
      currentHero.hireGold = 0;
      GameScreen.setState((short)62);
      return;
    case -6:
    case -5:
      currentHero.troops += currentHero.hireTroops;
      currentHero.gold -= currentHero.hireGold;
      if (currentHero.gold <= 0) {
        currentHero.gold = 0;
      }
      currentHero.hireTroops = 0;
      currentHero.hireGold = 0;
      for (int i = 0; i < tempSelection.size(); i++) {
        ((Soldier)tempSelection.elementAt(i)).selected = false;
      }
      playMusic(1, -1);
      GameScreen.setState((short)29);
      break;
    default:
      break;
    }
  }

  /**
   * Failed hire, 65: the same reset as cancelling the confirmation, back to 62.
   */
  private static void handleKeyHireFailed(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
    case -6:
    case -5:
      for (int i = 0; i < tempSelection.size(); i++) {
        ((Soldier)tempSelection.elementAt(i)).selected = false;
      }
      selectionList.removeAllElements();
      currentHero.hireTroops = 0;
      currentHero.hireGold = 0;
      cursorIndex = 0;
      chooseIndex = 0;
      PanelRenderer.scrollIndex = 0;
      GameScreen.setState((short)62);
      break;
    default:
      break;
    }
  }

  /**
   * Bench, 63: picks up to three hand generals, and the cursor skips index 0, the lord.
   */
  private static void handleKeyBench(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
      // -7 with nothing picked leaves for the troop office, 24, and drops the list; with picks it
      // only clears them.
      if (tempSelection.size() == 0) {
        GameScreen.setState((short)24);
        tempSelection = null;
        return;
      }
      for (int i = 0; i < tempSelection.size(); i++) {
        ((Soldier)tempSelection.elementAt(i)).selected = false;
      }
      tempSelection.removeAllElements();
      cursorIndex = 0;
      return;
    case -6:
      // -6 goes to 69 with no picks and to 70 with some.
      if (tempSelection.size() == 0) {
        GameScreen.setState((short)69);
        return;
      }
      GameScreen.setState((short)70);
      break;
    case -5:
      // Toggling works only while fewer than three are picked; at three, select shows screen 68.
      if (tempSelection.size() < 3) {
        Soldier general = (Soldier)currentHero.handCards.elementAt(cursorIndex);
        if (!general.selected) {
          general.selected = true;
          tempSelection.addElement(general);
          return;
        }
        general.selected = false;
        tempSelection.removeElement(general);
        return;
      }
      GameScreen.setState((short)68);
      return;
    case -4:
    case -2:
      // When wrapping lands on 0 the cursor moves once more: with four generals, forward from 3
      // gives 0 then 1, and back from 1 gives 0 then 3.
      if ((cursorIndex = (short)(++cursorIndex % currentHero.handCards.size())) == 0) {
        cursorIndex = (short)(++cursorIndex % currentHero.handCards.size());
        return;
      }
      break;
    case -3:
    case -1:
      if ((cursorIndex = (short)((cursorIndex += currentHero.handCards.size() - 1) % currentHero.handCards.size())) == 0) {
        cursorIndex = (short)((cursorIndex += currentHero.handCards.size() - 1) % currentHero.handCards.size());
        return;
      }
      break;
    default:
      break;
    }
  }

  /**
   * Hire picks, 62. tempSelection lists the whole hand and selectionList holds the picks, at most
   * three; the row after the last entry confirms.
   */
  private static void handleKeyTroopPicks(int keyCode)
  {
    switch (keyCode)
    {
    // -7 clears any picks, or leaves for the troop office when there are none; the pending hire
    // totals are reset either way.
    case -7:
      if (selectionList.size() != 0) {
        for (int i = 0; i < tempSelection.size(); i++) {
          ((Soldier)tempSelection.elementAt(i)).selected = false;
        }
        selectionList.removeAllElements();
        cursorIndex = 0;
      } else {
        selectionList.removeAllElements();
        GameScreen.setState((short)24);
      }
      currentHero.hireTroops = 0;
      currentHero.hireGold = 0;
      return;
    case -6:
    case -5:
      {
        // The confirm row sums the hire troops and gold of every marked general. It fails to 65
        // with no picks or when gold does not exceed the cost, so 1000 gold against a 1000 cost
        // fails.
        if (chooseIndex == tempSelection.size()) {
          for (int i = 0; i < tempSelection.size(); i++) {
            Soldier general = (Soldier)tempSelection.elementAt(i);
            if (general.selected) {
              currentHero.hireTroops += PanelRenderer.getHireTroops(general);
              currentHero.hireGold += PanelRenderer.getHireGold(general);
            }
          }
          if (selectionList.size() == 0) {
            GameScreen.setState((short)65);
            return;
          }
          if (currentHero.gold <= currentHero.hireGold) {
            GameScreen.setState((short)65);
            return;
          }
          GameScreen.setState((short)67);
          return;
        }
        Soldier general = (Soldier)tempSelection.elementAt(cursorIndex);
        // Selecting a marked general unmarks it; an unmarked one is added while fewer than three
        // are picked, otherwise screen 64 shows.
        if (general.selected) {
          general.selected = false;
          selectionList.removeElement(general);
          return;
        }
        if (selectionList.size() < 3) {
          if (!general.selected) {
            general.selected = true;
            selectionList.addElement(general);
            return;
          }
          general.selected = false;
          selectionList.removeElement(general);
          return;
        }
        GameScreen.setState((short)64);
        break;
      }
    // Same confirm-row movement as the battle pick screen, without portraits.
    case -4:
    case -2:
      if (chooseIndex != (short)tempSelection.size()) {
        chooseIndex = cursorIndex;
      } else {
        chooseIndex %= tempSelection.size();
      }
      if (chooseIndex != tempSelection.size() - 1) {
        cursorIndex = moveCursor(-2, tempSelection.size(), PanelRenderer.visibleRows, cursorIndex);
        return;
      }
      chooseIndex = (short)tempSelection.size();
      return;
    case -3:
    case -1:
      if (chooseIndex != (short)tempSelection.size()) {
        chooseIndex = cursorIndex;
      }
      if (chooseIndex != tempSelection.size()) {
        if ((cursorIndex = moveCursor(-1, tempSelection.size(), PanelRenderer.visibleRows, cursorIndex)) == tempSelection.size() - 1) {
          chooseIndex = (short)tempSelection.size();
          return;
        }
        break;
      }
      chooseIndex = (short)(tempSelection.size() - 1);
      return;
    default:
      break;
    }
  }

  /**
   * Troop office, 24: select opens screen 62 with the hand listed, the lord already picked and
   * fresh random hireRounds and hireRate.
   */
  private void handleKeyTroopOffice(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
      cursorIndex = 0;
      playMusic(1, -1);
      GameScreen.setState((short)29);
      return;
    case -6:
    case -5:
      {
        cursorIndex = 0;
        if (tempSelection == null) {
          tempSelection = new Vector();
        } else {
          tempSelection.removeAllElements();
        }
        for (int i = 0; i < currentHero.handCards.size(); i++) {
          Soldier general = (Soldier)currentHero.handCards.elementAt(i);
          tempSelection.addElement(general);
        }
        if (selectionList != null) {
          selectionList.removeAllElements();
        } else {
          selectionList = new Vector();
        }
        // The lord at hand index 0 always starts picked.
        Soldier lord = (Soldier)currentHero.handCards.elementAt(0);
        lord.selected = true;
        selectionList.addElement(lord);
        cursorIndex = 0;
        chooseIndex = 0;
        hireRounds = (byte)PanelRenderer.randomInRange(1, 4);
        hireRate = (short)PanelRenderer.randomInRange(8, 12);
        GameScreen.setState((short)62);
        break;
      }
    default:
      break;
    }
  }

  /**
   * Roster, 58, over the backpack.
   */
  private static void handleKeyRoster(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
      cursorIndex = 0;
      currentHero.handCards.removeAllElements();
      // -7 rebuilds the hand with the lord first. Backpack entries with location -1 join the hand
      // and those with 99 become spares. Stationed generals stay where they are.
      currentHero.handCards.addElement(PanelRenderer.generals[currentHero.roleId]);
      if (currentHero.spareCards == null) {
        currentHero.spareCards = new Vector();
      } else {
        currentHero.spareCards.removeAllElements();
      }
      for (int i = 0; i < backpack.size(); i++) {
        Soldier general = (Soldier)backpack.elementAt(i);
        if (general.location == -1) {
          currentHero.handCards.addElement(general);
        }
        if (general.location == 99) {
          currentHero.spareCards.addElement(general);
        }
      }
      PanelRenderer.scrollIndex = 0;
      GameScreen.setState((short)23);
      return;
    case -6:
    case -5:
      {
        Soldier general = (Soldier)backpack.elementAt(cursorIndex);
        if (general.location == -1) {
          // Removing a general from the hand restores its earlier place from prevLocation, or makes
          // it a spare when prevLocation is -1.
          if (general.prevLocation == -1) {
            general.location = 99;
          } else {
            general.location = general.prevLocation;
          }
          currentHero.handCards.removeElement(general);
          return;
        }
        // Only spares (99) and pool generals (100) can be added; other locations are left alone.
        if (general.location != 99 && general.location != 100) {
          break;
        }
        general.prevLocation = general.location;
        // A full hand of nine shows screen 83 instead.
        if (currentHero.handCards.size() < 9) {
          general.location = -1;
          currentHero.handCards.addElement(general);
          return;
        }
        GameScreen.setState((short)83);
        break;
      }
    case -4:
    case -2:
      cursorIndex = moveCursor(-2, backpack.size(), PanelRenderer.visibleRows, cursorIndex);
      selectedGeneral = (Soldier)backpack.elementAt(cursorIndex);
      PanelRenderer.releaseHeadImages();
      PanelRenderer.loadHeadImage(selectedGeneral.headId);
      return;
    case -3:
    case -1:
      cursorIndex = moveCursor(-1, backpack.size(), PanelRenderer.visibleRows, cursorIndex);
      selectedGeneral = (Soldier)backpack.elementAt(cursorIndex);
      PanelRenderer.releaseHeadImages();
      PanelRenderer.loadHeadImage(selectedGeneral.headId);
      return;
    default:
      break;
    }
  }

  /**
   * Village, 23: row 0 opens the roster and row 1 the recruit list. Leaving clears hasRecruited
   * and marks the offered recruits not alive so buildRecruitList can draw them again.
   */
  private void handleKeyVillage(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
      cursorIndex = 0;
      currentHero.hasRecruited = false;
      playMusic(1, -1);
      for (int i = 0; i < recruitList.size(); i++) {
        ((Soldier)recruitList.elementAt(i)).alive = false;
      }
      GameScreen.setState((short)29);
      return;
    case -6:
    case -5:
      switch (cursorIndex)
      {
      case 0:
        cursorIndex = 0;
        if (backpack == null) {
          backpack = new Vector();
        } else {
          backpack.removeAllElements();
        }
        // The backpack lists hand generals from index 1, remembering each one's location in
        // prevLocation, followed by spares.
        for (int i = 1; i < currentHero.handCards.size(); i++) {
          Soldier general = (Soldier)currentHero.handCards.elementAt(i);
          general.prevLocation = general.location;
          backpack.addElement(general);
        }
        if (currentHero.spareCards != null) {
          for (int i = 0; i < currentHero.spareCards.size(); i++) {
            Soldier general = (Soldier)currentHero.spareCards.elementAt(i);
            backpack.addElement(general);
          }
        }
        // With no general besides the lord the roster is not opened.
        if (backpack.size() == 0) {
          return;
        }
        selectedGeneral = (Soldier)backpack.elementAt(0);
        PanelRenderer.scrollIndex = 0;
        GameScreen.setState((short)58);
        return;
      case 1:
        // After a recruit, screen 73 reports it instead of reopening the list.
        if (currentHero.hasRecruited) {
          GameScreen.setState((short)73);
          return;
        }
        PanelRenderer.scrollIndex = 0;
        cursorIndex = 0;
        GameScreen.setState((short)57);
        return;
      default:
        return;
      }
    case -4:
    case -2:
      cursorIndex = (short)(++cursorIndex % 2);
      return;
    case -3:
    case -1:
      cursorIndex = (short)(++cursorIndex % 2);
      return;
    default:
      break;
    }
  }

  /**
   * Rival city picker, 37, for a kind 3 card: confirm sets selectedHero to the city's owner and
   * applies the card, and -7 drops the list and returns to the cards.
   */
  private static void handleKeyRivalCityPick(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
      subMenuIndex = 0;
      rivalCities.removeAllElements();
      rivalCities = null;
      PanelRenderer.scrollIndex = 0;
      cursorIndex = 0;
      GameScreen.setState((short)31);
      return;
    case -6:
    case -5:
      for (int i = 0; i < members.size(); i++) {
        RichRole hero = (RichRole)members.elementAt(i);
        if (hero.roleId == focusCity.cityInfo.ownerId) {
          selectedHero = hero;
        }
      }
      currentHero.applyItem(selectedCard, focusCity, null);
      break;
    case -4:
    case -2:
      cursorIndex = moveCursor(-2, rivalCities.size(), PanelRenderer.visibleRows, cursorIndex);
      focusCity = (CityMarker)rivalCities.elementAt(cursorIndex);
      return;
    case -3:
    case -1:
      cursorIndex = moveCursor(-1, rivalCities.size(), PanelRenderer.visibleRows, cursorIndex);
      focusCity = (CityMarker)rivalCities.elementAt(cursorIndex);
      return;
    default:
      break;
    }
  }

  /**
   * System menu, 33, with four rows: save (42), load (43), settings (89) and quit, which clears
   * every member's confirmed flag and goes to 14.
   */
  private static void handleKeySystemMenu(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
      cursorIndex = 0;
      GameScreen.setState((short)27);
      return;
    case -6:
    case -5:
      switch (cursorIndex)
      {
      case 0:
        cursorIndex = 0;
        PanelRenderer.scrollIndex = 0;
        GameScreen.setState((short)42);
        return;
      case 1:
        cursorIndex = 0;
        PanelRenderer.scrollIndex = 0;
        GameScreen.setState((short)43);
        return;
      case 2:
        cursorIndex = 0;
        GameScreen.setState((short)89);
        return;
      case 3:
        for (int i = 0; i < members.size(); i++) {
          ((RichRole)members.elementAt(i)).confirmed = false;
        }
        menuIndex = 0;
        GameScreen.setState((short)14);
        return;
      default:
        return;
      }
    case -4:
    case -2:
      cursorIndex = (short)(++cursorIndex % 4);
      return;
    case -3:
    case -1:
      // Adding 3 modulo 4 steps back one, so 0 becomes 3.
      cursorIndex = (short)((cursorIndex += 3) % 4);
      return;
    default:
      break;
    }
  }

  /**
   * Info menu, 32, with five rows: overview (38), lords (39), generals (40), cities (41) and the
   * map scroll view (98).
   */
  private static void handleKeyInfoMenu(int keyCode)
  {
    switch (keyCode)
    {
    case -7:
      cursorIndex = 0;
      GameScreen.setState((short)27);
      return;
    case -6:
    case -5:
      switch (cursorIndex)
      {
      case 0:
        cursorIndex = 0;
        GameScreen.setState((short)38);
        return;
      case 1:
        cursorIndex = 0;
        selectedHero = (RichRole)members.elementAt(cursorIndex);
        GameScreen.setState((short)39);
        return;
      case 2:
        cursorIndex = 0;
        if (generalList == null) {
          generalList = new Vector();
        } else {
          generalList.removeAllElements();
        }
        // Each member contributes its hand, then its spares, then the generals stationed in its
        // cities, read as a slot chain.
        for (int i = 0; i < members.size(); i++) {
          RichRole hero = (RichRole)members.elementAt(i);
          for (int j = 0; j < hero.handCards.size(); j++) {
            Soldier general = (Soldier)hero.handCards.elementAt(j);
            generalList.addElement(general);
          }
          if (hero.spareCards != null && hero.spareCards.size() > 0) {
            for (int j = 0; j < hero.spareCards.size(); j++) {
              Soldier general = (Soldier)hero.spareCards.elementAt(j);
              generalList.addElement(general);
            }
          }
          if (hero.ownedCities != null && hero.ownedCities.size() > 0) {
            for (int j = 0; j < hero.ownedCities.size(); j++) {
              CityMarker city = (CityMarker)hero.ownedCities.elementAt(j);
              if (city.cityInfo.general1 != -1) {
                generalList.addElement(PanelRenderer.generals[city.cityInfo.general1]);
                if (city.cityInfo.general2 != -1) {
                  generalList.addElement(PanelRenderer.generals[city.cityInfo.general2]);
                  if (city.cityInfo.general3 != -1) {
                    generalList.addElement(PanelRenderer.generals[city.cityInfo.general3]);
                  }
                }
              }
            }
          }
        }
        if (selectedGeneral == null) {
          selectedGeneral = new Soldier();
        }
        // The first entry is focused, so at least one general must exist.
        selectedGeneral = (Soldier)generalList.elementAt(0);
        PanelRenderer.scrollIndex = 0;
        GameScreen.setState((short)40);
        return;
      case 3:
        cursorIndex = 0;
        if (cityList == null) {
          cityList = new Vector();
        } else {
          cityList.removeAllElements();
        }
        if (focusCity == null) {
          focusCity = new CityMarker();
        }
        // Only points whose frame is not -1 are listed, and the first one's tax is computed for
        // display.
        for (int i = 0; i < renderer.map.spawns.length; i++) {
          if (renderer.map.spawns[i].frame != -1) {
            cityList.addElement(renderer.map.spawns[i]);
          }
        }
        focusCity = (CityMarker)cityList.elementAt(0);
        focusCity.index = PanelRenderer.getCityTax(focusCity);
        PanelRenderer.scrollIndex = 0;
        GameScreen.setState((short)41);
        return;
      case 4:
        cursorIndex = 0;
        // The camera is saved so leaving the scroll view restores it.
        savedX = RichRole.cameraOffsetX;
        savedY = RichRole.cameraOffsetY;
        GameScreen.setState((short)98);
        return;
      default:
        return;
      }
    case -4:
    case -2:
      cursorIndex = (short)(++cursorIndex % 5);
      return;
    case -3:
    case -1:
      // Adding 4 modulo 5 steps back one, so 0 becomes 4.
      cursorIndex = (short)((cursorIndex += 4) % 5);
      return;
    default:
      break;
    }
  }

  /**
   * Releasing any key on the scroll view stops updateScroll from repeating; other screens ignore
   * releases.
   */
  public final void onKeyRelease(int keyCode, short screenId)
  {
    switch (screenId)
    {
    case 98:
      actionPending = false;
      break;
    case 106:
      return;
    default:
      break;
    }
  }

  /**
   * Drops every sprite set; onStateChange loads a set again only when its entry is null.
   */
  public static void releaseSpriteSets()
  {
    for (int i = 0; i < RichRole.spriteSets.length; i++) {
      if (RichRole.spriteSets[i] != null) {
        RichRole.spriteSets[i] = null;
      }
    }
  }

  /**
   * Draws the frame for screenId. With needsRefresh set it first brings the tile buffer up to date
   * for the camera, copies it to the screen and paints decorations, points and members in depth
   * order; the per-screen part then runs, and for some screens it also changes state.
   */
  public final void renderMap(short screenId)
  {
    if (needsRefresh)
    {
      TileLayer layer = renderer;
      short left = RichRole.cameraOffsetX;
      short top = RichRole.cameraOffsetY;
      // Tiles are 24 pixels and the range covers the 240 by 320 view inclusively: with the camera
      // at x 50, columns 2 to 12 are needed.
      int tileLeft = left / 24;
      int tileTop = top / 24;
      int tileRight = (left + 240) / 24;
      int tileBottom = (top + 320) / 24;
      // A full redraw paints the whole range and records it as what the buffer holds.
      if (layer.needsFullRedraw) {
        layer.needsFullRedraw = false;
        layer.drawTiles(tileLeft, tileTop, tileRight, tileBottom);
        layer.tileLeft = tileLeft;
        layer.tileTop = tileTop;
        layer.tileRight = tileRight;
        layer.tileBottom = tileBottom;
      }
      // After a scroll only the newly exposed columns or rows are painted, then the recorded range
      // is moved to match.
      if (tileLeft != layer.tileLeft || tileRight != layer.tileRight) {
        if (tileRight > layer.tileRight) {
          layer.drawTiles(layer.tileRight + 1, tileTop, tileRight, tileBottom);
        } else if (tileLeft < layer.tileLeft) {
          layer.drawTiles(tileLeft, tileTop, layer.tileLeft - 1, tileBottom);
        }
        layer.tileLeft = tileLeft;
        layer.tileRight = tileRight;
      }
      if (tileTop != layer.tileTop || tileBottom != layer.tileBottom) {
        if (tileBottom > layer.tileBottom) {
          layer.drawTiles(tileLeft, layer.tileBottom + 1, tileRight, tileBottom);
        } else if (tileTop < layer.tileTop) {
          layer.drawTiles(tileLeft, tileTop, tileRight, layer.tileTop - 1);
        }
        layer.tileTop = tileTop;
        layer.tileBottom = tileBottom;
      }
      // the tile buffer wraps around at 288 x 360 pixels
      int srcX = left % 288;
      int srcY = top % 360;
      int endX = (left + 240) % 288;
      int endY = (top + 320) % 360;
      // The view may cross the buffer's wrap on either axis and is then copied in two or four
      // pieces. With x 100, srcX is 100 and endX 52, so 188 columns come from 100 to the buffer's
      // end and 52 from 0, placed at x 188.
      if (endX > srcX) {
        if (endY > srcY) {
          layer.showBuffer(srcX, srcY, 240, 320, 0, 0);
        } else {
          layer.showBuffer(srcX, srcY, 240, 320 - endY, 0, 0);
          layer.showBuffer(srcX, 0, 240, endY, 0, 320 - endY);
        }
      } else if (endY > srcY) {
        layer.showBuffer(srcX, srcY, 240 - endX, 320, 0, 0);
        layer.showBuffer(0, srcY, endX, 320, 240 - endX, 0);
      } else {
        layer.showBuffer(srcX, srcY, 240 - endX, 320 - endY, 0, 0);
        layer.showBuffer(srcX, 0, 240 - endX, endY, 0, 320 - endY);
        layer.showBuffer(0, srcY, endX, 320 - endY, 240 - endX, 0);
        layer.showBuffer(0, 0, endX, endY, 240 - endX, 320 - endY);
      }
      // sort key: column * 1000000 + reversed row * 10000 + kind * 1000 + index
      for (int i = 0; i < renderer.map.decorations.length; i++) {
        // Decoding relies on this layout: key / 1000 % 10 gives the kind (4 decoration, 1 point, 2
        // member, 3 moving member) and key % 1000 the index. Decoration 5 at tile 3,7 on a
        // 20-column map gets 5 + 4000 + 17 * 10000 + 7 * 1000000 = 7174005; smaller tileY sorts
        // first, and within a row larger tileX does. The fields stay apart while indexes are under
        // 1000 and the map under 100 columns.
        sortKeys[i] = i + 4000 + (renderer.map.tileCols - renderer.map.decorations[i].tileX) * 10000 + renderer.map.decorations[i].tileY * 1000000;
      }
      for (int i = 0; i < renderer.map.spawns.length; i++) {
        // Points use posX plus 20 for the column and posY for the row, each converted to tiles.
        sortKeys[i + renderer.map.decorations.length] = i + 1000 + (renderer.map.tileCols - (renderer.map.spawns[i].posX + 20) / 24) * 10000
            + renderer.map.spawns[i].posY / 24 * 1000000;
      }
      for (int i = 0; i < members.size(); i++) {
        RichRole hero = (RichRole)members.elementAt(i);
        // A moving member is keyed by currentHero's current point and gets kind 3 with no index.
        // The draw pass then paints currentHero at its spriteX/spriteY for it.
        if (hero.moving) {
          sortKeys[i + renderer.map.decorations.length + renderer.map.spawns.length] = 3000 + (renderer.map.tileCols - (currentHero.currentPoint.x + 20) / 24) * 10000
              + currentHero.currentPoint.y / 24 * 1000000;
        } else {
          sortKeys[i + renderer.map.decorations.length + renderer.map.spawns.length] = i + 2000 + (renderer.map.tileCols - (hero.pointX + 20) / 24) * 10000
              + hero.pointY / 24 * 1000000;
        }
      }
      // Exchange sort into ascending order, so lower keys are painted first and later ones overlap
      // them.
      for (int i = 0; i < sortKeys.length; i++) {
        for (int j = i + 1; j < sortKeys.length; j++) {
          if (sortKeys[i] > sortKeys[j]) {
            int temp = sortKeys[i];
            sortKeys[i] = sortKeys[j];
            sortKeys[j] = temp;
          }
        }
      }
      for (int i = 0; i < sortKeys.length; i++) {
        // Keys of 0 are unused entries.
        if (sortKeys[i] != 0) {
          if (sortKeys[i] / 1000 % 10 == 4) {
            FrameData decor = renderer.map.decorations[sortKeys[i] % 1000];
            Graphics graphics = GameScreen.graphics;
            // pointTable holds triples of part index, x offset and y offset. frameTable holds image
            // index, clip x, clip y, clip width and clip height for each part.
            for (int part = 0; part < FrameData.pointTable[decor.typeId].length / 3; part++) {
              decor.partIndex = FrameData.pointTable[decor.typeId][part * 3];
              decor.offsetX = FrameData.pointTable[decor.typeId][part * 3 + 1];
              decor.offsetY = FrameData.pointTable[decor.typeId][part * 3 + 2];
              decor.imageIndex = FrameData.frameTable[decor.partIndex][0];
              decor.clipX = FrameData.frameTable[decor.partIndex][1];
              decor.clipY = FrameData.frameTable[decor.partIndex][2];
              decor.clipWidth = FrameData.frameTable[decor.partIndex][3];
              decor.clipHeight = FrameData.frameTable[decor.partIndex][4];
              decor.drawX = decor.tileX * 24 - decor.clipWidth / 2 + decor.offsetX + 12;
              decor.drawY = decor.tileY * 24 - decor.clipHeight / 2 + decor.offsetY + 12;
              // A part is drawn only if it lies within the view widened by its own size on each
              // side.
              if (decor.drawX > RichRole.cameraOffsetX - decor.clipWidth && decor.drawX < RichRole.cameraOffsetX + 240 + decor.clipWidth
                  && decor.drawY > RichRole.cameraOffsetY - decor.clipHeight && decor.drawY < RichRole.cameraOffsetY + 320 + decor.clipHeight) {
                // The clip limits drawing to the part's rectangle, and the image is shifted by
                // clipX and clipY so only that region of the sheet shows.
                graphics.setClip(decor.drawX - RichRole.cameraOffsetX, decor.drawY - RichRole.cameraOffsetY, decor.clipWidth, decor.clipHeight);
                graphics.drawImage(FrameData.images[decor.imageIndex], decor.drawX - RichRole.cameraOffsetX - decor.clipX,
                    decor.drawY - RichRole.cameraOffsetY - decor.clipY, 0);
              }
            }
            continue;
          }
          if (sortKeys[i] / 1000 % 10 == 1) {
            // Points with frame -1 are not drawn.
            if (renderer.map.spawns[sortKeys[i] % 1000].frame != -1) {
              renderer.map.spawns[sortKeys[i] % 1000].drawMarker();
              renderer.map.spawns[sortKeys[i] % 1000].showNpcSprite();
            }
          } else if (sortKeys[i] / 1000 % 10 == 3) {
            currentHero.drawSprite(RichRole.spriteSets, currentHero.typeId, currentHero.spriteX, currentHero.spriteY);
          } else if (sortKeys[i] / 1000 % 10 == 2) {
            // A member's index is recovered with % 10, which holds while members stay under ten.
            RichRole hero = (RichRole)members.elementAt(sortKeys[i] % 10);
            hero.drawSprite(RichRole.spriteSets, hero.typeId, hero.spriteX, hero.spriteY);
          }
        }
      }
      // Point labels are added only in the map scroll view.
      if (GameScreen.state == 98) {
        for (int i = 0; i < sortKeys.length; i++) {
          if (sortKeys[i] / 1000 % 10 == 1) {
            renderer.map.spawns[sortKeys[i] % 1000].drawLabel();
          }
        }
      }
    }
    // Cleared every frame; screens that must keep animating set it again.
    needsRefresh = false;
    switch (screenId)
    {
    // Walking: while the turn is not finished the map redraws each frame and the hero moves along
    // routePoints.
    case 20:
      if (!currentHero.finished) {
        needsRefresh = true;
        // The walk path is built only when the hero stands exactly on currentPoint, at the start
        // of each leg. Between legs followPath consumes routePoints.
        if (currentHero.spriteX == currentHero.currentPoint.x && currentHero.spriteY == currentHero.currentPoint.y) {
          currentHero.chooseNextPoint(currentHero.currentPoint);
          Point3D from = currentHero.prevPoint;
          Point3D to = currentHero.currentPoint;
          int slope = PanelRenderer.getSlopePermille(from.x, from.y, to.x, to.y);
          // Slopes from 414 to 2414 per mille use the diagonal states, slopes above 0 and under
          // 414 the horizontal ones, and any other slope the vertical ones.
          int slopeBand = slope >= 414 && slope <= 2414 ? 0
              : slope > 0 && slope < 414 ? 1 : -1;
          // Larger x means moving right: diagonals give 12 with y rising and 10 with y falling,
          // horizontal gives 1, vertical 2 or 0. Moving left gives 32, 30 and 3, and the same
          // vertical states.
          if (to.x > from.x) {
            if (to.y > from.y) {
              if (slopeBand == 0) {
                currentHero.actionState = 12;
              } else if (slopeBand == 1) {
                currentHero.actionState = 1;
              } else {
                currentHero.actionState = 2;
              }
            } else if (to.y < from.y) {
              if (slopeBand == 0) {
                currentHero.actionState = 10;
              } else if (slopeBand == 1) {
                currentHero.actionState = 1;
              } else {
                currentHero.actionState = 0;
              }
            } else {
              currentHero.actionState = 1;
            }
          } else if (to.x < from.x) {
            if (to.y > from.y) {
              if (slopeBand == 0) {
                currentHero.actionState = 32;
              } else if (slopeBand == 1) {
                currentHero.actionState = 3;
              } else {
                currentHero.actionState = 2;
              }
            } else if (to.y < from.y) {
              if (slopeBand == 0) {
                currentHero.actionState = 30;
              } else if (slopeBand == 1) {
                currentHero.actionState = 3;
              } else {
                currentHero.actionState = 0;
              }
            } else {
              currentHero.actionState = 3;
            }
          } else if (to.x == from.x) {
            if (to.y > from.y) {
              currentHero.actionState = 2;
            } else {
              currentHero.actionState = 0;
            }
          }
          Point3D start = currentHero.prevPoint;
          Point3D end = currentHero.currentPoint;
          // The leg is cut into steps of 6 pixels: entry i lies 6 * (i + 1) pixels from the start
          // along the line to the end.
          routePoints = new int[routeLength = PanelRenderer.getSixthPart(PanelRenderer.getDistance(start.x, start.y, end.x, end.y), 6)][2];
          for (int i = 0; i < routePoints.length; i++) {
            // updates offsetX and offsetY for this step
            PanelRenderer.setDirectionVelocity(start.x, start.y, end.x, end.y, 6 * (i + 1));
            routePoints[i][0] = offsetX + start.x;
            routePoints[i][1] = offsetY + start.y;
          }
          // Facing and action are set once per leg from actionState.
          currentHero.setDirection(currentHero.actionState);
          currentHero.setAction((short)-1, (short)-1);
        }
        currentHero.followPath();
        return;
      }
      // Once finished, the hero stops, the map stops redrawing, and the current action and
      // mirroring are kept for later.
      currentHero.stopMoving();
      needsRefresh = false;
      currentHero.savedActionId = currentHero.currentActionId;
      currentHero.savedMirrored = currentHero.mirrored;
      // Only after the loading stages (frameCounter above 5) does a stop on a point the hero
      // cannot move on from trigger that point's turn action.
      if (GameScreen.frameCounter > 5 && !RichRole.findRoleAt(currentHero.currentPoint)) {
        currentHero.performTurnAction(currentHero.currentNode);
        return;
      }
      break;
    // The remaining cases draw the panel for their screen; a few draw nothing.
    case 22:
      PanelRenderer.drawCardShop();
      return;
    case 23:
      PanelRenderer.drawVillageScreen();
      return;
    case 24:
      PanelRenderer.drawRecruitScreen();
      return;
    case 27:
      PanelRenderer.drawMainHud();
      return;
    case 30:
      PanelRenderer.drawMessage(currentHero.name + PanelRenderer.infoTexts[4].entries[1]);
      return;
    case 31:
      PanelRenderer.drawCardMenu();
      return;
    case 32:
      PanelRenderer.drawInfoMenu();
      return;
    case 33:
      PanelRenderer.drawSystemMenu();
      return;
    case 34:
      PanelRenderer.drawCitySelect();
      return;
    case 35:
      PanelRenderer.drawTargetSelect();
      return;
    case 37:
      PanelRenderer.drawRivalCitySelect();
      return;
    case 38:
      PanelRenderer.drawOverview();
      return;
    case 39:
      PanelRenderer.drawLordInfo();
      return;
    case 40:
      PanelRenderer.drawGeneralList();
      return;
    case 41:
      PanelRenderer.drawCityInfo();
      return;
    case 42:
      PanelRenderer.drawSaveSlots();
      return;
    case 43:
      PanelRenderer.drawSaveSlots();
      return;
    case 45:
      PanelRenderer.drawSaveSlots();
      PanelRenderer.drawTitledPanel(tipTexts[1]);
      return;
    case 47:
      PanelRenderer.drawSaveSlots();
      PanelRenderer.drawTitledPanel(tipTexts[2]);
      return;
    case 48:
      PanelRenderer.drawStatusScreen();
      return;
    case 49:
      PanelRenderer.drawStatusScreen();
      return;
    case 50:
      PanelRenderer.drawCardTradeScreen();
      return;
    case 51:
      PanelRenderer.drawCardTradeScreen();
      return;
    case 52:
      PanelRenderer.drawNoSpaceDialog();
      return;
    case 53:
      PanelRenderer.drawNoMoneyDialog();
      return;
    case 54:
      PanelRenderer.drawCardResult();
      return;
    case 56:
      PanelRenderer.drawTitledPanel(tipTexts[42]);
      return;
    case 57:
      PanelRenderer.drawListScreen();
      return;
    case 58:
      PanelRenderer.drawListScreen();
      return;
    case 59:
      PanelRenderer.drawTitledPanel(tipTexts[7]);
      return;
    case 60:
      return;
    case 61:
      PanelRenderer.drawTitledPanel(tipTexts[40]);
      return;
    case 62:
      PanelRenderer.drawTrainingScreen();
      return;
    case 64:
      PanelRenderer.drawTitledPanel(tipTexts[7]);
      return;
    case 65:
      PanelRenderer.drawTitledPanel("\u62db\u52df\u5931\u8d25");
      return;
    case 66:
      PanelRenderer.drawTitledPanel(tipTexts[40]);
      return;
    case 67:
      PanelRenderer.drawMessage(PanelRenderer.infoTexts[12].entries[0] + currentHero.hireTroops + PanelRenderer.infoTexts[12].entries[1] + currentHero.hireGold
          + PanelRenderer.infoTexts[12].entries[2]);
      return;
    case 68:
      return;
    case 69:
      return;
    case 70:
      return;
    case 72:
      // The die keeps animating each frame on screen 72.
      RichRole.diceRole.drawCentered();
      RichRole.diceRole.advanceAnimation();
      // The dice animation must run more than 20 cycles and the state must have just been entered
      // again (frameCounter 0) before the walk begins.
      if (RichRole.diceRole.animLoops > 20 && GameScreen.frameCounter == 0) {
        RichRole.diceRole.stopMoving();
        currentHero.startMoving();
        RichRole.diceRole.animLoops = 0;
        currentHero.finished = false;
        GameScreen.setState((short)20);
        return;
      }
      break;
    case 73:
      PanelRenderer.drawTitledPanel("\u5df2\u62db\u52df\u6b66\u5c06");
      return;
    case 74:
      PanelRenderer.drawTitledPanel(tipTexts[44]);
      return;
    case 75:
      PanelRenderer.drawMessage(PanelRenderer.infoTexts[21].entries[0] + currentHero.name + PanelRenderer.infoTexts[21].entries[1]);
      return;
    case 76:
      PanelRenderer.drawMessage(currentHero.name + PanelRenderer.infoTexts[22].entries[1] + recruitedGeneral.name + PanelRenderer.infoTexts[22].entries[2]);
      return;
    case 77:
      PanelRenderer.drawMessage(currentHero.name + PanelRenderer.infoTexts[23].entries[1]);
      return;
    case 78:
      PanelRenderer.drawTitledPanel(tipTexts[42]);
      return;
    case 79:
      PanelRenderer.drawPointSelect();
      return;
    case 80:
      PanelRenderer.drawTitledPanel(tipTexts[45]);
      return;
    case 82:
      PanelRenderer.drawPalaceInfo();
      return;
    case 83:
      PanelRenderer.drawTitledPanel(tipTexts[7]);
      return;
    case 86:
      PanelRenderer.drawStoryIntro();
      return;
    case 87:
      PanelRenderer.drawVictoryConditionsCompact();
      return;
    case 89:
      PanelRenderer.drawGameSettings();
      return;
    case 92:
      PanelRenderer.drawTitledPanel(tipTexts[45]);
      return;
    case 93:
      if (currentHero.hasBlessing) {
        PanelRenderer.drawTitledPanel(tipTexts[49]);
        return;
      }
      break;
    case 94:
      PanelRenderer.drawMessage(PanelRenderer.infoTexts[15].entries[0] + currentHero.tollAmount + PanelRenderer.infoTexts[15].entries[1]);
      PanelRenderer.drawArrowPair(0, 320 - PanelRenderer.images[48].getHeight() / 2, 240);
      return;
    case 95:
      PanelRenderer.drawMessage("\u662f\u5426\u4f7f\u7528\u62e6\u8def\u864e\u5361?");
      return;
    case 96:
      PanelRenderer.drawTitledPanel(tipTexts[49]);
      return;
    case 97:
      PanelRenderer.drawParticles();
      return;
    case 98:
      PanelRenderer.drawFrameDecor();
      return;
    case 99:
      PanelRenderer.drawBanner();
      PanelRenderer.images[56].getWidth();
      PanelRenderer.images[56].getHeight();
      PanelRenderer.updateAnimation(60, 4, 2);
      return;
    case 100:
      return;
    case 101:
      PanelRenderer.drawMessage(PanelRenderer.infoTexts[13].entries[0] + currentHero.recruitTroopCost + PanelRenderer.infoTexts[13].entries[1] + currentHero.cityGoldPrice
          + PanelRenderer.infoTexts[13].entries[2]);
      PanelRenderer.drawArrowPair(0, 320 - PanelRenderer.images[48].getHeight() / 2, 240);
      return;
    case 102:
      PanelRenderer.drawMessage(PanelRenderer.infoTexts[27].entries[0] + currentHero.tollAmount + PanelRenderer.infoTexts[27].entries[1]);
      return;
    case 103:
      PanelRenderer.drawBattleMenu();
      return;
    case 105:
      GameScreen.setState((short)48);
      return;
    case 106:
      PanelRenderer.drawGarrisonPanel();
      return;
    case 107:
      PanelRenderer.drawListScreen();
      return;
    case 110:
      PanelRenderer.drawTitledPanel(tipTexts[9]);
      return;
    case 115:
      PanelRenderer.drawTitledPanel(tipTexts[43]);
      return;
    case 116:
      PanelRenderer.drawEncounterPanel();
      return;
    case 117:
      PanelRenderer.drawTitledPanel("\u6ca1\u6709\u6d3e\u51fa\u6b66\u5c06");
      return;
    case 118:
      PanelRenderer.drawEncounterPanel();
      return;
    case 120:
      PanelRenderer.drawCaptureAnimation();
      return;
    case 121:
      PanelRenderer.drawBattleInfo();
      return;
    case 122:
      PanelRenderer.drawMessage(tipTexts[8]);
      return;
    case 123:
      PanelRenderer.drawMessage(currentHero.name + PanelRenderer.infoTexts[14].entries[1] + currentHero.currentNode.cityInfo.name);
      return;
    case 124:
      PanelRenderer.drawMessage(currentHero.name + PanelRenderer.infoTexts[14].entries[1] + currentHero.currentNode.cityInfo.name);
      return;
    case 125:
      // When role 3 lost on either side, tip 48 replaces the usual loser message.
      if (currentHero.roleId == 3 && !currentHero.wonBattle || RichRole.targetRole.roleId == 3 && !RichRole.targetRole.wonBattle) {
        PanelRenderer.drawMessage(tipTexts[48]);
        return;
      }
      PanelRenderer.drawMessage((!currentHero.wonBattle ? currentHero.name : RichRole.targetRole.name) + PanelRenderer.infoTexts[28].entries[1]);
      return;
    case 126:
      if (currentHero.roleId == 3 && !currentHero.wonBattle || RichRole.targetRole.roleId == 3 && !RichRole.targetRole.wonBattle) {
        PanelRenderer.drawMessage(tipTexts[48]);
        return;
      }
      PanelRenderer.drawMessage(currentHero.name + PanelRenderer.infoTexts[18].entries[1] + RichRole.targetRole.name + PanelRenderer.infoTexts[18].entries[2]
          + (currentHero.wonBattle ? currentHero.name : RichRole.targetRole.name) + PanelRenderer.infoTexts[18].entries[3]);
      return;
    case 127:
      if (currentHero.isPlayer) {
        PanelRenderer.drawMessage(PanelRenderer.infoTexts[27].entries[0] + currentHero.tollAmount + PanelRenderer.infoTexts[27].entries[1]);
        return;
      }
      PanelRenderer.drawMessage(currentHero.name + PanelRenderer.infoTexts[20].entries[1] + currentHero.currentNode.cityInfo.name
          + PanelRenderer.infoTexts[20].entries[2]);
      return;
    case 128:
      PanelRenderer.drawUpgradeScreen();
      return;
    case 129:
      PanelRenderer.drawYearEndReward(PanelRenderer.infoTexts[24].entries[0] + selectedHero.income + PanelRenderer.infoTexts[24].entries[1] + selectedHero.wealthRank);
      return;
    case 130:
      PanelRenderer.drawYearEndReward(PanelRenderer.getStatusText());
      return;
    case 131:
      PanelRenderer.drawLordInfo();
      return;
    case 132:
      PanelRenderer.drawMessage(currentHero.name + PanelRenderer.infoTexts[19].entries[1] + currentHero.currentNode.name + PanelRenderer.infoTexts[19].entries[2]);
      return;
    case 133:
      PanelRenderer.drawEventResult();
      return;
    case 134:
      PanelRenderer.drawTitledPanel((!currentHero.wonBattle ? currentHero.name : RichRole.targetRole.name) + PanelRenderer.infoTexts[17].entries[1]);
      return;
    case 135:
      PanelRenderer.drawMessage((!currentHero.wonBattle ? currentHero.name : RichRole.targetRole.name) + PanelRenderer.infoTexts[25].entries[1] + lostGeneral.name
          + PanelRenderer.infoTexts[25].entries[2]);
      return;
    case 136:
      PanelRenderer.drawMessage("\u8ba1\u7b97\u673a\u8c03\u6574\u4e86\u5b88\u5c06");
      return;
    case 137:
      PanelRenderer.drawCaptureAnimation();
      return;
    case 139:
      return;
    case 142:
      PanelRenderer.drawOverview();
      return;
    case 143:
      PanelRenderer.drawFinalVictory();
      return;
    case 145:
      PanelRenderer.drawMessage(tipTexts[50]);
      break;
    default:
      break;
    }
  }

  /**
   * Builds a game over successive calls keyed by GameScreen.frameCounter. Call 1 loads the data
   * and sets up members and points, calls 2 to 5 load one member's sprite set each, and any later
   * call finishes by starting the first turn or restoring a save.
   */
  public final void onStateChange(short mapId)
  {
    System.out.println("RichCanvas.stateCounter = " + GameScreen.frameCounter);
    System.out.println("RichPage.isloadRecord = " + MenuScreen.loadingSave);
    if (GameScreen.frameCounter == 1)
    {
      // Cards, card names, boss pieces in story mode, piece strings, generals and general names
      // load in this order; loadBossStrings needs MenuScreen.pieces already filled.
      loadCardData();
      loadCardNames();
      if (mode == 1) {
        loadBossData();
      }
      (MenuScreen.emptyPiece = new RichRole(7)).roleId = 7;
      loadBossStrings();
      loadGeneralData();
      loadGeneralNames();
      loadPointNames();
      loadCityNames();
      if (members == null) {
        members = new Vector();
      } else {
        members.removeAllElements();
      }
      if (!MenuScreen.loadingSave)
      {
        if (mode != 1) {
          members.removeAllElements();
          // Free mode takes the first confirmed human piece, then every confirmed computer piece,
          // among the first seven.
          for (int i = 0; i < 7; i++) {
            if (MenuScreen.pieces[i].confirmed && MenuScreen.pieces[i].isPlayer) {
              members.addElement(MenuScreen.pieces[i]);
              break;
            }
          }
          for (int i = 0; i < 7; i++) {
            if (MenuScreen.pieces[i].confirmed && !MenuScreen.pieces[i].isPlayer) {
              members.addElement(MenuScreen.pieces[i]);
            }
          }
          loadMap(mapId);
          renderer.createBuffer();
          loadMapData(mapId);
        } else {
          // Mode 1 puts the storyLord piece first, followed by its allies whose id is not -1.
          members.addElement(MenuScreen.pieces[storyLord]);
          MenuScreen.pieces[storyLord].loadScenarioText(MenuScreen.pieces[storyLord]);
          cursorIndex = 0;
          // Stages 10 and above load no scene and no map here.
          if (GameScreen.stageIndex < 10) {
            MenuScreen.pieces[storyLord].loadSceneBin(MenuScreen.pieces[storyLord], GameScreen.stageIndex);
            // Scene entries other than -1 are piece indexes of the allies.
            for (int i = 0; i < MenuScreen.pieces[storyLord].sceneData.length; i++) {
              if (MenuScreen.pieces[storyLord].sceneData[i] != -1) {
                members.addElement(MenuScreen.pieces[MenuScreen.pieces[storyLord].sceneData[i]]);
              }
            }
            loadMap(MenuScreen.pieces[storyLord].sceneExtra);
            renderer.createBuffer();
            loadMapData(MenuScreen.pieces[storyLord].sceneExtra);
          }
        }
        if (startingMembers == null) {
          startingMembers = new Vector();
        } else {
          startingMembers.removeAllElements();
        }
        // Only the first member goes to the fixed birth point and becomes isPlayer; the rest are
        // placed at random, and every member collects its starting cards.
        for (int i = 0; i < members.size(); i++) {
          RichRole hero = (RichRole)members.elementAt(i);
          startingMembers.addElement(hero);
          if (i == 0) {
            hero.placeAtBirthPoint();
          } else {
            hero.placeAtRandomBirthPoint();
          }
          hero.collectTacticCards();
          hero.collectItemCards();
          hero.waiting = false;
          if (i == 0) {
            hero.isPlayer = true;
          }
        }
        // Every point loads its data and its name by pointId.
        for (int i = 0; i < renderer.map.spawns.length; i++) {
          renderer.map.spawns[i].loadPointData(renderer.map.spawns[i].pointId);
          renderer.map.spawns[i].name = pointNames[renderer.map.spawns[i].pointId];
          // Point ids 15 to 71 are city points. Their info is loaded by pointId - 15, and stationed
          // generals carry that same value in location.
          if (renderer.map.spawns[i].pointId > 14 && renderer.map.spawns[i].pointId < 72) {
            renderer.map.spawns[i].loadCityData(renderer.map.spawns[i].pointId - 15);
            renderer.map.spawns[i].cityInfo.name = cityNames[renderer.map.spawns[i].frame];
          }
        }
      }
      else
      {
        // Loading a save rebuilds the map and points the same way, then loadRecord fills in the
        // slot.
        loadMap(mapId);
        renderer.createBuffer();
        loadMapData(mapId);
        for (int i = 0; i < renderer.map.spawns.length; i++) {
          renderer.map.spawns[i].loadPointData(renderer.map.spawns[i].pointId);
          renderer.map.spawns[i].name = pointNames[renderer.map.spawns[i].pointId];
          if (renderer.map.spawns[i].pointId > 14 && renderer.map.spawns[i].pointId < 72) {
            renderer.map.spawns[i].loadCityData(renderer.map.spawns[i].pointId - 15);
            renderer.map.spawns[i].cityInfo.name = cityNames[renderer.map.spawns[i].frame];
          }
        }
        PanelRenderer.loadRecord(MenuScreen.saveSlot);
        if (mode == 1) {
          MenuScreen.pieces[storyLord].loadScenarioText(MenuScreen.pieces[storyLord]);
        }
      }
      // The first seven generals are marked alive so buildRecruitList never offers them.
      for (int i = 0; i < 7; i++) {
        PanelRenderer.generals[i].alive = true;
      }
      // A fresh piece with id 7 drives the die animation.
      RichRole.diceRole = new RichRole(7);
      return;
    }
    if (GameScreen.frameCounter == 2)
    {
      if (members.size() > 0) {
        RichRole hero = (RichRole)members.elementAt(0);
        // Members share sprite sets by spriteIndex, so a set already present is not loaded again.
        if (RichRole.spriteSets[hero.spriteIndex] == null) {
          RichRole.spriteSets[hero.spriteIndex] = new Sprite("/npcSpx/" + hero.spriteIndex + ".sprite",
              PanelRenderer.loadImage("/npcSpx/" + hero.spriteIndex + ".png"));
          return;
        }
      }
    }
    else if (GameScreen.frameCounter == 3)
    {
      if (members.size() > 1) {
        RichRole hero = (RichRole)members.elementAt(1);
        if (RichRole.spriteSets[hero.spriteIndex] == null) {
          RichRole.spriteSets[hero.spriteIndex] = new Sprite("/npcSpx/" + hero.spriteIndex + ".sprite",
              PanelRenderer.loadImage("/npcSpx/" + hero.spriteIndex + ".png"));
          return;
        }
      }
    }
    else if (GameScreen.frameCounter == 4)
    {
      if (members.size() > 2) {
        RichRole hero = (RichRole)members.elementAt(2);
        if (RichRole.spriteSets[hero.spriteIndex] == null) {
          RichRole.spriteSets[hero.spriteIndex] = new Sprite("/npcSpx/" + hero.spriteIndex + ".sprite",
              PanelRenderer.loadImage("/npcSpx/" + hero.spriteIndex + ".png"));
          return;
        }
      }
    }
    else if (GameScreen.frameCounter == 5)
    {
      if (members.size() > 3) {
        RichRole hero = (RichRole)members.elementAt(3);
        if (RichRole.spriteSets[hero.spriteIndex] == null) {
          RichRole.spriteSets[hero.spriteIndex] = new Sprite("/npcSpx/" + hero.spriteIndex + ".sprite",
              PanelRenderer.loadImage("/npcSpx/" + hero.spriteIndex + ".png"));
          return;
        }
      }
    }
    else
    {
      // Restoring a save: every member is put back at its saved point, the camera is centred on
      // the first, and the first member's turn starts at the HUD.
      if (MenuScreen.loadingSave) {
        for (int i = 0; i < members.size(); i++) {
          RichRole hero = (RichRole)members.elementAt(i);
          hero.setAction((short)-1, (short)-1);
          hero.placeAt(hero.pointX, hero.pointY);
          if (i == 0) {
            GameScreen.centerCameraOn(hero.currentPoint);
          }
        }
        activeIndex = 0;
        (currentHero = (RichRole)members.elementAt(activeIndex)).waiting = true;
        playMusic(1, -1);
        currentHero.setAction((short)-1, (short)-1);
        GameScreen.setState((short)27);
        MenuScreen.loadingSave = false;
      } else {
        // A new game starts at month 1 with the first member.
        activeIndex = 0;
        gameYear = 0;
        gameMonth = 0;
        (currentHero = (RichRole)members.elementAt(activeIndex)).waiting = true;
        GameScreen.centerCameraOn(currentHero.currentPoint);
        if (mode == 1) {
          if (GameScreen.stageIndex > 9) {
            GameScreen.setState((short)143);
          } else {
            gameMonth++;
            GameScreen.setState((short)86);
          }
          // Jumps frameCounter past the loading stages so they do not run again.
          GameScreen.frameCounter = 100;
        } else {
          playMusic(1, -1);
          gameMonth++;
          GameScreen.setState((short)142);
        }
      }
      needsRefresh = true;
    }
  }

  /**
   * Reads the boss pieces from /data/boss.bin: a count, a skipped short, then 40 bytes per piece.
   * Unused fields are still read to keep the following fields aligned, and the old pieces array is
   * replaced.
   */
  public final void loadBossData()
  {
    DataInputStream dis = new DataInputStream(getClass().getResourceAsStream("/data/boss.bin"));
    try {
      short count = dis.readShort();
      dis.readShort();
      MenuScreen.pieces = null;
      MenuScreen.pieces = new RichRole[count];
      for (int i = 0; i < count; i++)
      {
        MenuScreen.pieces[i] = new RichRole(i);
        MenuScreen.pieces[i].typeId = dis.readByte();
        dis.readShort();
        MenuScreen.pieces[i].level = dis.readByte();
        dis.readByte();
        MenuScreen.pieces[i].income = dis.readShort();
        MenuScreen.pieces[i].wealthRank = dis.readByte();
        MenuScreen.pieces[i].gold = dis.readInt();
        MenuScreen.pieces[i].troops = dis.readInt();
        MenuScreen.pieces[i].itemSlot1 = dis.readByte();
        MenuScreen.pieces[i].itemSlot2 = dis.readByte();
        MenuScreen.pieces[i].itemSlot3 = dis.readByte();
        MenuScreen.pieces[i].itemSlot4 = dis.readByte();
        MenuScreen.pieces[i].itemSlot5 = dis.readByte();
        MenuScreen.pieces[i].itemSlot6 = dis.readByte();
        MenuScreen.pieces[i].roleId = dis.readShort();
        MenuScreen.pieces[i].tacticSlot2 = dis.readShort();
        MenuScreen.pieces[i].tacticSlot3 = dis.readShort();
        MenuScreen.pieces[i].tacticSlot4 = dis.readShort();
        MenuScreen.pieces[i].tacticSlot5 = dis.readShort();
        MenuScreen.pieces[i].tacticSlot6 = dis.readShort();
        MenuScreen.pieces[i].tacticSlot7 = dis.readShort();
        MenuScreen.pieces[i].tacticSlot8 = dis.readShort();
        MenuScreen.pieces[i].tacticSlot9 = dis.readShort();
      }
      dis.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Moves a list cursor one row with wrap-around and adjusts PanelRenderer.scrollIndex so the row
   * stays visible; an empty list leaves the cursor as it was. With 10 rows and 5 visible, forward
   * from 8 reaches 9 and scrolls to 5, forward from 9 wraps to 0 and scrolls to 0, and forward
   * from 3 at scroll 0 scrolls to 1.
   */
  public static short moveCursor(int direction, int listSize, int visibleRows, short currentIndex)
  {
    switch (direction)
    {
    case -4:
    case -2:
      if (listSize > 0) {
        if ((currentIndex = (short)((currentIndex + 1) % listSize)) == listSize - 1) {
          // Lists shorter than the view never scroll.
          PanelRenderer.scrollIndex = (short)(listSize - visibleRows);
          if (listSize < visibleRows) {
            PanelRenderer.scrollIndex = 0;
          }
          break;
        }
        if (currentIndex == 0) {
          PanelRenderer.scrollIndex = 0;
          break;
        }
        if (currentIndex - PanelRenderer.scrollIndex > visibleRows - 2 && PanelRenderer.scrollIndex < listSize - visibleRows) {
          PanelRenderer.scrollIndex++;
        }
      }
      break;
    case -3:
    case -1:
      if (listSize > 0) {
        if ((currentIndex = (short)((currentIndex + listSize - 1) % listSize)) == 0) {
          PanelRenderer.scrollIndex = 0;
          break;
        }
        if (currentIndex == listSize - 1) {
          PanelRenderer.scrollIndex = (short)(listSize - visibleRows);
          if (listSize < visibleRows) {
            PanelRenderer.scrollIndex = 0;
          }
          break;
        }
        // Moving back onto the top visible row scrolls up one; with fewer than 3 visible rows the
        // test uses the row above instead. With 5 visible and scroll 5, back from 6 to 5 scrolls
        // to 4.
        if (currentIndex == (visibleRows < 3 ? PanelRenderer.scrollIndex - 1 : (int)PanelRenderer.scrollIndex) && PanelRenderer.scrollIndex > 0) {
          PanelRenderer.scrollIndex--;
        }
      }
      break;
    default:
      break;
    }
    return currentIndex;
  }

  /**
   * Reads piece names and descriptions from two parallel files, skipping each count, one entry per
   * MenuScreen.pieces element.
   */
  public final void loadBossStrings()
  {
    DataInputStream dis = new DataInputStream(getClass().getResourceAsStream("/data/bossn"));
    DataInputStream descDis = new DataInputStream(getClass().getResourceAsStream("/data/bossdis"));
    try {
      dis.readShort();
      descDis.readShort();
      for (int i = 0; i < MenuScreen.pieces.length; i++)
      {
        MenuScreen.pieces[i].name = dis.readUTF();
        MenuScreen.pieces[i].description = descDis.readUTF();
      }
      dis.close();
      descDis.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads the route graph of map mapId: an int node count and x, y shorts per node, then an int
   * edge count and from, to node indexes per edge. All nodes are read first so every edge can
   * resolve its endpoints.
   */
  private void loadMapData(short mapId)
  {
    if (routeNodes == null) {
      routeNodes = new Vector();
    } else {
      routeNodes.removeAllElements();
    }
    if (routeEdges == null) {
      routeEdges = new Vector();
    } else {
      routeEdges.removeAllElements();
    }
    DataInputStream dis = new DataInputStream(getClass().getResourceAsStream("/mapDat/" + mapId + ".dat"));
    try {
      int nodeCount = dis.readInt();
      for (int i = 0; i < nodeCount; i++) {
        Point3D node = new Point3D();
        node.index = i;
        node.x = dis.readShort();
        node.y = dis.readShort();
        routeNodes.addElement(node);
      }
      edgeCount = dis.readInt();
      for (int i = 0; i < edgeCount; i++) {
        ActionSlot edge = new ActionSlot();
        edge.index = i;
        edge.fromIndex = dis.readShort();
        edge.toIndex = dis.readShort();
        edge.fromNode = getRouteNode(edge.fromIndex);
        edge.toNode = getRouteNode(edge.toIndex);
        routeEdges.addElement(edge);
      }
      dis.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  private static Point3D getRouteNode(int index)
  {
    return (Point3D)routeNodes.elementAt(index);
  }

  /**
   * map is cleared first, so the null check always builds a fresh MapLoader for mapId.
   */
  private static void loadMap(short mapId)
  {
    renderer.map = null;
    TileLayer layer = renderer;
    layer.mapId = mapId;
    if (layer.map == null) {
      layer.map = new MapLoader("/map/" + mapId + ".tmx.ff", layer.mapId);
    }
  }

  /**
   * Replaces PanelRenderer.generals from /data/general.bin: a count, a skipped short, then 25
   * bytes per general. A general's id is its position.
   */
  public final void loadGeneralData()
  {
    DataInputStream dis = new DataInputStream(getClass().getResourceAsStream("/data/general.bin"));
    try {
      short count = dis.readShort();
      dis.readShort();
      PanelRenderer.generals = null;
      PanelRenderer.generals = new Soldier[count];
      for (int i = 0; i < PanelRenderer.generals.length; i++)
      {
        PanelRenderer.generals[i] = new Soldier();
        PanelRenderer.generals[i].id = (short)i;
        PanelRenderer.generals[i].ownerId = dis.readByte();
        PanelRenderer.generals[i].headId = dis.readByte();
        PanelRenderer.generals[i].location = dis.readByte();
        PanelRenderer.generals[i].level = dis.readByte();
        PanelRenderer.generals[i].xp = dis.readInt();
        PanelRenderer.generals[i].attack = dis.readShort();
        PanelRenderer.generals[i].defense = dis.readShort();
        PanelRenderer.generals[i].speed = dis.readShort();
        PanelRenderer.generals[i].range = dis.readShort();
        PanelRenderer.generals[i].accuracy = dis.readShort();
        PanelRenderer.generals[i].attackGrowth = dis.readByte();
        PanelRenderer.generals[i].defenseGrowth = dis.readByte();
        PanelRenderer.generals[i].speedGrowth = dis.readByte();
        PanelRenderer.generals[i].rangeGrowth = dis.readByte();
        PanelRenderer.generals[i].accuracyGrowth = dis.readByte();
        PanelRenderer.generals[i].price = dis.readShort();
      }
      dis.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Names come from one file; the descriptions in the parallel file are read and dropped.
   */
  private void loadGeneralNames()
  {
    DataInputStream dis = new DataInputStream(getClass().getResourceAsStream("/data/generaln"));
    DataInputStream descDis = new DataInputStream(getClass().getResourceAsStream("/data/generaldis"));
    try {
      dis.readShort();
      descDis.readShort();
      for (int i = 0; i < PanelRenderer.generals.length; i++)
      {
        PanelRenderer.generals[i].name = dis.readUTF();
        descDis.readUTF();
      }
      dis.close();
      descDis.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Replaces PanelRenderer.items from /data/card.bin, 7 bytes per card; a card's index is its
   * position, which the card effect switches rely on.
   */
  private void loadCardData()
  {
    DataInputStream dis = new DataInputStream(getClass().getResourceAsStream("/data/card.bin"));
    try {
      short count = dis.readShort();
      dis.readShort();
      PanelRenderer.items = null;
      PanelRenderer.items = new MonsterType[count];
      for (int i = 0; i < count; i++)
      {
        PanelRenderer.items[i] = new MonsterType();
        PanelRenderer.items[i].index = (short)i;
        PanelRenderer.items[i].kind = dis.readByte();
        PanelRenderer.items[i].price = dis.readShort();
        PanelRenderer.items[i].value = dis.readShort();
        PanelRenderer.items[i].topIcon = dis.readByte();
        PanelRenderer.items[i].bottomIcon = dis.readByte();
      }
      dis.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Fills each card's name and description from two parallel files.
   */
  private void loadCardNames()
  {
    DataInputStream dis = new DataInputStream(getClass().getResourceAsStream("/data/cardn"));
    DataInputStream descDis = new DataInputStream(getClass().getResourceAsStream("/data/carddis"));
    try {
      dis.readShort();
      descDis.readShort();
      for (int i = 0; i < PanelRenderer.items.length; i++)
      {
        PanelRenderer.items[i].name = dis.readUTF();
        PanelRenderer.items[i].description = descDis.readUTF();
      }
      dis.close();
      descDis.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Point names and descriptions are indexed by pointId; the count comes from the names file.
   */
  private void loadPointNames()
  {
    DataInputStream dis = new DataInputStream(getClass().getResourceAsStream("/data/pointn"));
    DataInputStream descDis = new DataInputStream(getClass().getResourceAsStream("/data/pointdis"));
    try {
      short count = dis.readShort();
      descDis.readShort();
      pointNames = null;
      pointDescs = null;
      pointNames = new String[count];
      pointDescs = new String[count];
      for (int i = 0; i < count; i++)
      {
        pointNames[i] = dis.readUTF();
        pointDescs[i] = descDis.readUTF();
      }
      dis.close();
      descDis.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * City names are indexed by a point's frame, as onStateChange reads them.
   */
  private void loadCityNames()
  {
    DataInputStream dis = new DataInputStream(getClass().getResourceAsStream("/data/cityn"));
    DataInputStream descDis = new DataInputStream(getClass().getResourceAsStream("/data/citydis"));
    try {
      short count = dis.readShort();
      descDis.readShort();
      cityNames = null;
      cityDescs = null;
      cityNames = new String[count];
      cityDescs = new String[count];
      for (int i = 0; i < count; i++)
      {
        cityNames[i] = dis.readUTF();
        cityDescs[i] = descDis.readUTF();
      }
      dis.close();
      descDis.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Loads tipTexts; the file's count sets the array length.
   */
  public final void loadTips()
  {
    DataInputStream dis = new DataInputStream(getClass().getResourceAsStream("/data/tishi1dis"));
    try {
      short count = dis.readShort();
      tipTexts = new String[count];
      for (int i = 0; i < count; i++)
      {
        tipTexts[i] = dis.readUTF();
      }
      dis.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Splits each line into the entries of the matching PanelRenderer.infoTexts table, so
   * loadTipTable must run first.
   */
  public final void loadTipLines()
  {
    DataInputStream dis = new DataInputStream(getClass().getResourceAsStream("/data/tishi2dis"));
    try {
      short count = dis.readShort();
      for (int i = 0; i < count; i++)
      {
        String line = dis.readUTF();
        PanelRenderer.infoTexts[i].entries = splitLines(line, '\uff08');
      }
      dis.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Creates one empty StringTable per entry, skipping the header short and four shorts per entry.
   */
  public final void loadTipTable()
  {
    DataInputStream dis = new DataInputStream(getClass().getResourceAsStream("/data/tishi2.bin"));
    try {
      short count = dis.readShort();
      dis.readShort();
      PanelRenderer.infoTexts = new StringTable[count];
      for (int i = 0; i < count; i++)
      {
        PanelRenderer.infoTexts[i] = new StringTable();
        dis.readShort();
        dis.readShort();
        dis.readShort();
        dis.readShort();
      }
      dis.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Needs randomEvents from loadTipData already created; each gets one label.
   */
  public final void loadTipStrings()
  {
    DataInputStream dis = new DataInputStream(getClass().getResourceAsStream("/data/tishi3dis"));
    try {
      short count = dis.readShort();
      for (int i = 0; i < count; i++)
      {
        PanelRenderer.randomEvents[i].label = dis.readUTF();
      }
      dis.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Creates the random event list, 8 bytes per entry, of which the last short is skipped.
   */
  public final void loadTipData()
  {
    DataInputStream dis = new DataInputStream(getClass().getResourceAsStream("/data/tishi3.bin"));
    try {
      short count = dis.readShort();
      dis.readShort();
      PanelRenderer.randomEvents = new SkillInfo[count];
      for (int i = 0; i < count; i++)
      {
        PanelRenderer.randomEvents[i] = new SkillInfo();
        PanelRenderer.randomEvents[i].effectType = dis.readByte();
        PanelRenderer.randomEvents[i].kind = dis.readByte();
        PanelRenderer.randomEvents[i].minAmount = dis.readShort();
        PanelRenderer.randomEvents[i].maxAmount = dis.readShort();
        dis.readShort();
      }
      dis.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static void buildRecruitList()
  {
    recruitList = null;
    recruitList = new Vector();
    int pickCount = 0;
    int[] candidateIndices = new int[PanelRenderer.generals.length];
    // Up to six rounds, each drawing one general not alive, not index 191 and with location 100.
    // Marking the pick alive keeps it from being drawn again, and an empty pool stops early with
    // fewer entries.
    for (int round = 0; round < 6; round++) {
      for (int j = 0; j < PanelRenderer.generals.length; j++) {
        if (!PanelRenderer.generals[j].alive && j != 191 && PanelRenderer.generals[j].location == 100) {
          candidateIndices[pickCount] = j;
          pickCount++;
        }
      }
      if (pickCount == 0) {
        return;
      }
      Soldier general = PanelRenderer.generals[candidateIndices[PanelRenderer.randomInRange(0, pickCount)]];
      general.alive = true;
      recruitList.addElement(general);
      pickCount = 0;
      for (int j = 0; j < PanelRenderer.generals.length; j++) {
        candidateIndices[j] = 0;
      }
    }
  }

  /**
   * Draws six cards, repeats allowed; index 7 is replaced by card 2, so card 7 is never offered.
   */
  public static void buildCardDeck()
  {
    cardDeck = null;
    cardDeck = new Vector();
    for (int i = 0; i < 6; i++) {
      int index = PanelRenderer.randomInRange(0, PanelRenderer.items.length);
      if (index != 7) {
        cardDeck.addElement(PanelRenderer.items[index]);
      } else {
        cardDeck.addElement(PanelRenderer.items[2]);
      }
    }
  }

  /**
   * Returns the recruit with the lowest effective price; the first one wins ties. Returns null when
   * the list is empty.
   */
  public static Soldier findWeakestRecruit()
  {
    if (recruitList.size() > 0) {
      Soldier weakest = (Soldier)recruitList.elementAt(0);
      for (int i = 1; i < recruitList.size(); i++) {
        Soldier other = (Soldier)recruitList.elementAt(i);
        if (weakest.getEffectivePrice() > other.getEffectivePrice()) {
          weakest = other;
        }
      }
      return weakest;
    }
    return null;
  }

  /**
   * Among recruits with effective price below threshold, returns the highest; the first one wins
   * ties. Returns null when none qualify.
   */
  public static Soldier findUnitBelow(int threshold)
  {
    Vector candidates = new Vector();
    for (int i = 0; i < recruitList.size(); i++) {
      Soldier general = (Soldier)recruitList.elementAt(i);
      if (general.getEffectivePrice() < threshold) {
        candidates.addElement(general);
      }
    }
    if (candidates.size() == 0) {
      return null;
    }
    Soldier strongest = (Soldier)candidates.elementAt(0);
    if (candidates.size() > 1) {
      for (int i = 1; i < candidates.size(); i++) {
        Soldier other = (Soldier)candidates.elementAt(i);
        if (other.getEffectivePrice() > strongest.getEffectivePrice()) {
          strongest = other;
        }
      }
      return strongest;
    }
    return strongest;
  }

  /**
   * Story win test for actor at a stage: met when every non-human member has retired, when every
   * rival listed for the stage has retired, or when the stage's city goal holds.
   */
  public static boolean isStageGoalMet(RichRole actor, int stage)
  {
    int retiredCount = 0;
    int retiredRivals = 0;
    int owned = 0;
    int total = 0;
    for (int i = 0; i < members.size(); i++) {
      RichRole hero = (RichRole)members.elementAt(i);
      if (!hero.isPlayer && hero.retired) {
        retiredCount++;
      }
    }
    if (retiredCount == members.size() - 1) {
      return true;
    }
    // A first entry of 99 or below 0 means no rival goal. Otherwise each listed role must be
    // retired: with the list 2, 5, both must be.
    if (PanelRenderer.storyRivalGoals[actor.roleId][stage][0] != 99 && PanelRenderer.storyRivalGoals[actor.roleId][stage][0] >= 0) {
      for (int i = 0; i < PanelRenderer.storyRivalGoals[actor.roleId][stage].length; i++) {
        for (int j = 0; j < members.size(); j++) {
          RichRole hero = (RichRole)members.elementAt(j);
          if (hero.roleId == PanelRenderer.storyRivalGoals[actor.roleId][stage][i] && hero.retired) {
            retiredRivals++;
          }
        }
      }
      if (retiredRivals >= PanelRenderer.storyRivalGoals[actor.roleId][stage].length) {
        return true;
      }
    }
    // A first city entry of 0 means no city goal, a negative one means every city point, and
    // positive entries list the frames to own. With the list 3, 8, the actor must own the points
    // with both frames.
    if (PanelRenderer.storyCityGoals[actor.roleId][stage][0] != 0) {
      if (PanelRenderer.storyCityGoals[actor.roleId][stage][0] < 0) {
        for (int i = 0; i < renderer.map.spawns.length; i++) {
          if (renderer.map.spawns[i].frame != -1) {
            total++;
            if (renderer.map.spawns[i].cityInfo.ownerId == actor.roleId) {
              owned++;
            }
          }
        }
        if (owned == total) {
          return true;
        }
        return false;
      }
      if (PanelRenderer.storyCityGoals[actor.roleId][stage][0] > 0) {
        for (int i = 0; i < renderer.map.spawns.length; i++) {
          if (renderer.map.spawns[i].frame != -1) {
            for (int j = 0; j < PanelRenderer.storyCityGoals[actor.roleId][stage].length; j++) {
              if (renderer.map.spawns[i].frame == PanelRenderer.storyCityGoals[actor.roleId][stage][j] && renderer.map.spawns[i].cityInfo.ownerId == actor.roleId) {
                owned++;
              }
            }
          }
        }
        if (owned == PanelRenderer.storyCityGoals[actor.roleId][stage].length) {
          return true;
        }
        return false;
      }
    }
    return false;
  }

  /**
   * Victory check for the normal mode. It is met when every non-human member has retired, or for
   * victoryCondition 0 when all city points share one owner other than 7.
   */
  public static boolean isFreeModeOver(int victoryCondition)
  {
    int retiredCount = 0;
    byte owner = -1;
    for (int i = 0; i < members.size(); i++) {
      RichRole hero = (RichRole)members.elementAt(i);
      if (!hero.isPlayer && hero.retired) {
        retiredCount++;
      }
    }
    if (retiredCount == members.size() - 1) {
      return true;
    }
    // victoryCondition 0 requires every city point to share one owner other than 7. When it holds,
    // this method also sets the screen: 97 if that owner is member 0's role, 99 otherwise.
    switch (victoryCondition)
    {
    case 0:
      for (int i = 0; i < renderer.map.spawns.length - 1; i++) {
        if (renderer.map.spawns[i].frame != -1) {
          byte firstOwner = renderer.map.spawns[i].cityInfo.ownerId;
          for (int j = i + 1; j < renderer.map.spawns.length; j++) {
            // Owner 7 is the value written when a city is abandoned or its lord retires, so any
            // such city blocks a victoryCondition 0 win.
            if (renderer.map.spawns[j].frame != -1 && ((owner = renderer.map.spawns[j].cityInfo.ownerId) != firstOwner || owner == 7 || firstOwner == 7)) {
              return false;
            }
          }
        }
      }
      if (owner == ((RichRole)members.elementAt(0)).roleId) {
        GameScreen.setState((short)97);
        return true;
      }
      GameScreen.setState((short)99);
      return true;
    // Condition 1 repeats the retirement test done above.
    case 1:
      retiredCount = 0;
      for (int i = 0; i < members.size(); i++) {
        RichRole hero = (RichRole)members.elementAt(i);
        if (!hero.isPlayer && hero.retired) {
          retiredCount++;
        }
      }
      if (retiredCount == members.size() - 1) {
        return true;
      }
      break;
    default:
      break;
    }
    return false;
  }

  /**
   * Stops every started player; any exception ends the loop quietly.
   */
  public static void stopAllPlayers()
  {
    try {
      for (int i = 0; i < maxPlayers; i++) {
        if (soundPlayers[i] != null && soundPlayers[i].getState() == Player.STARTED) {
          soundPlayers[i].stop();
        }
      }
    } catch (Exception e) {
      return;
    }
  }

  /**
   * Starts sound soundId, creating its player from /sound/<id>.mid on first use. Players go
   * through realize and prefetch before start, and a loopCount of -1 loops without end under the
   * Mobile Media API. Any failure is swallowed.
   */
  public final void playMusic(int soundId, int loopCount)
  {
    if (musicEnabled && soundId >= 0) {
      stopAllPlayers();
      // The previously current player is closed and its slot freed, so it is created again when
      // next needed.
      if (currentMusicId >= 0) {
        if (soundPlayers[currentMusicId] != null) {
          soundPlayers[currentMusicId].close();
        }
        soundPlayers[currentMusicId] = null;
        currentMusicId = -1;
        currentLoop = loopCount;
      }
      try {
        if (soundPlayers[soundId] == null) {
          soundPlayers[soundId] = createPlayer("/sound/" + soundId + ".mid", "audio/midi");
        }
        soundPlayers[soundId].realize();
        soundPlayers[soundId].prefetch();
        currentMusicId = soundId;
        currentLoop = loopCount;
        if (soundPlayers[soundId] != null) {
          soundPlayers[soundId].setLoopCount(loopCount);
          soundPlayers[soundId].start();
        }
      } catch (Exception e) {
        return;
      }
    }
  }

  /**
   * Returns null when the stream cannot become a player; playMusic then fails inside its own
   * catch.
   */
  private Player createPlayer(String path, String type)
  {
    InputStream is = getClass().getResourceAsStream(path);
    try {
      return Manager.createPlayer(is, type);
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    catch (MediaException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Splits text at the delimiter character. Text after the last delimiter becomes the last part, a
   * delimiter at the start yields a single-space first part, and two delimiters in a row give an
   * empty part. With D as the delimiter, aDb gives a and b, and Dab gives a space and ab.
   */
  private static String[] splitLines(String text, char delimiter)
  {
    StringBuffer part = new StringBuffer();
    Vector parts = new Vector();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\uff08') {
        if (i == 0) {
          part.append(' ');
        }
        parts.addElement(part.toString());
        part.delete(0, part.length());
      } else {
        part.append(c);
        if (i == text.length() - 1) {
          parts.addElement(part.toString());
          part.delete(0, part.length());
        }
      }
    }
    String[] result = new String[parts.size()];
    parts.copyInto(result);
    return result;
  }

  /**
   * Grows the wealth of every city point that has a first general by intensity times its worth,
   * capped at 999999, then sets rank and maxGarrison from the new wealth. At 210000 wealth, rank
   * is 1 and maxGarrison 7000.
   */
  public static void growCityWealth(int intensity)
  {
    for (int i = 0; i < renderer.map.spawns.length; i++) {
      if (renderer.map.spawns[i].frame != -1 && renderer.map.spawns[i].cityInfo.general1 != -1)
      {
        renderer.map.spawns[i].cityInfo.wealth += intensity * PanelRenderer.getCityWorth(renderer.map.spawns[i]);
        if (renderer.map.spawns[i].cityInfo.wealth > 999999) {
          renderer.map.spawns[i].cityInfo.wealth = 999999;
        }
        if (renderer.map.spawns[i].cityInfo.wealth > 500000) {
          renderer.map.spawns[i].cityInfo.rank = 0;
          renderer.map.spawns[i].cityInfo.maxGarrison = 9999;
        } else if (renderer.map.spawns[i].cityInfo.wealth > 200000) {
          renderer.map.spawns[i].cityInfo.rank = 1;
          renderer.map.spawns[i].cityInfo.maxGarrison = 7000;
        } else if (renderer.map.spawns[i].cityInfo.wealth > 50000) {
          renderer.map.spawns[i].cityInfo.rank = 2;
          renderer.map.spawns[i].cityInfo.maxGarrison = 4000;
        } else {
          renderer.map.spawns[i].cityInfo.rank = 3;
          renderer.map.spawns[i].cityInfo.maxGarrison = 2000;
        }
      }
    }
  }

  /**
   * Called repeatedly while a scroll key is held on screen 98; moves the camera 20 pixels per call
   * with the same clamps as the key press.
   */
  public final void updateScroll()
  {
    if (actionPending) {
      switch (pendingAction)
      {
      case -4:
        if ((RichRole.cameraOffsetX += 20) > renderer.map.pixelWidth - 240) {
          RichRole.cameraOffsetX = (short)(renderer.map.pixelWidth - 240);
          return;
        }
        break;
      case -3:
        if ((RichRole.cameraOffsetX -= 20) < 0) {
          RichRole.cameraOffsetX = 0;
          return;
        }
        break;
      case -2:
        if ((RichRole.cameraOffsetY += 20) > renderer.map.pixelHeight - 320) {
          RichRole.cameraOffsetY = (short)(renderer.map.pixelHeight - 320);
        }
        break;
      case -1:
        if ((RichRole.cameraOffsetY -= 20) < 0) {
          RichRole.cameraOffsetY = 0;
          return;
        }
        break;
      default:
        break;
      }
    }
  }

  /**
   * When the target has wonBattle set, the active hero pays the 2000 fee; otherwise the target
   * pays. Role 3 never has the fee deducted.
   */
  private void settleBattle()
  {
    if (RichRole.targetRole.wonBattle) {
      // When paid, the fee ends the fight, and an encounter then resumes the point's action.
      if (currentHero.gold >= 2000) {
        if (currentHero.roleId != 3) {
          currentHero.gold -= 2000;
        }
        if (currentHero.gold <= 0) {
          currentHero.gold = 0;
        }
        clearSelection();
        if (battleMode == 0) {
          currentHero.performTurnAction(currentHero.currentNode);
          return;
        }
      } else if (currentHero.gold < 2000) {
        if (currentHero.handCards.size() > 1) {
          Soldier lost;
          lostGeneral = lost = (Soldier)currentHero.handCards.elementAt(PanelRenderer.randomInRange(1, currentHero.handCards.size()));
          lost.ownerId = 7;
          lost.location = 100;
          lost.alive = false;
          currentHero.handCards.removeElement(lost);
          GameScreen.setState((short)135);
          return;
        }
        retireMember(currentHero);
        return;
      }
    } else if (RichRole.targetRole.gold >= 2000) {
      if (RichRole.targetRole.roleId != 3) {
        RichRole.targetRole.gold -= 2000;
      }
      if (RichRole.targetRole.gold <= 0) {
        RichRole.targetRole.gold = 0;
      }
      clearSelection();
      if (battleMode == 0) {
        currentHero.performTurnAction(currentHero.currentNode);
        return;
      }
    } else if (RichRole.targetRole.gold < 2000) {
      if (RichRole.targetRole.handCards.size() > 1) {
        Soldier lost;
        lostGeneral = lost = (Soldier)RichRole.targetRole.handCards.elementAt(PanelRenderer.randomInRange(1, RichRole.targetRole.handCards.size()));
        lost.ownerId = 7;
        lost.location = 100;
        lost.alive = false;
        RichRole.targetRole.handCards.removeElement(lost);
        GameScreen.setState((short)135);
        return;
      }
      retireMember(RichRole.targetRole);
      return;
    }
  }

  /**
   * Retires a side. Its cities become ownerless (7), their generals return to the pool (ownerId 7,
   * location 100, not alive) and garrisons are emptied.
   */
  private static void retireMember(RichRole hero)
  {
    hero.retired = true;
    if (hero.ownedCities != null) {
      for (int i = 0; i < hero.ownedCities.size(); i++) {
        CityMarker city = (CityMarker)hero.ownedCities.elementAt(i);
        city.cityInfo.ownerId = 7;
        if (city.cityInfo.general1 != -1) {
          PanelRenderer.generals[city.cityInfo.general1].ownerId = 7;
          PanelRenderer.generals[city.cityInfo.general1].location = 100;
          PanelRenderer.generals[city.cityInfo.general1].alive = false;
          if (city.cityInfo.general2 != -1) {
            PanelRenderer.generals[city.cityInfo.general2].ownerId = 7;
            PanelRenderer.generals[city.cityInfo.general2].location = 100;
            PanelRenderer.generals[city.cityInfo.general2].alive = false;
            if (city.cityInfo.general3 != -1) {
              PanelRenderer.generals[city.cityInfo.general3].ownerId = 7;
              PanelRenderer.generals[city.cityInfo.general3].location = 100;
              PanelRenderer.generals[city.cityInfo.general3].alive = false;
              city.cityInfo.general3 = -1;
            }
            city.cityInfo.general2 = -1;
          }
          city.cityInfo.general1 = -1;
        }
        city.cityInfo.garrison = 0;
      }
    }
    // Its card and general lists are emptied and set to null, and hand generals go to location
    // 100.
    hero.items.removeAllElements();
    hero.items = null;
    for (int i = 0; i < hero.handCards.size(); i++) {
      ((Soldier)hero.handCards.elementAt(i)).location = 100;
    }
    hero.handCards.removeAllElements();
    hero.handCards = null;
    hero.extraTurn = false;
    hero.hasBlessing = false;
    hero.confirmed = false;
    hero.upgraded = false;
    hero.waiting = false;
    hero.finished = false;
    hero.hasRecruited = false;
    hero.locked = false;
    hero.wonBattle = false;
    // A human piece retiring shows defeat (99), a computer one screen 134; isPlayer is cleared
    // only after that choice.
    if (hero.isPlayer) {
      GameScreen.setState((short)99);
    } else {
      GameScreen.setState((short)134);
    }
    hero.isPlayer = false;
  }

  /**
   * Removes a piece from the turn order.
   */
  public static void removeMember(RichRole hero)
  {
    members.removeElement(hero);
  }

  /**
   * Empties the battle picks, resets BattleController's round and phase flags, and clears win and
   * damage on both sides; targetRole may be null here, currentHero may not.
   */
  public static void clearSelection()
  {
    if (currentHero.selectedCards != null) {
      currentHero.selectedCards.removeAllElements();
      currentHero.selectedCards = null;
    }
    if (selectionList != null) {
      selectionList.removeAllElements();
      selectionList = null;
    }
    BattleController.showingDamage = false;
    BattleController.finishing = false;
    BattleController.introDone = false;
    BattleController.approachDone = false;
    BattleController.round = 0;
    if (RichRole.targetRole != null) {
      RichRole.targetRole.wonBattle = false;
      RichRole.targetRole.damageTaken = 0;
    }
    currentHero.wonBattle = false;
    currentHero.damageTaken = 0;
  }

  /**
   * Clears a finished game: logos, route graph, every member's flags, hand and items, and the
   * card, general and piece tables, so the next game loads them again. Hand generals return to the
   * pool with ownerId 7, location 100 and alive false.
   */
  public static void resetState()
  {
    if (GameScreen.logo0Image != null) {
      GameScreen.logo0Image = null;
    }
    if (GameScreen.logo1Image != null) {
      GameScreen.logo1Image = null;
    }
    if (GameScreen.logoImage != null) {
      GameScreen.logoImage = null;
    }
    if (routeNodes != null) {
      routeNodes = null;
    }
    if (routeEdges != null) {
      routeEdges = null;
    }
    if (members != null) {
      for (int i = 0; i < members.size(); i++) {
        RichRole hero = (RichRole)members.elementAt(i);
        hero.extraTurn = false;
        hero.hasBlessing = false;
        hero.confirmed = false;
        hero.upgraded = false;
        hero.waiting = false;
        hero.isPlayer = false;
        hero.finished = false;
        hero.hasRecruited = false;
        hero.locked = false;
        hero.wonBattle = false;
        if (hero.handCards != null) {
          for (int j = 0; j < hero.handCards.size(); j++) {
            Soldier general = (Soldier)hero.handCards.elementAt(j);
            general.ownerId = 7;
            general.location = 100;
            general.alive = false;
          }
          hero.handCards.removeAllElements();
          hero.handCards = null;
        }
        if (hero.items != null) {
          hero.items.removeAllElements();
          hero.items = null;
        }
      }
      members = null;
    }
    if (startingMembers != null) {
      startingMembers.removeAllElements();
    }
    GameScreen.stageIndex = 0;
    PanelRenderer.items = null;
    PanelRenderer.generals = null;
    MenuScreen.pieces = null;
  }
}
