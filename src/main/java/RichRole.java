/*
 * Models one contestant of a board game played on a graph of route points and edges. It holds the
 * contestant's gold, troops, cards, items, owned cities and position, and animates its sprite.
 * Movement runs through chooseNextPoint, which picks the next edge from GameScreen2.routeEdges.
 * followPath then steps along GameScreen2.routePoints one point per call and counts city stops
 * until GameScreen2.diceValue is reached. On landing, performTurnAction resolves the node by its
 * level: events, recruiting, item shopping, troop hiring, or a city visit that may capture, pay a
 * toll or start a fight. Computer roles try chooseAiAction first, which plays items through
 * performRandomAction and applyItem, and results are reported by passing a state number to
 * GameScreen.setState.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class RichRole {

	String name;

	String description;

	byte level;

	byte typeId;

	short income;

	byte wealthRank;

	/**
	 * Several spending paths in this class floor gold and troops at 0; income and totalGarrison
	 * are rebuilt by recalcTotals from ownedCities.
	 */
	int gold;

	int troops;

	int totalGarrison;

	/**
	 * Indexes into PanelRenderer.items, -1 for an empty slot; collectItemCards turns them into the
	 * items Vector.
	 */
	byte itemSlot1;

	byte itemSlot2;

	byte itemSlot3;

	byte itemSlot4;

	byte itemSlot5;

	byte itemSlot6;

	/**
	 * Serves as the index into PanelRenderer.generals for the role's own card in
	 * collectTacticCards, and as the id used for ownership checks, scenario resource names and the
	 * 75% price rule for role 4.
	 */
	short roleId;

	/**
	 * Further indexes into PanelRenderer.generals, -1 for empty, read in order by
	 * collectTacticCards after roleId.
	 */
	short tacticSlot2;

	short tacticSlot3;

	short tacticSlot4;

	short tacticSlot5;

	short tacticSlot6;

	short tacticSlot7;

	short tacticSlot8;

	short tacticSlot9;

	/**
	 * Index into spriteSets used by drawCentered, and by advanceAnimation for the frame count.
	 */
	public short spriteIndex;

	/**
	 * Set by startMoving and cleared by stopMoving; advanceAnimation only steps the dice animation
	 * while it is true.
	 */
	public boolean moving = false;

	public boolean extraTurn;

	/**
	 * Decides between opening a menu state for the player and acting directly for a computer role
	 * in performTurnAction, applyItem and findRoleAt.
	 */
	boolean isPlayer;

	boolean confirmed;

	/**
	 * Retired and locked roles are skipped by findRoleAt.
	 */
	boolean retired;

	/**
	 * City marker the role last entered; set by tryEnterPoint and the placement methods.
	 */
	CityMarker currentNode;

	/**
	 * Set when followPath has counted all dice stops, or by item index 0 in applyItem; once set,
	 * followPath no longer switches to state 82 on a level-4 node.
	 */
	boolean finished;

	/**
	 * Cleared by tryEnterPoint on reaching a level-4 node; while set, followPath passes a level-4
	 * node without switching to state 82.
	 */
	boolean waiting;

	/**
	 * Route point the role stands on, or is heading to after chooseNextPoint; prevPoint is the one
	 * it came from.
	 */
	Point3D currentPoint;

	Point3D prevPoint;

	/**
	 * Number of edges chooseNextPoint counted as choices in the current call; reset to 0 at the
	 * end of each call.
	 */
	private int candidateCount;

	/**
	 * Edge taken by the last move. Between calls chooseNextPoint keeps it as element 0 of
	 * linkCandidates and excludes it from the next choice.
	 */
	private ActionSlot lastLink = null;

	/**
	 * Null until the first move or placeAt; while null, chooseNextPoint offers every edge that
	 * touches the point.
	 */
	private ActionSlot firstLink = null;

	/**
	 * Moves made so far; 0 selects the first-move branch of chooseNextPoint.
	 */
	int moveCount;

	/**
	 * Role whose frameIndex and currentActionId advanceAnimation drives.
	 */
	static RichRole diceRole;

	static RichRole bannerRole;

	byte sceneExtra;

	/**
	 * Three bytes of the record chosen by loadSceneBin; sceneExtra holds the record's fourth byte.
	 */
	byte[] sceneData;

	/**
	 * Parallel arrays filled by loadScenarioText, one entry per record in each resource; both stay
	 * null for roleIds other than 0, 1 and 2.
	 */
	String[] victoryTexts;

	String[] dialogTexts;

	static RichRole nodeEffectRole;

	static RichRole ownerFlagRole;

	/**
	 * Logical position on the route, set to currentPoint after placement and at the end of each
	 * walk; findRoleAt matches roles by it.
	 */
	public int pointX;

	public int pointY;

	/**
	 * Direction code set by setDirection; setAction maps it to an animation and a mirror flag.
	 */
	public byte actionState;

	/**
	 * Edges under consideration by chooseNextPoint; between calls it holds only lastLink.
	 */
	public Vector linkCandidates = new Vector();

	/**
	 * Soldier cards; several paths cap the hand at 9 and send extras to spareCards. A location of
	 * -1 marks a card held here.
	 */
	public Vector handCards;

	/**
	 * MonsterType items; buyItem refuses a seventh.
	 */
	public Vector items;

	/**
	 * City markers the role owns; recalcTotals sums their production and garrison.
	 */
	public Vector ownedCities;

	/**
	 * Cards chosen for a fight by selectBestCards, which pads the list with
	 * PanelRenderer.generals[191] until it has three.
	 */
	public Vector selectedCards;

	/**
	 * Cards beyond the hand limit, marked with location 99.
	 */
	public Vector spareCards;

	/**
	 * Opponent of the current action: the role met on a point in findRoleAt, or the owner of the
	 * visited city in performTurnAction.
	 */
	static RichRole targetRole;

	/**
	 * Drawn position. followPath moves it step by step, while pointX/pointY stay at the last point
	 * until the walk ends.
	 */
	int spriteX;

	int spriteY;

	int targetX;

	int targetY;

	short savedActionId = 0;

	short savedMirrored = -1;

	/**
	 * Set to 1 by startMoving; setAction branches on it when no explicit action is given.
	 */
	private byte animMode;

	/**
	 * World-to-screen shift subtracted by drawAtNode and by drawSprite, except for fighterSprites.
	 */
	public static short cameraOffsetX;

	public static short cameraOffsetY;

	/**
	 * Action drawn last. When currentActionId differs from it, each draw method restarts
	 * frameIndex at 0; starting at -1 makes the first draw restart too.
	 */
	private short lastAction = -1;

	/**
	 * A value of 1 draws the sprite flipped horizontally; any other value draws it as is.
	 */
	public short mirrored;

	public short currentActionId;

	/**
	 * Frame to show next; each draw advances it modulo the animation's frame count.
	 */
	public int frameIndex;

	/**
	 * Completed dice loops counted by advanceAnimation; drawCentered stops advancing frames once
	 * this exceeds 2.
	 */
	int animLoops;

	/**
	 * Dice result; after the first loop advanceAnimation shows action diceFace + 1.
	 */
	int diceFace = 0;

	/**
	 * Eight shared sprite sets, indexed by spriteIndex.
	 */
	static Sprite[] spriteSets = new Sprite[8];

	/**
	 * Drawn at screen coordinates: drawSprite skips the camera offset for this array.
	 */
	static Sprite[] fighterSprites = new Sprite[2];

	static Sprite[] hudButtonSprites = new Sprite[4];

	static Sprite nodeEffectSprite;

	static Sprite ownerFlagSprite;

	static Sprite bannerSprite;

	static Sprite victorySprite;

	int cardSelDir;

	/**
	 * Set by item index 1 in applyItem.
	 */
	boolean hasBlessing;

	boolean hasRecruited;

	boolean upgraded;

	/**
	 * Set on the target role by item index 8.
	 */
	boolean blocked;

	boolean locked;

	/**
	 * Read after PanelRenderer.fight in a city battle to choose state 132 or 127.
	 */
	boolean wonBattle;

	int battlePower;

	int roundDamage;

	int damageTaken;

	int palaceStipend;

	/**
	 * City tax due, set before states 102 and 94.
	 */
	int tollAmount;

	int cityGoldPrice;

	/**
	 * Within performTurnAction this holds the city's gold price from getCityGoldPrice.
	 */
	int recruitTroopCost;

	int hireTroops;

	int hireGold;

	/**
	 * Random gold granted by item index 3.
	 */
	int goldReward;

	/**
	 * Food added by item 5 or removed by item 10; garrisonAmount does the same for items 6 and 11.
	 */
	private int foodAmount;

	private int garrisonAmount;

	/**
	 * Gold taken from another role by item index 9.
	 */
	int goldStolen;

	int totalWealth;

	int spawnTimer;

	byte pendingEvent = 0;

	/**
	 * When set, the next chooseNextPoint adds only the edge matching lastLink and then clears the
	 * flag.
	 */
	boolean linkMatchPending = false;

	/**
	 * Widening of findPointNear's search box. It is only ever increased, so each search starts as
	 * wide as the previous one ended.
	 */
	private int searchOffsetX;

	private int searchOffsetY;

	/**
	 * Positions in items of playable items, filled by chooseAiAction and followed by -1; room for
	 * 30.
	 */
	private int[] availableActions = new int[30];

	/**
	 * Only the sprite set is chosen here; every other value starts at its Java default or field
	 * initializer.
	 */
	RichRole(int spriteId) {
		this.spriteIndex = (short) spriteId;
	}

	/**
	 * Switches setAction to the moving mode and lets advanceAnimation step frames.
	 */
	public final void startMoving() {
		this.moving = true;
		this.animMode = 1;
	}

	/**
	 * Sets the direction code read by setAction and zeroes the drawn position spriteX/spriteY.
	 */
	public final void setDirection(byte dir) {
		this.spriteY = 0;
		this.spriteX = 0;
		this.actionState = dir;
	}

	public final void stopMoving() {
		this.moving = false;
	}

	/**
	 * Draws this role's current action from spArr[spIdx] at (x, y), advancing one frame per call.
	 */
	public final void drawSprite(Sprite[] spArr, int spIdx, int x, int y) {
		Sprite sp = spArr[spIdx];
		sp.setAnimation(this.currentActionId);
		// A new action restarts at frame 0; the same action continues from the stored frame.
		if (this.lastAction != this.currentActionId) {
			this.lastAction = this.currentActionId;
			this.frameIndex = 0;
		}
		sp.setFrame(this.frameIndex);
		int camX;
		int camY;
		// fighterSprites are drawn at screen coordinates. All other sets are world positions
		// shifted by the camera offset.
		if (spArr == fighterSprites) {
			camX = 0;
			camY = 0;
		} else {
			camX = cameraOffsetX;
			camY = cameraOffsetY;
		}
		// The shared sprite is toggled before painting and toggled back afterwards, so the next
		// role drawn with it is not flipped.
		if (this.mirrored == 1) {
			sp.toggleMirror();
			GameScreen.graphics.translate(x - camX, y - camY);
			// The clip is set after translating, so it spans 480 by 640 pixels centered on the
			// draw point.
			GameScreen.graphics.setClip(-240, -320, 480, 640);
			sp.paint(GameScreen.graphics);
			// Undoing the translation restores the graphics origin for the next draw.
			GameScreen.graphics.translate(-x + camX, -y + camY);
			sp.toggleMirror();
		} else {
			GameScreen.graphics.translate(x - camX, y - camY);
			GameScreen.graphics.setClip(-240, -320, 480, 640);
			sp.paint(GameScreen.graphics);
			GameScreen.graphics.translate(-x + camX, -y + camY);
		}
		// Wraps to 0 after the last frame, e.g. with 4 frames index 3 becomes 0.
		this.frameIndex = (this.frameIndex + 1) % sp.getFrameCount();
	}

	// Steps along the queued path; on its end, snaps to the current point and checks for arrival at a city.
	public final void followPath() {
		if (GameScreen2.routePoints != null) {
			// Each call moves one step: routeStep indexes routePoints, the drawn position jumps to
			// that point and the camera follows.
			if (GameScreen2.routeStep < GameScreen2.routeLength) {
				this.spriteX = GameScreen2.routePoints[GameScreen2.routeStep][0];
				this.spriteY = GameScreen2.routePoints[GameScreen2.routeStep][1];
				GameScreen2.routeStep++;
				GameScreen.centerCameraAt(this.spriteX, this.spriteY);
			}
			// This runs once the last step has been taken. Position snaps to currentPoint, so
			// spriteX/spriteY and pointX/pointY agree.
			if (GameScreen2.routeStep >= GameScreen2.routeLength) {
				this.pointX = this.spriteX = this.currentPoint.x;
				this.pointY = this.spriteY = this.currentPoint.y;
				// A stop counts only when the end point lies in the same 24-pixel cell as a city
				// marker.
				if (tryEnterPoint(this.currentPoint)) {
					GameScreen2.stepCount++;
				}
				// The walk only ends once diceValue city stops have been counted. Until then
				// routeStep goes back to 0 and the same path is walked again from its start.
				if (GameScreen2.diceValue == GameScreen2.stepCount) {
					GameScreen2.routePoints = null;
					GameScreen2.stepCount = 0;
					this.finished = true;
					GameScreen.frameCounter = 0;
				}
				GameScreen2.routeStep = 0;
				// In the middle of a walk, passing a level-4 node hands control to state 82 unless
				// the walk has just finished or the role is waiting.
				if (this.currentNode.level == 4 && !this.finished && !this.waiting) {
					GameScreen.setState((short) 82);
				}
			}
		}
	}

	/**
	 * The given action and mirror are used when both are set; -1 in either one means the pair is
	 * derived from actionState.
	 */
	public final void setAction(short actionId, short mirror) {
		if (actionId != -1 && mirror != -1) {
			this.currentActionId = actionId;
			this.mirrored = mirror;
			return;
		}
		// Direction codes map in pairs: 1 and 3 share action 2, 10 and 30 share action 3, 12 and
		// 32 share action 1, with the second code of each pair mirrored. Code 0 gives action 4 and
		// code 2 gives action 0; any other code keeps the current action.
		if (this.animMode == 1) {
			switch (this.actionState) {
				case 0:
					this.currentActionId = 4;
					this.mirrored = 0;
					return;
				case 1:
					this.currentActionId = 2;
					this.mirrored = 0;
					return;
				case 2:
					this.currentActionId = 0;
					this.mirrored = 0;
					return;
				case 3:
					this.currentActionId = 2;
					this.mirrored = 1;
					return;
				case 10:
					this.currentActionId = 3;
					this.mirrored = 0;
					break;
				case 12:
					this.currentActionId = 1;
					this.mirrored = 0;
					return;
				case 30:
					this.currentActionId = 3;
					this.mirrored = 1;
					return;
				case 32:
					this.currentActionId = 1;
					this.mirrored = 1;
					return;
			}
			return;
		}
		switch (this.actionState) {
			case 0:
				this.currentActionId = 4;
				this.mirrored = 0;
				return;
			case 1:
				this.currentActionId = 2;
				this.mirrored = 0;
				return;
			case 2:
				this.currentActionId = 0;
				this.mirrored = 0;
				return;
			case 3:
				this.currentActionId = 2;
				this.mirrored = 1;
				return;
			case 10:
				this.currentActionId = 3;
				this.mirrored = 0;
				break;
			case 12:
				this.currentActionId = 1;
				this.mirrored = 0;
				return;
			case 30:
				this.currentActionId = 3;
				this.mirrored = 1;
				return;
			case 32:
				this.currentActionId = 1;
				this.mirrored = 1;
				return;
		}
		return;
	}

	/**
	 * Draws at a city marker's position shifted by the camera offset, with the same frame handling
	 * as drawSprite.
	 */
	public final void drawAtNode(Sprite sp, CityMarker node) {
		sp.setAnimation(this.currentActionId);
		if (this.lastAction != this.currentActionId) {
			this.lastAction = this.currentActionId;
			this.frameIndex = 0;
		}
		sp.setFrame(this.frameIndex);
		int sx = node.posX - cameraOffsetX;
		int sy = node.posY - cameraOffsetY;
		GameScreen.graphics.translate(sx, sy);
		GameScreen.graphics.setClip(-240, -320, 480, 640);
		sp.paint(GameScreen.graphics);
		// Reverses the translation by negating both of its terms.
		GameScreen.graphics.translate(-node.posX + cameraOffsetX, -node.posY + cameraOffsetY);
		this.frameIndex = (this.frameIndex + 1) % sp.getFrameCount();
	}

	/**
	 * Draws at the fixed screen point (120, 259), with no camera offset.
	 */
	public final void drawCentered() {
		spriteSets[this.spriteIndex].setAnimation(this.currentActionId);
		if (this.lastAction != this.currentActionId) {
			this.lastAction = this.currentActionId;
			this.frameIndex = 0;
		}
		spriteSets[this.spriteIndex].setFrame(this.frameIndex);
		GameScreen.graphics.translate(120, 259);
		GameScreen.graphics.setClip(-240, -320, 480, 640);
		spriteSets[this.spriteIndex].paint(GameScreen.graphics);
		GameScreen.graphics.translate(-120, -259);
		// Frames stop advancing once animLoops passes 2, holding the current frame.
		if (this.animLoops <= 2) {
			this.frameIndex = (this.frameIndex + 1) % spriteSets[this.spriteIndex].getFrameCount();
		}
	}

	/**
	 * Runs the dice-roll animation on diceRole: reset while not moving, then stepped to the next
	 * action each time a loop completes.
	 */
	public final void advanceAnimation() {
		if (!this.moving) {
			// Resets and advances diceRole, while the frame count comes from this role's sprite.
			// The two agree only when this is diceRole.
			diceRole.frameIndex = 0;
			diceRole.currentActionId = 0;
			return;
		}
		// Fires at the last frame, e.g. with 6 frames when frameIndex reaches 5.
		if (diceRole.frameIndex >= spriteSets[this.spriteIndex].getFrameCount() - 1) {
			// At the last frame, action 0 steps to 1 and any higher action jumps to diceFace + 1.
			// The third completed loop resets GameScreen.frameCounter.
			if (diceRole.currentActionId <= 0) {
				diceRole.currentActionId++;
				this.animLoops++;
				return;
			}
			diceRole.currentActionId = (short) (this.diceFace + 1);
			this.animLoops++;
			if (this.animLoops > 2) {
				GameScreen.frameCounter = 0;
			}
		}
	}

	/**
	 * Picks the edge the role takes from pt and moves currentPoint to its far end. The first move
	 * needs an edge touching pt, and later moves need one besides lastLink, because the pick reads
	 * linkCandidates by position.
	 */
	public final void chooseNextPoint(Point3D pt) {
		if (this.linkCandidates == null) {
			this.linkCandidates = new Vector();
		}
		for (int i = 0; i < GameScreen2.routeEdges.size(); i++) {
			ActionSlot edge = (ActionSlot) GameScreen2.routeEdges.elementAt(i);
			// An edge touches pt when either endpoint id, fromIndex or toIndex, equals pt.index.
			if (edge.fromIndex == pt.index || edge.toIndex == pt.index) {
				// First move: every edge touching pt is a choice.
				if (this.firstLink == null) {
					this.candidateCount++;
					this.linkCandidates.addElement(edge);
				} else if (this.linkMatchPending) {
					if (edge.index == this.lastLink.index) {
						this.linkCandidates.addElement(edge);
						this.linkMatchPending = false;
						break;
					}
				} else if (edge.index != this.lastLink.index) {
					this.candidateCount++;
					this.linkCandidates.addElement(edge);
				}
			}
		}
		ActionSlot chosen;
		// On the first move the choices start at element 0. Later, element 0 is the carried
		// lastLink, so picks shift by one: with two new edges, a pick of 1 reads element 2.
		if (this.moveCount == 0) {
			if (this.candidateCount > 1) {
				int idx = PanelRenderer.randomInRange(0, this.candidateCount);
				chosen = (ActionSlot) this.linkCandidates.elementAt(idx);
			} else {
				chosen = (ActionSlot) this.linkCandidates.elementAt(0);
			}
		} else if (this.candidateCount > 1) {
			int idx = PanelRenderer.randomInRange(0, this.candidateCount);
			chosen = (ActionSlot) this.linkCandidates.elementAt(idx + 1);
		} else {
			chosen = (ActionSlot) this.linkCandidates.elementAt(1);
		}
		this.prevPoint = this.currentPoint;
		// The role leaves through the other end. placeAt binds fromNode to the node whose index
		// equals fromIndex, and toNode to the one whose index equals toIndex. E.g. edge fromIndex=3, toIndex=7 taken from a
		// point with index 3 lands on toNode, the point with index 7.
		if (chosen.fromIndex != pt.index) {
			this.currentPoint = chosen.fromNode;
		} else {
			this.currentPoint = chosen.toNode;
		}
		// The chosen edge's active flag flips; on later moves the carried edge at element 0 flips
		// too.
		chosen.active = !chosen.active;
		if (this.moveCount == 0) {
			this.firstLink = chosen;
			this.lastLink = chosen;
		} else {
			this.lastLink = chosen;
			this.firstLink = (ActionSlot) this.linkCandidates.elementAt(0);
			this.firstLink.active = !this.firstLink.active;
		}
		// The list is cut down to the chosen edge so the next call can exclude it.
		this.moveCount++;
		this.candidateCount = 0;
		this.linkCandidates.removeAllElements();
		this.linkCandidates.addElement(this.lastLink);
	}

	/**
	 * Finds the first non-null city marker in the same 24-pixel cell as pt, makes it currentNode
	 * and returns true. E.g. pt (50, 30) and a marker at (60, 40) share cell (2, 1). With no match
	 * it returns false and leaves currentNode unchanged.
	 */
	private boolean tryEnterPoint(Point3D pt) {
		for (int i = 0; i < GameScreen2.renderer.map.spawns.length; i++) {
			if (GameScreen2.renderer.map.spawns[i] != null) {
				int ptX = pt.x;
				int ptY = pt.y;
				int spawnX = GameScreen2.renderer.map.spawns[i].posX;
				int spawnY = GameScreen2.renderer.map.spawns[i].posY;
				boolean matchX = (ptX / 24) == (spawnX / 24);
				boolean matchY = (ptY / 24) == (spawnY / 24);
				if (matchX && matchY) {
					this.currentNode = GameScreen2.renderer.map.spawns[i];
					if (this.currentNode.level == 4 && this.waiting == true) {
						this.waiting = false;
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the first route point inside a square box around the city, enlarging the box until
	 * one is found.
	 */
	private Point3D findPointNear(CityMarker city) {
		Point3D pt = null;
		// routeNodes must hold at least one point, or this loop never returns. Each failed pass
		// widens the box by 5: the first pass accepts distances under 15, the next under 20.
		while (pt == null) {
			for (int i = 0; i < GameScreen2.routeNodes.size(); i++) {
				pt = (Point3D) GameScreen2.routeNodes.elementAt(i);
				if (Math.abs(pt.x - city.posX) < 15 + this.searchOffsetX
						&& Math.abs(pt.y - city.posY) < 15 + this.searchOffsetY) {
					return pt;
				}
			}
			this.searchOffsetX += 5;
			this.searchOffsetY += 5;
		}
		return pt;
	}

	/**
	 * Puts the role on the first free birth city in spawns order and marks that city occupied.
	 */
	public final void placeAtBirthPoint() {
		System.out.println("RichRole.setBirthPoint()");
		for (int i = 0; i < GameScreen2.renderer.map.spawns.length; i++) {
			// Only birth points (ids 72 to 74) that are not yet occupied qualify. Marking the chosen
			// one occupied gives the next role a different city. If none is free, the role is left
			// where it was.
			if (GameScreen2.renderer.map.spawns[i].pointId >= 72 && GameScreen2.renderer.map.spawns[i].pointId <= 74
					&& GameScreen2.renderer.map.spawns[i].occupied == false) {
				this.currentNode = GameScreen2.renderer.map.spawns[i];
				// The role stands on the route point found near the city; both its logical and
				// drawn positions take that point's coordinates.
				this.currentPoint = findPointNear(this.currentNode);
				this.pointX = this.currentPoint.x;
				this.pointY = this.currentPoint.y;
				this.spriteX = this.pointX;
				this.spriteY = this.pointY;
				GameScreen2.renderer.map.spawns[i].occupied = true;
				return;
			}
		}
	}

	/**
	 * Works like placeAtBirthPoint, but picks one of the free birth cities at random.
	 */
	public final void placeAtRandomBirthPoint() {
		// At most 10 qualifying cities fit in birthPositions.
		int[][] birthPositions = new int[10][2];
		int count = 0;
		for (int i = 0; i < GameScreen2.renderer.map.spawns.length; i++) {
			if (GameScreen2.renderer.map.spawns[i].pointId >= 72 && GameScreen2.renderer.map.spawns[i].pointId <= 74
					&& GameScreen2.renderer.map.spawns[i].occupied == false) {
				birthPositions[count][0] = GameScreen2.renderer.map.spawns[i].posX;
				birthPositions[count][1] = GameScreen2.renderer.map.spawns[i].posY;
				count++;
			}
		}
		// The pick is mapped back to a marker by its coordinates, so the first marker at that
		// position is the one claimed.
		int pick = PanelRenderer.randomInRange(0, count);
		int ptX = birthPositions[pick][0];
		int ptY = birthPositions[pick][1];
		for (int i = 0; i < GameScreen2.renderer.map.spawns.length; i++) {
			if (GameScreen2.renderer.map.spawns[i].posX == ptX && GameScreen2.renderer.map.spawns[i].posY == ptY) {
				this.currentNode = GameScreen2.renderer.map.spawns[i];
				this.currentPoint = findPointNear(this.currentNode);
				this.pointX = this.currentPoint.x;
				this.pointY = this.currentPoint.y;
				this.spriteX = this.pointX;
				this.spriteY = this.pointY;
				GameScreen2.renderer.map.spawns[i].occupied = true;
				return;
			}
		}
	}

	/**
	 * Moves the role onto the route point at (x, y). When linkCandidates holds a link, it also
	 * restores that link and sets prevPoint.
	 */
	public final void placeAt(int x, int y) {
		for (int i = 0; i < GameScreen2.routeNodes.size(); i++) {
			Point3D p = (Point3D) GameScreen2.routeNodes.elementAt(i);
			// x and y are compared with p.x and p.y. The loop does not stop at the
			// first match.
			if (p.x == x && p.y == y) {
				this.currentPoint = p;
				// Element 0 is the link carried over from the last move.
				if (this.linkCandidates.size() > 0) {
					ActionSlot link = (ActionSlot) this.linkCandidates.elementAt(0);
					for (int j = 0; j < GameScreen2.routeNodes.size(); j++) {
						Point3D p2 = (Point3D) GameScreen2.routeNodes.elementAt(j);
						// Rebinds the link's endpoints to the current Point3D objects by id: fromIndex to
						// fromNode, toIndex to toNode.
						if (link.fromIndex == p2.index) {
							link.fromNode = p2;
						}
						if (link.toIndex == p2.index) {
							link.toNode = p2;
						}
					}
					// prevPoint becomes the end of the link opposite the current point.
					if (this.currentPoint.index == link.fromIndex) {
						this.prevPoint = link.toNode;
					} else {
						this.prevPoint = link.fromNode;
					}
					this.firstLink = link;
					this.lastLink = link;
				}
				// Sets currentNode when the point lies in a city cell; the boolean result is not
				// needed here.
				tryEnterPoint(this.currentPoint);
				this.pointX = this.currentPoint.x;
				this.pointY = this.currentPoint.y;
				this.spriteX = this.pointX;
				this.spriteY = this.pointY;
			}
		}
	}

	/**
	 * Brings the role's own card and its tactic-slot cards into hand in slot order, creating the
	 * hand if needed.
	 */
	public final void collectTacticCards() {
		if (this.handCards == null) {
			this.handCards = new Vector();
		}
		// -1 marks an empty slot. Only cards not yet alive are added, so repeated calls do not
		// duplicate them. location -1 marks a card in hand; elsewhere 99 marks a spare and
		// node.frame - 15 a garrison.
		if (this.roleId != -1 && PanelRenderer.generals[this.roleId].alive == false) {
			PanelRenderer.generals[this.roleId].location = -1;
			PanelRenderer.generals[this.roleId].alive = true;
			this.handCards.addElement(PanelRenderer.generals[this.roleId]);
		}
		if (this.tacticSlot2 != -1 && PanelRenderer.generals[this.tacticSlot2].alive == false) {
			PanelRenderer.generals[this.tacticSlot2].location = -1;
			PanelRenderer.generals[this.tacticSlot2].alive = true;
			this.handCards.addElement(PanelRenderer.generals[this.tacticSlot2]);
		}
		if (this.tacticSlot3 != -1 && PanelRenderer.generals[this.tacticSlot3].alive == false) {
			PanelRenderer.generals[this.tacticSlot3].location = -1;
			PanelRenderer.generals[this.tacticSlot3].alive = true;
			this.handCards.addElement(PanelRenderer.generals[this.tacticSlot3]);
		}
		if (this.tacticSlot4 != -1 && PanelRenderer.generals[this.tacticSlot4].alive == false) {
			PanelRenderer.generals[this.tacticSlot4].location = -1;
			PanelRenderer.generals[this.tacticSlot4].alive = true;
			this.handCards.addElement(PanelRenderer.generals[this.tacticSlot4]);
		}
		if (this.tacticSlot5 != -1 && PanelRenderer.generals[this.tacticSlot5].alive == false) {
			PanelRenderer.generals[this.tacticSlot5].location = -1;
			PanelRenderer.generals[this.tacticSlot5].alive = true;
			this.handCards.addElement(PanelRenderer.generals[this.tacticSlot5]);
		}
		if (this.tacticSlot6 != -1 && PanelRenderer.generals[this.tacticSlot6].alive == false) {
			PanelRenderer.generals[this.tacticSlot6].location = -1;
			PanelRenderer.generals[this.tacticSlot6].alive = true;
			this.handCards.addElement(PanelRenderer.generals[this.tacticSlot6]);
		}
		if (this.tacticSlot7 != -1 && PanelRenderer.generals[this.tacticSlot7].alive == false) {
			PanelRenderer.generals[this.tacticSlot7].location = -1;
			PanelRenderer.generals[this.tacticSlot7].alive = true;
			this.handCards.addElement(PanelRenderer.generals[this.tacticSlot7]);
		}
		if (this.tacticSlot8 != -1 && PanelRenderer.generals[this.tacticSlot8].alive == false) {
			PanelRenderer.generals[this.tacticSlot8].location = -1;
			PanelRenderer.generals[this.tacticSlot8].alive = true;
			this.handCards.addElement(PanelRenderer.generals[this.tacticSlot8]);
		}
		if (this.tacticSlot9 != -1 && PanelRenderer.generals[this.tacticSlot9].alive == false) {
			PanelRenderer.generals[this.tacticSlot9].location = -1;
			PanelRenderer.generals[this.tacticSlot9].alive = true;
			this.handCards.addElement(PanelRenderer.generals[this.tacticSlot9]);
		}
	}

	/**
	 * Appends the PanelRenderer.items entry for each slot that is not -1, in slot order 1 to 6,
	 * creating the list if needed.
	 */
	public final void collectItemCards() {
		if (this.items == null) {
			this.items = new Vector();
		}
		if (this.itemSlot1 != -1) {
			this.items.addElement(PanelRenderer.items[this.itemSlot1]);
		}
		if (this.itemSlot2 != -1) {
			this.items.addElement(PanelRenderer.items[this.itemSlot2]);
		}
		if (this.itemSlot3 != -1) {
			this.items.addElement(PanelRenderer.items[this.itemSlot3]);
		}
		if (this.itemSlot4 != -1) {
			this.items.addElement(PanelRenderer.items[this.itemSlot4]);
		}
		if (this.itemSlot5 != -1) {
			this.items.addElement(PanelRenderer.items[this.itemSlot5]);
		}
		if (this.itemSlot6 != -1) {
			this.items.addElement(PanelRenderer.items[this.itemSlot6]);
		}
	}

	/**
	 * Reads one scene record for role's roleId from /scenMode/<roleId>.bin into role's fields.
	 */
	public final void loadSceneBin(RichRole role, int stage) {
		String path = new StringBuffer().append("/scenMode/").append(role.roleId).append(".bin")
				.toString();
		DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(path));
		try {
			dis.readShort();
			short recordSize = dis.readShort();
			// Layout: an ignored short, then recordSize, then records. stage selects a record by
			// skipping recordSize * stage bytes, e.g. recordSize 4 and stage 2 skip 8. Three bytes
			// go to sceneData and one to sceneExtra.
			int skip = recordSize * stage;
			role.sceneData = null;
			role.sceneData = new byte[3];
			role.sceneExtra = 0;
			dis.skip(skip);
			role.sceneData[0] = dis.readByte();
			role.sceneData[1] = dis.readByte();
			role.sceneData[2] = dis.readByte();
			role.sceneExtra = dis.readByte();
			dis.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Loads matching dialog and victory lines for roleIds 0 to 2; any other roleId leaves both
	 * arrays null.
	 */
	public final void loadScenarioText(RichRole role) {
		DataInputStream dis;
		DataInputStream victoryDis;
		role.dialogTexts = null;
		role.victoryTexts = null;
		// Each case follows one pattern: both resources start with a count, but only the first
		// count sizes the arrays. The second count is read only to reach the strings, so both
		// resources must hold as many entries.
		switch (role.roleId) {
			case 0: {
				dis = new DataInputStream(getClass().getResourceAsStream("/scenMode/caocaodis"));
				victoryDis = new DataInputStream(
						getClass().getResourceAsStream("/scenMode/caocaovictory"));
				try {
					short count = dis.readShort();
					victoryDis.readShort();
					role.dialogTexts = new String[count];
					role.victoryTexts = new String[count];
					for (int i = 0; i < count; i++) {
						role.dialogTexts[i] = dis.readUTF();
						role.victoryTexts[i] = victoryDis.readUTF();
					}
					dis.close();
					victoryDis.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				break;
			}
			case 1: {
				dis = new DataInputStream(getClass().getResourceAsStream("/scenMode/liubeidis"));
				victoryDis = new DataInputStream(
						getClass().getResourceAsStream("/scenMode/liubeivictory"));
				try {
					short count = dis.readShort();
					victoryDis.readShort();
					role.dialogTexts = new String[count];
					role.victoryTexts = new String[count];
					for (int i = 0; i < count; i++) {
						role.dialogTexts[i] = dis.readUTF();
						role.victoryTexts[i] = victoryDis.readUTF();
					}
					dis.close();
					victoryDis.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				break;
			}
			case 2: {
				dis = new DataInputStream(getClass().getResourceAsStream("/scenMode/sunquandis"));
				victoryDis = new DataInputStream(
						getClass().getResourceAsStream("/scenMode/sunquanvictory"));
				try {
					short count = dis.readShort();
					victoryDis.readShort();
					role.dialogTexts = new String[count];
					role.victoryTexts = new String[count];
					for (int i = 0; i < count; i++) {
						role.dialogTexts[i] = dis.readUTF();
						role.victoryTexts[i] = victoryDis.readUTF();
					}
					dis.close();
					victoryDis.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				break;
			}
		}
	}

	/**
	 * Resolves landing on node by its level: 0 and 6 apply an event, 1 recruits generals, 2 sells
	 * items, 3 hires troops, 4 goes to state 82 and 5 handles a city. Other levels do nothing.
	 * Players mostly move to a menu state, while computer roles act at once.
	 */
	public final void performTurnAction(CityMarker node) {
		MonsterType exemptCard = null;
		boolean hasExemption = false;
		switch (node.level) {
			case 0:
			case 6:
				PanelRenderer.applyEvent();
				break;
			case 1:
				// The first seven general entries are marked alive before the recruit list is
				// built.
				for (int i = 0; i < 7; i++) {
					PanelRenderer.generals[i].alive = true;
				}
				// chooseAiAction sets recruitListReady after building the recruit list. In that case
				// the list is not rebuilt and the flag is cleared.
				if (GameScreen2.recruitListReady == false) {
					GameScreen2.buildRecruitList();
				} else {
					GameScreen2.recruitListReady = false;
				}
				if (this.isPlayer) {
					GameScreen.worldRenderer.playMusic(2, -1);
					GameScreen.setState((short) 23);
				} else {
					if (this.spareCards != null) {
						// A computer role first refills its hand from spares while the hand holds
						// fewer than 9 and more than one spare remains. E.g. 7 in hand and 4
						// spares moves 2 cards and leaves 2 spares.
						while (this.handCards.size() < 9 && this.spareCards.size() > 1) {
							int pick = PanelRenderer.randomInRange(0, this.spareCards.size());
							Soldier soldier = (Soldier) this.spareCards.elementAt(pick);
							soldier.ownerId = (byte) this.roleId;
							soldier.alive = true;
							soldier.location = -1;
							this.handCards.addElement(soldier);
							this.spareCards.removeElement(soldier);
						}
					}
					// A purchase happens only when gold exceeds the cheapest recruit's price plus
					// 2000, and findUnitBelow is asked for a unit below gold minus 2000.
					if (GameScreen2.recruitList.size() > 0) {
						if (this.handCards.size() < 9 &&
								this.gold > GameScreen2.findWeakestRecruit().getEffectivePrice() + 2000) {
							Soldier soldier = GameScreen2.findUnitBelow(this.gold - 2000);
							// Role 4 pays 75%, e.g. 1000 becomes 750. The charge falls on
							// GameScreen2.currentHero, and gold floors at 0.
							if (this.roleId == 4) {
								GameScreen2.currentHero.gold -= soldier.getEffectivePrice() * 75 / 100;
							} else {
								GameScreen2.currentHero.gold -= soldier.getEffectivePrice();
							}
							if (GameScreen2.currentHero.gold <= 0) {
								GameScreen2.currentHero.gold = 0;
							}
							soldier.ownerId = (byte) GameScreen2.currentHero.roleId;
							soldier.location = -1;
							soldier.alive = true;
							GameScreen2.recruitedGeneral = soldier;
							PanelRenderer.generals[soldier.id].alive = true;
							this.handCards.addElement(soldier);
							GameScreen2.recruitList.removeElement(soldier);
							GameScreen.setState((short) 76);
						} else {
							GameScreen.setState((short) 29);
						}
						// Recruits still on offer are marked not alive again, whether or not one
						// was bought.
						for (int k = 0; k < GameScreen2.recruitList.size(); k++) {
							Soldier soldier = (Soldier) GameScreen2.recruitList.elementAt(k);
							soldier.alive = false;
						}
					} else {
						GameScreen.setState((short) 29);
					}
				}
				break;
			case 2:
				if (this.isPlayer) {
					GameScreen2.buildCardDeck();
					GameScreen.worldRenderer.playMusic(2, -1);
					GameScreen.setState((short) 22);
				} else {
					// The computer shops only with fewer than 3 items and over 3000 gold. It then
					// buys random items until it holds 6 or gold is 2500 or less. E.g. 4000 gold
					// at price 1000 goes 4000, 3000, 2000 and stops; role 4 pays 750 and goes
					// 4000, 3250, 2500 and stops.
					if (this.items.size() < 3 && this.gold > 3000) {
						while (this.items.size() < 6 && this.gold > 2500) {
							int pick = PanelRenderer.randomInRange(0, 12);
							this.items.addElement(PanelRenderer.items[pick]);
							if (this.roleId == 4) {
								this.gold -= PanelRenderer.items[pick].price * 75 / 100;
							} else {
								this.gold -= PanelRenderer.items[pick].price;
							}
						}
						GameScreen.setState((short) 75);
					} else {
						GameScreen.setState((short) 29);
					}
				}
				break;
			case 3:
				if (this.isPlayer) {
					if (GameScreen2.tempSelection == null) {
						GameScreen2.tempSelection = new Vector();
					}
					GameScreen.worldRenderer.playMusic(2, -1);
					GameScreen.setState((short) 24);
				} else {
					// Rate and rounds are drawn for this visit before deciding whether to hire.
					GameScreen2.hireRate = (short) PanelRenderer.randomInRange(8, 12);
					GameScreen2.hireRounds = (byte) PanelRenderer.randomInRange(1, 4);
					// Hires when gold is between 3000 and 6000 with under 1200 troops, or when
					// gold is above 6000; exactly 6000 qualifies for neither.
					if ((this.gold > 3000 && this.gold < 6000 && this.troops < 1200)
							|| this.gold > 6000) {
						PanelRenderer.scanWaitList();
						int i = 0;
						int goldCost;
						int troopGain;
						// Each pass sums cost and troops for the cards from position i up to
						// position 2, then drops the first card. Passes stop once gold minus cost
						// stays at 2000 or more, or after three passes. E.g. with 4 cards the
						// passes cover 0 to 2, then 1 to 2, then 2 alone.
						if (this.handCards.size() >= 3) {
							do {
								goldCost = 0;
								troopGain = 0;
								for (int k = i; k < this.handCards.size(); k++) {
									Soldier soldier = (Soldier) this.handCards.elementAt(k);
									goldCost += PanelRenderer.getHireGold(soldier);
									troopGain += PanelRenderer.getHireTroops(soldier);
									if (k >= 2) {
										break;
									}
								}
								i++;
							} while (i < 3 && this.gold - goldCost < 2000);
						} else {
							// With fewer than three cards the passes run up to the hand size
							// instead; an empty hand gives zero cost and zero troops.
							do {
								goldCost = 0;
								troopGain = 0;
								for (int k = i; k < this.handCards.size(); k++) {
									Soldier soldier = (Soldier) this.handCards.elementAt(k);
									goldCost += PanelRenderer.getHitDamage(soldier);
									troopGain += PanelRenderer.getHireTroops(soldier);
									if (k >= 2) {
										break;
									}
								}
								i++;
							} while (i < this.handCards.size() && this.gold - goldCost < 2000);
						}
						// The last sum computed is charged, even if it still leaves less than 2000
						// gold.
						this.gold -= goldCost;
						if (this.gold <= 0) {
							this.gold = 0;
						}
						this.troops += troopGain;
						GameScreen.setState((short) 77);
					} else {
						GameScreen.setState((short) 29);
					}
				}
				break;
			case 4:
				GameScreen.setState((short) 82);
				break;
			case 5:
				if (this.isPlayer) {
					// On another role's city, other than owner 7, a held index-4 item is played;
					// without one the player goes to state 49.
					if (node.cityInfo.ownerId != this.roleId && node.cityInfo.ownerId != 7) {
						for (int i = 0; i < this.items.size(); i++) {
							exemptCard = (MonsterType) this.items.elementAt(i);
							if (exemptCard.index == 4) {
								hasExemption = true;
								break;
							}
						}
						if (hasExemption) {
							GameScreen2.selectedCard = exemptCard;
							applyItem(GameScreen2.selectedCard, null, null);
						} else {
							GameScreen.setState((short) 49);
						}
					} else {
						// Production is refreshed first; then state 48 for an own city, 137 for owner
						// 7.
						GameScreen2.currentHero.currentNode.cityInfo.production = PanelRenderer
								.getCityProduction(GameScreen2.currentHero.currentNode);
						if (node.cityInfo.ownerId == this.roleId) {
							GameScreen.setState((short) 48);
						} else if (node.cityInfo.ownerId == 7) {
							GameScreen.setState((short) 137);
						}
					}
				} else if (node.cityInfo.ownerId != this.roleId && node.cityInfo.ownerId != 7) {
					for (int i = 0; i < this.items.size(); i++) {
						exemptCard = (MonsterType) this.items.elementAt(i);
						if (exemptCard.index == 4) {
							hasExemption = true;
							break;
						}
					}
					for (int i = 0; i < GameScreen2.members.size(); i++) {
						RichRole role = (RichRole) GameScreen2.members.elementAt(i);
						if (role.roleId == node.cityInfo.ownerId) {
							targetRole = role;
						}
					}
					// Whether the owner is a player or not, a held index-4 item is played and the
					// visit ends.
					if (targetRole.isPlayer) {
						if (hasExemption) {
							GameScreen2.selectedCard = exemptCard;
							applyItem(GameScreen2.selectedCard, null, null);
							return;
						}
					} else if (hasExemption) {
						GameScreen2.selectedCard = exemptCard;
						applyItem(GameScreen2.selectedCard, null, null);
						return;
					}
					// recruitTroopCost stores the city's gold price for the capture test below.
					GameScreen2.currentHero.recruitTroopCost = PanelRenderer
							.getCityGoldPrice(GameScreen2.currentHero.currentNode);
					// Takes the city when it has the generals to station one there (a third of the
					// hand) and gold and troops both exceed their costs by 5000, or both costs are
					// under half. E.g. gold 12000 and cost 6000: 6000 < 6000 fails the half test,
					// but 11000 < 12000 passes the first if troops also hold.
					if (this.handCards.size() / 3 > 0 && ((GameScreen2.currentHero.recruitTroopCost + 5000 < GameScreen2.currentHero.gold
							&& PanelRenderer.getCityTroopPrice(GameScreen2.currentHero.currentNode, GameScreen2.currentHero) + 5000 < GameScreen2.currentHero.troops)
							|| (GameScreen2.currentHero.recruitTroopCost < GameScreen2.currentHero.gold / 2
									&& PanelRenderer.getCityTroopPrice(
											GameScreen2.currentHero.currentNode,
											GameScreen2.currentHero) < GameScreen2.currentHero.troops / 2))) {
						// Capture: the troop price and the gold price are paid, each total floored
						// at 0.
						GameScreen2.currentHero.troops -= PanelRenderer.getCityTroopPrice(
								GameScreen2.currentHero.currentNode, GameScreen2.currentHero);
						GameScreen2.currentHero.gold -= GameScreen2.currentHero.recruitTroopCost;
						if (GameScreen2.currentHero.troops <= 0) {
							GameScreen2.currentHero.troops = 0;
						}
						if (GameScreen2.currentHero.gold <= 0) {
							GameScreen2.currentHero.gold = 0;
						}
						// The defeated garrison goes back to the city's owner.
						if (targetRole.spareCards == null) {
							targetRole.spareCards = new Vector();
						}
						if (node.cityInfo.general1 != -1) {
							PanelRenderer.generals[node.cityInfo.general1].selected = false;
							// Returned cards fill targetRole's hand up to 9; the rest go to its
							// spares with location 99. Slots fill in order, so soldier2 and soldier3
							// are only read after soldier1.
							if (targetRole.handCards.size() < 9) {
								PanelRenderer.generals[node.cityInfo.general1].location = -1;
								targetRole.handCards.addElement(
										PanelRenderer.generals[node.cityInfo.general1]);
							} else {
								PanelRenderer.generals[node.cityInfo.general1].location = 99;
								targetRole.spareCards.addElement(
										PanelRenderer.generals[node.cityInfo.general1]);
							}
							if (node.cityInfo.general2 != -1) {
								PanelRenderer.generals[node.cityInfo.general2].selected = false;
								if (targetRole.handCards.size() < 9) {
									PanelRenderer.generals[node.cityInfo.general2].location = -1;
									targetRole.handCards.addElement(PanelRenderer.generals[node.cityInfo.general2]);
								} else {
									PanelRenderer.generals[node.cityInfo.general2].location = 99;
									targetRole.spareCards.addElement(PanelRenderer.generals[node.cityInfo.general2]);
								}
								if (node.cityInfo.general3 != -1) {
									PanelRenderer.generals[node.cityInfo.general3].selected = false;
									if (targetRole.handCards.size() < 9) {
										PanelRenderer.generals[node.cityInfo.general3].location = -1;
										targetRole.handCards.addElement(PanelRenderer.generals[node.cityInfo.general3]);
									} else {
										PanelRenderer.generals[node.cityInfo.general3].location = 99;
										targetRole.spareCards.addElement(PanelRenderer.generals[node.cityInfo.general3]);
									}
									node.cityInfo.general3 = -1;
								}
								node.cityInfo.general2 = -1;
							}
							node.cityInfo.general1 = -1;
						}
						// The captured city starts with no garrison before troops are divided
						// below.
						node.cityInfo.garrison = 0;
						int remain = 0;
						int bestIndex = 0;
						if (node.cityInfo.general1 != -1) {
							this.handCards.addElement(
									PanelRenderer.generals[node.cityInfo.general1]);
							remain++;
							if (node.cityInfo.general2 != -1) {
								this.handCards.addElement(
										PanelRenderer.generals[node.cityInfo.general2]);
								remain++;
								if (node.cityInfo.general3 != -1) {
									this.handCards.addElement(
											PanelRenderer.generals[node.cityInfo.general3]);
									remain++;
								}
							}
						}
						// A third of the cards, capped at 3, are stationed; e.g. 7 cards give 2,
						// and 2 cards give 0, which ends the visit in state 78.
						int garrisonSize = (this.handCards.size() + remain) / 3;
						if (garrisonSize > 3) {
							garrisonSize = 3;
						}
						if (garrisonSize == 0) {
							GameScreen.setState((short) 78);
							return;
						}
						// After sorting, the first three soldiers are compared by the stat that
						// the node's sizeTier selects: speed for 0, range for 1, accuracy for 2.
						// Ties keep the earlier soldier, and bestIndex records the winner's
						// position.
						PanelRenderer.sortGeneralsByRank();
						node.cityInfo.general1 = -1;
						node.cityInfo.general2 = -1;
						node.cityInfo.general3 = -1;
						if (garrisonSize != 1) {
							Soldier bestAssault = PanelRenderer.soldiers[0];
							for (int i = 1; i < 3; i++) {
								Soldier soldier = PanelRenderer.soldiers[i];
								switch (node.sizeTier) {
									case 0:
										if (soldier.speed > bestAssault.speed) {
											bestAssault = soldier;
											bestIndex = i;
										}
										break;
									case 1:
										if (soldier.range > bestAssault.range) {
											bestAssault = soldier;
											bestIndex = i;
										}
										break;
									case 2:
										if (soldier.accuracy > bestAssault.accuracy) {
											bestAssault = soldier;
											bestIndex = i;
										}
										break;
								}
							}
							node.cityInfo.general1 = bestAssault.id;
							// location node.frame - 15 marks a card as stationed at this node, e.g.
							// frame 40 gives 25.
							PanelRenderer.generals[bestAssault.id].location = (byte) (node.frame - 15);
							bestAssault.location = (byte) (node.frame - 15);
							this.handCards.removeElement(bestAssault);
							// Further slots draw random soldiers other than the slot-1 pick. From
							// the third slot on, index 0 and the slot-2 pick are excluded too.
							for (int i = 0; i < garrisonSize - 1; i++) {
								int pick;
								do {
									pick = PanelRenderer.randomInRange(0, PanelRenderer.soldiers.length);
								} while (i == 0 ? pick == bestIndex
										: (pick == 0 || pick == bestIndex || PanelRenderer.soldiers[pick].id == node.cityInfo.general2));
								Soldier soldier = PanelRenderer.soldiers[pick];
								if (node.cityInfo.general2 == -1) {
									node.cityInfo.general2 = soldier.id;
								} else if (node.cityInfo.general3 == -1) {
									node.cityInfo.general3 = soldier.id;
								}
								PanelRenderer.generals[soldier.id].location = (byte) (node.frame - 15);
								soldier.location = (byte) (node.frame - 15);
								this.handCards.removeElement(soldier);
							}
							// Cards still in hand with a location other than -1 are reset to -1, or
							// copied to spares with location 99 once the hand holds 9.
							for (int i = 0; i < this.handCards.size(); i++) {
								Soldier soldier = (Soldier) this.handCards.elementAt(i);
								if (soldier.location != -1) {
									if (this.handCards.size() >= 9) {
										if (this.spareCards == null) {
											this.spareCards = new Vector();
										}
										soldier.location = 99;
										this.spareCards.addElement(soldier);
									} else {
										soldier.location = -1;
									}
								}
							}
						} else {
							// A single slot takes soldiers[0] without comparing stats.
							Soldier bestAssault = PanelRenderer.soldiers[0];
							node.cityInfo.general1 = bestAssault.id;
							PanelRenderer.generals[bestAssault.id].location = (byte) (node.frame - 15);
							bestAssault.location = (byte) (node.frame - 15);
							this.handCards.removeElement(bestAssault);
						}
						int combined = node.cityInfo.garrison + GameScreen2.currentHero.troops;
						// Under 4000 combined, the role absorbs all city troops. At 4000 or more
						// the city keeps getCityGrowth and the role gets the rest, floored at
						// 0. E.g. 1500 + 3000 = 4500 gives the role 4500 minus that amount.
						// combined uses currentHero's troops.
						if (node.cityInfo.garrison + this.troops < 4000) {
							this.troops += node.cityInfo.garrison;
							node.cityInfo.garrison = 0;
						} else {
							node.cityInfo.garrison = (short) PanelRenderer.getCityGrowth(node);
							this.troops = combined - node.cityInfo.garrison;
							if (this.troops < 0) {
								this.troops = 0;
							}
						}
						if (this.ownedCities == null) {
							this.ownedCities = new Vector();
						}
						this.ownedCities.addElement(GameScreen2.currentHero.currentNode);
						recalcTotals();
						// Checked before the owner changes: music 6 plays only when the
						// city belonged to members[0].
						RichRole firstMember = (RichRole) GameScreen2.members.elementAt(0);
						if (GameScreen2.currentHero.currentNode.cityInfo.ownerId == firstMember.roleId) {
							GameScreen.worldRenderer.playMusic(6, 1);
						}
						GameScreen2.currentHero.currentNode.cityInfo.ownerId = (byte) GameScreen2.currentHero.roleId;
						// The city is removed from the previous owner's list by matching frame.
						for (int i = 0; i < targetRole.ownedCities.size(); i++) {
							CityMarker n = (CityMarker) targetRole.ownedCities.elementAt(i);
							if (n.frame == GameScreen2.currentHero.currentNode.frame) {
								targetRole.ownedCities.removeElement(n);
							}
						}
						// The captured city's wealth is reset to its getCityFood value.
						GameScreen2.currentHero.currentNode.cityInfo.wealth = PanelRenderer
								.getCityFood(GameScreen2.currentHero.currentNode);
						targetRole.recalcTotals();
						GameScreen.setState((short) 137);
						return;
					}
					// When the capture test fails, a held index-4 item can still settle the visit.
					if (hasExemption) {
						GameScreen2.selectedCard = exemptCard;
						applyItem(GameScreen2.selectedCard, null, null);
						return;
					}
					Soldier ownLead = (Soldier) GameScreen2.currentHero.handCards.elementAt(0);
					Soldier enemyLead = (Soldier) targetRole.handCards.elementAt(0);
					// The role pays the toll (state 102) when gold covers the tax and either
					// troops are 2000 or less, or the garrison holds 1000 or more and its own lead
					// card does not outscore the owner's. E.g. troops 3000, garrison 1200, stats
					// 50 against 60 pays. Otherwise it fights in battleMode 1, and the city's
					// wealth drops by the owner's garrison power.
					if (this.gold >= PanelRenderer.getCityTax(node)
							&& (this.troops <= 2000 || node.cityInfo.garrison >= 1000)
							&& (this.troops <= 2000 || PanelRenderer.getSoldierStat(node, ownLead) <= PanelRenderer
									.getSoldierStat(node, enemyLead))) {
						GameScreen2.currentHero.tollAmount = PanelRenderer
								.getCityTax(GameScreen2.currentHero.currentNode);
						GameScreen.setState((short) 102);
					} else {
						GameScreen2.battleMode = 1;
						PanelRenderer.scanHandCards(GameScreen2.currentHero,
								GameScreen2.currentHero.currentNode);
						PanelRenderer.scanHandCards(targetRole,
								GameScreen2.currentHero.currentNode);
						PanelRenderer.fight();
						GameScreen2.currentHero.currentNode.cityInfo.wealth -= PanelRenderer
								.getGarrisonPower(GameScreen2.currentHero.currentNode, targetRole);
						if (GameScreen2.currentHero.wonBattle) {
							GameScreen.setState((short) 132);
						} else {
							GameScreen.setState((short) 127);
						}
					}
				} else if (node.cityInfo.ownerId == this.roleId
						|| node.cityInfo.ownerId == 7) {
					int remain = 0;
					int bestIndex = 0;
					// prevOwner is kept because ownerId may change below; it decides between state
					// 136 and 137 at the end.
					int prevOwner = node.cityInfo.ownerId;
					if (node.cityInfo.general1 != -1) {
						this.handCards
								.addElement(PanelRenderer.generals[node.cityInfo.general1]);
						remain++;
						if (node.cityInfo.general2 != -1) {
							this.handCards
									.addElement(PanelRenderer.generals[node.cityInfo.general2]);
							remain++;
							if (node.cityInfo.general3 != -1) {
								this.handCards
										.addElement(PanelRenderer.generals[node.cityInfo.general3]);
								remain++;
							}
						}
					}
					// Stationed generals are taken back into the hand and also counted in remain
					// before the new garrison size is worked out.
					int garrisonSize = (this.handCards.size() + remain) / 3;
					if (garrisonSize > 3) {
						garrisonSize = 3;
					}
					if (garrisonSize == 0) {
						GameScreen.setState((short) 29);
						return;
					} else {
						PanelRenderer.sortGeneralsByRank();
						node.cityInfo.general1 = -1;
						node.cityInfo.general2 = -1;
						node.cityInfo.general3 = -1;
						if (garrisonSize != 1) {
							Soldier bestAssault = PanelRenderer.soldiers[0];
							for (int j = 1; j < 3; j++) {
								Soldier soldier = PanelRenderer.soldiers[j];
								switch (node.sizeTier) {
									case 0:
										if (soldier.speed > bestAssault.speed) {
											bestAssault = soldier;
											bestIndex = j;
										}
										break;
									case 1:
										if (soldier.range > bestAssault.range) {
											bestAssault = soldier;
											bestIndex = j;
										}
										break;
									case 2:
										if (soldier.accuracy > bestAssault.accuracy) {
											bestAssault = soldier;
											bestIndex = j;
										}
										break;
								}
							}
							node.cityInfo.general1 = bestAssault.id;
							PanelRenderer.generals[bestAssault.id].location = (byte) (node.frame - 15);
							bestAssault.location = (byte) (node.frame - 15);
							this.handCards.removeElement(bestAssault);
							for (int k = 0; k < garrisonSize - 1; k++) {
								int pick;
								do {
									pick = PanelRenderer.randomInRange(0, PanelRenderer.soldiers.length);
								} while (k == 0 ? pick == bestIndex
										: (pick == 0 || pick == bestIndex || PanelRenderer.soldiers[pick].id == node.cityInfo.general2));
								Soldier soldier = PanelRenderer.soldiers[pick];
								if (node.cityInfo.general2 == -1) {
									node.cityInfo.general2 = soldier.id;
								} else if (node.cityInfo.general3 == -1) {
									node.cityInfo.general3 = soldier.id;
								}
								PanelRenderer.generals[soldier.id].location = (byte) (node.frame - 15);
								soldier.location = (byte) (node.frame - 15);
								this.handCards.removeElement(soldier);
							}
							for (int k = 0; k < this.handCards.size(); k++) {
								Soldier soldier = (Soldier) this.handCards.elementAt(k);
								if (soldier.location != -1) {
									if (this.handCards.size() >= 9) {
										if (this.spareCards == null) {
											this.spareCards = new Vector();
										}
										soldier.location = 99;
										this.spareCards.addElement(soldier);
									} else {
										soldier.location = -1;
									}
								}
							}
						} else {
							Soldier bestAssault = PanelRenderer.soldiers[0];
							node.cityInfo.general1 = bestAssault.id;
							PanelRenderer.generals[bestAssault.id].location = (byte) (node.frame - 15);
							bestAssault.location = (byte) (node.frame - 15);
							this.handCards.removeElement(bestAssault);
						}
						int combined = node.cityInfo.garrison + GameScreen2.currentHero.troops;
						// The threshold is strict here: at exactly 4000 the role takes all city
						// troops, while the capture branch above splits at 4000.
						if (node.cityInfo.garrison + this.troops > 4000) {
							node.cityInfo.garrison = (short) PanelRenderer.getCityGrowth(node);
							this.troops = combined - node.cityInfo.garrison;
							if (this.troops < 0) {
								this.troops = 0;
							}
						} else {
							this.troops += node.cityInfo.garrison;
							node.cityInfo.garrison = 0;
						}
						if (this.ownedCities == null) {
							this.ownedCities = new Vector();
						}
						boolean exists = false;
						// ownedCities stays free of duplicate frames, and the owner is set only
						// on first entry.
						for (int k = 0; k < this.ownedCities.size(); k++) {
							CityMarker n = (CityMarker) this.ownedCities.elementAt(k);
							if (n.frame == this.currentNode.frame) {
								exists = true;
								break;
							}
						}
						if (!exists) {
							this.currentNode.cityInfo.ownerId = (byte) this.roleId;
							this.ownedCities.addElement(this.currentNode);
						}
						recalcTotals();
						if (prevOwner == this.roleId) {
							GameScreen.setState((short) 136);
						} else if (prevOwner == 7) {
							GameScreen.setState((short) 137);
						}
					}
				}
				break;
		}
	}

	/**
	 * Looks for another active role standing on p; on a hit it sets targetRole, starts the fight
	 * flow and returns true.
	 */
	public static boolean findRoleAt(Point3D p) {
		int numRoles = 0;
		// Room for three roles on one point. The mover itself, retired and locked roles are
		// ignored, and ties are broken at random.
		int[] indexes = new int[] { -1, -1, -1 };
		for (int i = 0; i < GameScreen2.members.size(); i++) {
			RichRole r = (RichRole) GameScreen2.members.elementAt(i);
			if (r != GameScreen2.currentHero && !r.retired && !r.locked && r.pointX == p.x
					&& r.pointY == p.y) {
				indexes[numRoles++] = i;
			}
		}
		if (numRoles > 0) {
			if (numRoles == 1) {
				targetRole = (RichRole) GameScreen2.members.elementAt(indexes[0]);
			} else {
				int pick = PanelRenderer.randomInRange(0, numRoles);
				targetRole = (RichRole) GameScreen2.members.elementAt(indexes[pick]);
			}
			GameScreen2.battleMode = 0;
			// Two computer roles fight at once. When a player is involved, the players' hand cards
			// are gathered into selectionList, and state 121 lets the player choose.
			if (!GameScreen2.currentHero.isPlayer && !targetRole.isPlayer) {
				PanelRenderer.fight();
				GameScreen.worldRenderer.playMusic(3, -1);
				GameScreen.setState((short) 120);
			} else {
				if (GameScreen2.selectionList == null) {
					GameScreen2.selectionList = new Vector();
				} else {
					GameScreen2.selectionList.removeAllElements();
				}
				if (GameScreen2.currentHero.selectedCards == null) {
					GameScreen2.currentHero.selectedCards = new Vector();
				} else {
					GameScreen2.currentHero.selectedCards.removeAllElements();
				}
				for (int i = 0; i < GameScreen2.members.size(); i++) {
					RichRole role = (RichRole) GameScreen2.members.elementAt(i);
					if (role.isPlayer) {
						for (int j = 0; j < role.handCards.size(); j++) {
							Soldier soldier = (Soldier) role.handCards.elementAt(j);
							GameScreen2.selectionList.addElement(soldier);
						}
					}
				}
				GameScreen2.selectedGeneral = null;
				GameScreen2.selectedGeneral = new Soldier();
				// selectionList must not be empty here, because its first card becomes the
				// selected general.
				GameScreen2.selectedGeneral = (Soldier) GameScreen2.selectionList.elementAt(0);
				GameScreen.setState((short) 121);
				PanelRenderer.scrollIndex = 0;
			}
			return true;
		}
		return false;
	}

	public final boolean chooseAiAction(CityMarker node) {
		int playableCount = 0;
		boolean hasStayCard = false;
		MonsterType stayCard = null;
		// availableActions gets the positions of items whose index is not 0, 2, 4 or 7, and
		// playableCount counts them. An index-0 item, the last one held, is kept apart and
		// played when the level's condition holds; applyItem then marks the turn finished.
		// Returns true once any item was played.
		for (int i = 0; i < this.availableActions.length; i++) {
			this.availableActions[i] = -1;
		}
		for (int i = 0; i < this.items.size(); i++) {
			MonsterType item = (MonsterType) this.items.elementAt(i);
			if (item.index != 0 && item.index != 2 && item.index != 4 && item.index != 7) {
				this.availableActions[playableCount] = i;
				playableCount++;
			}
			if (item.index == 0) {
				hasStayCard = true;
				stayCard = item;
			}
		}
		// For levels 1, 2, 3 and 5, the test performTurnAction uses to decide whether to act is
		// repeated; when it holds, an index-0 item is played first. Otherwise a random playable
		// item is tried.
		switch (node.level) {
			case 1:
				GameScreen2.buildRecruitList();
				// The flag tells performTurnAction to reuse this list instead of building another.
				GameScreen2.recruitListReady = true;
				if (GameScreen2.recruitList.size() > 0) {
					if (this.handCards.size() < 9 && this.gold > GameScreen2.findWeakestRecruit()
							.getEffectivePrice()
							+ 2000) {
						if (hasStayCard) {
							GameScreen2.selectedCard = stayCard;
							applyItem(GameScreen2.selectedCard, null, null);
							return true;
						}
						if (performRandomAction(this.availableActions, playableCount)) {
							return true;
						}
					} else if (performRandomAction(this.availableActions, playableCount)) {
						return true;
					}
				} else if (performRandomAction(this.availableActions, playableCount)) {
					return true;
				}
				break;
			case 2:
				if (this.items.size() < 3 && this.gold > 3000) {
					if (hasStayCard) {
						GameScreen2.selectedCard = stayCard;
						applyItem(GameScreen2.selectedCard, null, null);
						return true;
					}
					if (performRandomAction(this.availableActions, playableCount)) {
						return true;
					}
				} else if (performRandomAction(this.availableActions, playableCount)) {
					return true;
				}
				break;
			case 3:
				if ((this.gold > 3000 && this.gold < 6000 && this.troops < 1200)
						|| this.gold > 6000) {
					if (hasStayCard) {
						GameScreen2.selectedCard = stayCard;
						applyItem(GameScreen2.selectedCard, null, null);
						return true;
					}
					if (performRandomAction(this.availableActions, playableCount)) {
						return true;
					}
				} else if (performRandomAction(this.availableActions, playableCount)) {
					return true;
				}
				break;
			case 5:
				Soldier lead = (Soldier) this.handCards.elementAt(0);
				if (node.cityInfo != null) {
					// Ownership is compared with the lead card's id.
					if (node.cityInfo.ownerId == lead.id) {
						if (performRandomAction(this.availableActions, playableCount)) {
							return true;
						}
					} else if (node.cityInfo.ownerId != lead.id) {
						// Against a city with a garrison under 1200 while holding over 2000
						// troops, an index-0 item is preferred.
						if (node.cityInfo.garrison < 1200 && this.troops > 2000) {
							if (hasStayCard) {
								GameScreen2.selectedCard = stayCard;
								applyItem(GameScreen2.selectedCard, null, null);
								return true;
							}
							if (performRandomAction(this.availableActions, playableCount)) {
								return true;
							}
						} else if (performRandomAction(this.availableActions, playableCount)) {
							return true;
						}
					}
				}
				break;
			default:
				if (performRandomAction(this.availableActions, playableCount)) {
					return true;
				}
				break;
		}
		return false;
	}

	/**
	 * Returns false without playing when no item is playable, when item 5 or 6 meets a null
	 * ownedCities, or when item 10 or 11 finds no city to target.
	 */
	private boolean performRandomAction(int[] actions, int count) {
		// actions[0] of -1 means chooseAiAction found nothing playable.
		if (actions[0] != -1 && count != 0) {
			int pick = PanelRenderer.randomInRange(0, count);
			GameScreen2.selectedCard =
					(MonsterType) this.items.elementAt(actions[pick]);
			// Plays one random playable item. For 5 and 6 with an empty ownedCities nothing is
			// applied, but true is still returned.
			switch (GameScreen2.selectedCard.index) {
				case 1:
				case 3:
					applyItem(GameScreen2.selectedCard, null, null);
					break;
				case 5:
				case 6:
					if (this.ownedCities == null) {
						return false;
					}
					if (this.ownedCities.size() > 0) {
						int cityPick = PanelRenderer.randomInRange(0, this.ownedCities.size());
						applyItem(GameScreen2.selectedCard,
								(CityMarker) this.ownedCities.elementAt(cityPick), null);
					}
					break;
				case 8:
				case 9:
					// Items 8 and 9 target the role returned by pickRandomAvailablePlayer.
					GameScreen2.selectedHero = PanelRenderer.pickRandomAvailablePlayer();
					applyItem(GameScreen2.selectedCard, null, GameScreen2.selectedHero);
					break;
				case 10:
				case 11:
					// Items 10 and 11 target a random city owned by neither this role nor owner 7,
					// and selectedHero becomes that city's owner.
					if (GameScreen2.cityList == null) {
						GameScreen2.cityList = new Vector();
					} else {
						GameScreen2.cityList.removeAllElements();
					}
					for (int i = 0; i < GameScreen2.renderer.map.spawns.length; i++) {
						// Points that are no city (frame -1) are skipped before cityInfo is read.
						if (GameScreen2.renderer.map.spawns[i].frame != -1 &&
								GameScreen2.renderer.map.spawns[i].cityInfo.ownerId != this.roleId
								&& GameScreen2.renderer.map.spawns[i].cityInfo.ownerId != 7) {
							GameScreen2.cityList.addElement(GameScreen2.renderer.map.spawns[i]);
						}
					}
					if (GameScreen2.cityList.size() > 0) {
						int cityPick = PanelRenderer.randomInRange(0, GameScreen2.cityList.size());
						GameScreen2.focusCity = (CityMarker) GameScreen2.cityList.elementAt(cityPick);
						for (int j = 0; j < GameScreen2.members.size(); j++) {
							RichRole role = (RichRole) GameScreen2.members.elementAt(j);
							if (GameScreen2.focusCity.cityInfo.ownerId == role.roleId) {
								GameScreen2.selectedHero = role;
							}
						}
						applyItem(GameScreen2.selectedCard, GameScreen2.focusCity, null);
					} else {
						return false;
					}
					break;
			}
			return true;
		}
		return false;
	}

	/**
	 * Applies an item by its index: node is read by items 5, 6, 10 and 11, and role by items 8 and
	 * 9. Most cases remove the item and go to state 54.
	 */
	public final void applyItem(MonsterType item, CityMarker node, RichRole role) {
		GameScreen2.selectedCard = item;
		GameScreen2.focusCity = node;
		switch (GameScreen2.selectedCard.index) {
			case 0:
				this.items.removeElement(item);
				GameScreen2.currentHero.finished = true;
				GameScreen.setState((short) 54);
				break;
			case 1:
				this.hasBlessing = true;
				this.items.removeElement(item);
				GameScreen.setState((short) 54);
				break;
			case 2:
				GameScreen2.cursorIndex = 0;
				PanelRenderer.scrollIndex = 0;
				// A player keeps item 2 here; only a computer role loses it.
				if (!GameScreen2.currentHero.isPlayer) {
					this.items.removeElement(item);
				}
				GameScreen.setState((short) 54);
				break;
			case 3:
				// Random gold bounded by items[3].value is added to currentHero.
				GameScreen2.currentHero.goldReward = PanelRenderer.randomInRange(0,
						PanelRenderer.items[3].value);
				GameScreen2.currentHero.gold += GameScreen2.currentHero.goldReward;
				this.items.removeElement(item);
				GameScreen.setState((short) 54);
				break;
			case 4:
				// A player role enters state 94 only on a pointId city it does not own; the item is
				// not removed here.
				if (GameScreen2.currentHero.isPlayer) {
					if (GameScreen2.currentHero.currentNode.pointId != -1
							&& GameScreen2.currentHero.currentNode.cityInfo.ownerId != GameScreen2.currentHero.roleId) {
						GameScreen2.currentHero.tollAmount = PanelRenderer
								.getCityTax(GameScreen2.currentHero.currentNode);
						GameScreen.setState((short) 94);
					}
				} else {
					this.items.removeElement(item);
					GameScreen.setState((short) 54);
				}
				break;
			case 5:
				this.foodAmount = PanelRenderer.items[5].value;
				// Food rises by items[5].value with no cap, unlike the garrison in case 6.
				node.cityInfo.food = (short) (node.cityInfo.food + this.foodAmount);
				this.items.removeElement(item);
				GameScreen.setState((short) 54);
				break;
			case 6:
				this.garrisonAmount = PanelRenderer.items[6].value;
				node.cityInfo.garrison = (short) (node.cityInfo.garrison + this.garrisonAmount);
				// The garrison is capped at the city's maxGarrison.
				if (node.cityInfo.garrison > node.cityInfo.maxGarrison) {
					node.cityInfo.garrison = node.cityInfo.maxGarrison;
				}
				this.items.removeElement(item);
				GameScreen.setState((short) 54);
				break;
			case 7:
				this.items.removeElement(item);
				// The item is spent either way, but state 54 follows only on a city point.
				if (GameScreen2.currentHero.currentNode.pointId != -1) {
					GameScreen.setState((short) 54);
				}
				break;
			case 8:
				role.blocked = true;
				this.items.removeElement(item);
				GameScreen.setState((short) 54);
				break;
			case 9:
				// Takes items[9].value percent of the target's gold, rounded down: 5000 gold at 20
				// gives 1000.
				this.goldStolen = role.gold * PanelRenderer.items[9].value / 100;
				role.gold -= this.goldStolen;
				if (role.gold <= 0) {
					role.gold = 0;
				}
				this.gold += this.goldStolen;
				this.items.removeElement(item);
				GameScreen.setState((short) 54);
				break;
			case 10:
				this.foodAmount = PanelRenderer.items[10].value;
				node.cityInfo.food = (short) (node.cityInfo.food - this.foodAmount);
				// Food and garrison cuts floor at 0.
				if (node.cityInfo.food < 0) {
					node.cityInfo.food = 0;
				}
				this.items.removeElement(item);
				GameScreen.setState((short) 54);
				break;
			case 11:
				this.garrisonAmount = PanelRenderer.items[11].value;
				node.cityInfo.garrison = (short) (node.cityInfo.garrison - this.garrisonAmount);
				if (node.cityInfo.garrison < 0) {
					node.cityInfo.garrison = 0;
				}
				this.items.removeElement(item);
				GameScreen.setState((short) 54);
				break;
		}
	}

	/**
	 * Buys the deck card under cursorIndex when the role has fewer than 6 items and gold of at
	 * least the full price; role 4 then pays only 75%.
	 */
	public final void buyItem() {
		if (GameScreen2.cardDeck.size() == 0) {
			return;
		}
		if (this.items.size() >= 6) {
			GameScreen.setState((short) 52);
			return;
		}
		MonsterType card = (MonsterType) GameScreen2.cardDeck.elementAt(GameScreen2.cursorIndex);
		if (this.gold < card.price) {
			GameScreen.setState((short) 53);
			return;
		}
		if (this.roleId == 4) {
			this.gold -= card.price * 75 / 100;
		} else {
			this.gold -= card.price;
		}
		if (this.gold <= 0) {
			this.gold = 0;
		}
		this.items.addElement(card);
		GameScreen2.cardDeck.removeElement(card);
		if (GameScreen2.cardDeck.size() <= 0) {
			return;
		}
		// If the cursor now points past the end, it moves to the last card: size 4 and cursor 4
		// give (4 + 3) % 4 = 3.
		if (GameScreen2.cursorIndex == GameScreen2.cardDeck.size()) {
			GameScreen2.cursorIndex += GameScreen2.cardDeck.size() - 1;
			GameScreen2.cursorIndex %= GameScreen2.cardDeck.size();
		}
		// If the list now ends above the last visible row, scrolling backs up one row; e.g. 10
		// cards, 5 visible rows and scroll 6 become scroll 5.
		if (PanelRenderer.scrollIndex > 0 && PanelRenderer.scrollIndex == GameScreen2.cardDeck
				.size() - PanelRenderer.visibleRows + 1) {
			PanelRenderer.scrollIndex--;
		}
		return;
	}

	public final void sellItem() {
		if (this.items.size() == 0) {
			return;
		}
		MonsterType card = (MonsterType) this.items.elementAt(GameScreen2.cursorIndex);
		// Refunds half price rounded down, e.g. 75 gives 37. cursorIndex must point into items.
		this.gold += card.price / 2;
		this.items.removeElement(card);
		// Applies the same cursor and scroll correction as buyItem, but to items.
		if (this.items.size() <= 0) {
			return;
		}
		if (GameScreen2.cursorIndex == this.items.size()) {
			GameScreen2.cursorIndex += this.items.size() - 1;
			GameScreen2.cursorIndex %= this.items.size();
		}
		if (PanelRenderer.scrollIndex > 0
				&& PanelRenderer.scrollIndex == this.items.size() - PanelRenderer.visibleRows + 1) {
			PanelRenderer.scrollIndex--;
		}
		return;
	}

	/**
	 * Buys the recruit under cursorIndex into the hand, charging role 4 only 75%, then closes the
	 * whole offer.
	 */
	public final void buyCard() {
		if (this.handCards.size() >= 9) {
			GameScreen.setState((short) 59);
			return;
		}
		Soldier general = (Soldier) GameScreen2.recruitList.elementAt(GameScreen2.cursorIndex);
		if (this.gold < general.getEffectivePrice()) {
			GameScreen.setState((short) 53);
			return;
		}
		if (this.roleId == 4) {
			this.gold -= general.getEffectivePrice() * 75 / 100;
		} else {
			this.gold -= general.getEffectivePrice();
		}
		if (this.gold <= 0) {
			this.gold = 0;
		}
		general.alive = true;
		general.ownerId = (byte) GameScreen2.currentHero.roleId;
		if (this.handCards.size() < 9) {
			general.location = -1;
			this.handCards.addElement(general);
		} else {
			if (this.spareCards == null) {
				this.spareCards = new Vector();
			}
			general.location = 99;
			this.spareCards.addElement(general);
		}
		// After one purchase the rest of the offer is dropped and its cards marked not alive.
		GameScreen2.recruitList.removeElement(general);
		for (int k = 0; k < GameScreen2.recruitList.size(); k++) {
			general = (Soldier) GameScreen2.recruitList.elementAt(k);
			general.alive = false;
		}
		GameScreen2.recruitList.removeAllElements();
		GameScreen.setState((short) 61);
	}

	/**
	 * Chooses up to three cards for role's side of a fight, then pads the list to three.
	 */
	public static void selectBestCards(CityMarker node, RichRole role) {
		int[] best = new int[role.handCards.size()];
		int[][] scores = new int[role.handCards.size()][2];
		if (role.selectedCards == null) {
			role.selectedCards = new Vector();
		} else {
			role.selectedCards.removeAllElements();
		}
		for (int i = 0; i < best.length; i++) {
			best[i] = -1;
		}
		if (GameScreen2.battleMode == 1 && role.roleId == targetRole.roleId) {
			// The defender of a city fights with its garrison.
			if (GameScreen2.currentHero.currentNode.cityInfo.general1 != -1) {
				targetRole.selectedCards.addElement(
						PanelRenderer.generals[GameScreen2.currentHero.currentNode.cityInfo.general1]);
				if (GameScreen2.currentHero.currentNode.cityInfo.general2 != -1) {
					targetRole.selectedCards.addElement(
							PanelRenderer.generals[GameScreen2.currentHero.currentNode.cityInfo.general2]);
					if (GameScreen2.currentHero.currentNode.cityInfo.general3 != -1) {
						targetRole.selectedCards.addElement(
								PanelRenderer.generals[GameScreen2.currentHero.currentNode.cityInfo.general3]);
					}
				}
			}
		} else {
			// Each card's score for this node is paired with its hand position.
			for (int i = 0; i < role.handCards.size(); i++) {
				Soldier soldier = (Soldier) role.handCards.elementAt(i);
				scores[i][0] = PanelRenderer.getSoldierStat(node, soldier);
				scores[i][1] = i;
			}
			// Exchange sort, highest score first, carrying the positions along: scores 3, 7, 5
			// become 7, 3, 5 and then 7, 5, 3.
			for (int i = 0; i < scores.length - 1; i++) {
				for (int k = i + 1; k < scores.length; k++) {
					if (scores[k][0] > scores[i][0]) {
						int temp = scores[k][0];
						scores[k][0] = scores[i][0];
						scores[i][0] = temp;
						best[i] = k;
						temp = scores[k][1];
						scores[k][1] = scores[i][1];
						scores[i][1] = temp;
					}
				}
			}
			// The top three are looked up in the hand by their original position.
			for (int i = 0; i < scores.length; i++) {
				if (i > 2) {
					break;
				}
				for (int k = 0; k < role.handCards.size(); k++) {
					Soldier soldier = (Soldier) role.handCards.elementAt(k);
					if (PanelRenderer.getSoldierStat(node, soldier) == scores[i][0] && k == scores[i][1]) {
						role.selectedCards.addElement(soldier);
						break;
					}
				}
			}
		}
		// Padding with PanelRenderer.generals[191] leaves at least three entries.
		while (role.selectedCards.size() < 3) {
			role.selectedCards.addElement(PanelRenderer.generals[191]);
		}
	}

	/**
	 * Rebuilds income and totalGarrison from ownedCities; both are zeroed first, so a null or
	 * empty list leaves them at 0.
	 */
	public final void recalcTotals() {
		this.income = 0;
		this.totalGarrison = 0;
		if (this.ownedCities == null || this.ownedCities.size() == 0) {
			return;
		}
		for (int i = 0; i < this.ownedCities.size(); i++) {
			CityMarker n = (CityMarker) this.ownedCities.elementAt(i);
			// Each city's production is refreshed as it is summed into income.
			n.cityInfo.production = PanelRenderer.getCityProduction(n);
			this.income += n.cityInfo.production;
			this.totalGarrison += n.cityInfo.garrison;
		}
	}

}
