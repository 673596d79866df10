/**
 * Renders the state-105 battle screen and moves the fight forward by at most one step per call,
 * keeping all progress in static fields so it lasts between frames. Each frame first draws the
 * terrain background, both sides' power totals, three card heads per side and both fighter
 * sprites. It then advances one phase: the intro waits on frameCounter, the approach walks the
 * fighters together, rounds cycle attack animations and apply rolled damage, and finishing settles
 * troops, experience and music before switching to state 118. The hero is GameScreen2.currentHero
 * and uses sprite 0; the opponent is RichRole.targetRole and uses sprite 1. This method resets
 * GameScreen.frameCounter but never increases it.
 */
public final class BattleController {// controls turn-based flow of attacks within combat rounds
	    /**
	     * Set once frameCounter passes 10; until then each call draws the intro overlay and
	     * returns before any movement.
	     */
	    static boolean introDone = false;
	    /**
	     * Set once the fighters are within 50 px horizontally, and it gates all round logic.
	     */
	    static boolean approachDone = false;
	    /**
	     * While true, the damage numbers are drawn and the animation cycle waits instead of
	     * starting a new exchange.
	     */
	    static boolean showingDamage = false;
	    /**
	     * Counts damage exchanges; it is incremented at each damage step, and a value of 5 or more
	     * ends the battle by round limit.
	     */
	    static byte round;
	    /**
	     * Once set, only the settlement branch runs, and that branch ends by switching to state
	     * 118.
	     */
	    static boolean finishing = false;

	    BattleController() {
	    }

	    /**
	     * Draws and advances one frame of state 105: intro, approach, rounds, then finishing. The
	     * phase flags and round are static, and this method never clears introDone, approachDone,
	     * finishing or round.
	     */
	    public final void handleState(short state) {
		// Only state 105 has a case; any other state draws nothing and changes nothing.
		switch (state) {
		case 105: {
		    int offsetY = 0;
		    int offsetX = 0;
		    // The clip persists on the shared graphics object and the card and damage draws below
		    // narrow it, so each frame starts by restoring the full screen.
		    GameScreen.graphics.setClip(0, 0, 240, 320);
		    // Background index is sizeTier + 31, centred on the 240x320 screen; a 200 px wide
		    // image lands at x = 20.
		    GameScreen.graphics.drawImage(PanelRenderer.images[GameScreen2.currentHero.currentNode.sizeTier + 31],
			    (240 - PanelRenderer.images[GameScreen2.currentHero.currentNode.sizeTier + 31].getWidth()) / 2,
			    (320 - PanelRenderer.images[GameScreen2.currentHero.currentNode.sizeTier + 31].getHeight()) / 2, 0);
		    GameScreen.graphics.drawImage(PanelRenderer.images[11], 0, 0, 0);
		    // y = 160 + (160 - h) = 320 - h bottom-aligns the opponent's panel; an 80 px tall
		    // panel starts at y 240.
		    GameScreen.graphics.drawImage(PanelRenderer.images[21], 0, 160 + (160 - PanelRenderer.images[21].getHeight()), 0);
		    // Font 83 goes to the side that is ahead: the hero gets it when its power is equal or
		    // higher, the opponent only when strictly higher, so on a tie the hero shows 83 and
		    // the opponent 84.
		    PanelRenderer.drawNumberRight(GameScreen2.currentHero.battlePower, 150, 0 + PanelRenderer.images[11].getHeight() - 22, 0,
			    GameScreen2.currentHero.battlePower >= RichRole.targetRole.battlePower ? PanelRenderer.images[83] : PanelRenderer.images[84],
			    GameScreen.graphics);
		    PanelRenderer.drawNumberRight(RichRole.targetRole.battlePower, 166, 160 + (160 - PanelRenderer.images[21].getHeight()) + 4, 0,
			    GameScreen2.currentHero.battlePower >= RichRole.targetRole.battlePower ? PanelRenderer.images[84] : PanelRenderer.images[83],
			    GameScreen.graphics);
		    // three cards per side; the opponent's row is drawn lower and shifted right
		    for (int slot = 0; slot < 6; slot++) {
			Soldier card;
			if (slot > 2) {
			    offsetY = 243;
			    offsetX = 31;
			    card = (Soldier) RichRole.targetRole.selectedCards.elementAt(slot - 3);
			} else {
			    card = (Soldier) GameScreen2.currentHero.selectedCards.elementAt(slot);
			}
			GameScreen.graphics.setClip(18 + slot % 3 * 66 + offsetX, offsetY + 18,
				PanelRenderer.icons[card.headId].getWidth(), PanelRenderer.icons[card.headId].getHeight());
			GameScreen.graphics.drawImage(PanelRenderer.icons[card.headId], 18 + slot % 3 * 66 + offsetX, offsetY + 18, 0);
			// The frame is centred in a 40 px cell using half its image width; a 32 px wide image
			// gives an x offset of (40 - 16) / 2 = 12.
			PanelRenderer.drawImageSegment(PanelRenderer.images[PanelRenderer.getLevelFrame(card.id)],
				18 + slot % 3 * 66 + offsetX + (40 - PanelRenderer.images[PanelRenderer.getLevelFrame(card.id)].getWidth() / 2) / 2,
				offsetY + 18 + 3, card.id);
		    }
		    // The intro overlay is drawn over the cards until introDone is set.
		    if (!introDone) {
			GameScreen.graphics.setClip((240 - PanelRenderer.images[34].getWidth()) / 2, (320 - PanelRenderer.images[34].getHeight()) / 2,
				PanelRenderer.images[34].getWidth(), PanelRenderer.images[34].getHeight());
			GameScreen.graphics.drawImage(PanelRenderer.images[34], (240 - PanelRenderer.images[34].getWidth()) / 2,
				(320 - PanelRenderer.images[34].getHeight()) / 2, 0);
		    }
		    if (showingDamage) {
			// damage numbers drift away from both panels as the frame counter grows
			GameScreen.graphics.setClip(85 - PanelRenderer.images[50].getWidth() / 10 + 25,
				0 + PanelRenderer.images[11].getHeight() - 22 + GameScreen.frameCounter + 10,
				PanelRenderer.images[49].getWidth(), PanelRenderer.images[49].getHeight());
			GameScreen.graphics.drawImage(PanelRenderer.images[49], 85 - PanelRenderer.images[50].getWidth() / 10 + 25,
				0 + PanelRenderer.images[11].getHeight() - 22 + GameScreen.frameCounter + 10, 0);
			GameScreen.graphics.setClip(137 - PanelRenderer.images[50].getWidth() / 10 - 15,
				160 + (160 - PanelRenderer.images[21].getHeight()) + 14 - GameScreen.frameCounter - 20,
				PanelRenderer.images[49].getWidth(), PanelRenderer.images[49].getHeight());
			GameScreen.graphics.drawImage(PanelRenderer.images[49], 137 - PanelRenderer.images[50].getWidth() / 10 - 15,
				160 + (160 - PanelRenderer.images[21].getHeight()) + 14 - GameScreen.frameCounter - 20, 0);
			PanelRenderer.drawNumberCentered(GameScreen2.currentHero.roundDamage, 110,
				0 + PanelRenderer.images[11].getHeight() - 22 + GameScreen.frameCounter + 10, 0, PanelRenderer.images[50],
				GameScreen.graphics);
			PanelRenderer.drawNumberCentered(RichRole.targetRole.roundDamage, 122,
				160 + (160 - PanelRenderer.images[21].getHeight()) + 14 - GameScreen.frameCounter - 20, 0,
				PanelRenderer.images[50], GameScreen.graphics);
		    }
		    // Sprites are drawn last so they sit over the panels; the second argument is the
		    // sprite slot, 0 for the hero and 1 for the opponent, matching the second argument of
		    // setAction.
		    GameScreen2.currentHero.drawSprite(RichRole.fighterSprites, 0, GameScreen2.currentHero.targetX, GameScreen2.currentHero.targetY);
		    RichRole.targetRole.drawSprite(RichRole.fighterSprites, 1, RichRole.targetRole.targetX, RichRole.targetRole.targetY);
		    if (!introDone) {
			if (GameScreen.frameCounter > 10) {
			    introDone = true;
			    // damageTaken holds each side's accumulated damage in this battle, so it must start
			    // at 0 before any round adds to it.
			    GameScreen2.currentHero.damageTaken = 0;
			    RichRole.targetRole.damageTaken = 0;
			}
			// This is true only on the frame where introDone was just set, so both fighters get
			// action 1 exactly once.
			if (introDone) {
			    GameScreen2.currentHero.setAction((short) 1, (short) 0);
			    RichRole.targetRole.setAction((short) 1, (short) 1);
			}
			return;
		    }
		    // The hero moves right and the opponent left, closing the gap by 6 px per frame; a gap
		    // of 80 takes five moving frames to reach 50, and one more frame sets approachDone.
		    if (!approachDone) {
			if (Math.abs(GameScreen2.currentHero.targetX - RichRole.targetRole.targetX) > 50) {
			    GameScreen2.currentHero.targetX += 3;
			    RichRole.targetRole.targetX -= 3;
			    return;
			}
			approachDone = true;
			return;
		    }
		    if (finishing) {
			Sprite playerSprite = RichRole.fighterSprites[0];
			Sprite opponentSprite = RichRole.fighterSprites[1];
			// Animation 4 is given only to a side whose power ran out; on this path the side with
			// power above 0 wins, and settlement waits until targetRole.frameIndex reaches the
			// last frame of sprite 0.
			if (playerSprite.currentAnimation == 4 || opponentSprite.currentAnimation == 4) {
			    // wonBattle marks the winning side, which is the side that still has attack left.
			    if (GameScreen2.currentHero.battlePower <= 0) {
				RichRole.targetRole.wonBattle = true;
			    } else {
				GameScreen2.currentHero.wonBattle = true;
			    }
			    if (RichRole.targetRole.frameIndex == RichRole.fighterSprites[0].getFrameCount() - 1) {
				if (GameScreen2.battleMode == 1) {
				    // In battleMode 1 the opponent's losses come off the garrison of the city at
				    // the hero's node, clamped at 0 (a garrison of 30 taking 45 damage ends at 0);
				    // otherwise they come off the opponent's troops.
				    GameScreen2.currentHero.currentNode.cityInfo.garrison -= RichRole.targetRole.damageTaken;
				    if (GameScreen2.currentHero.currentNode.cityInfo.garrison <= 0) {
					GameScreen2.currentHero.currentNode.cityInfo.garrison = 0;
				    }
				} else {
				    RichRole.targetRole.troops -= RichRole.targetRole.damageTaken;
				}
				GameScreen2.currentHero.troops -= GameScreen2.currentHero.damageTaken;
				if (RichRole.targetRole.troops <= 0) {
				    RichRole.targetRole.troops = 0;
				}
				if (GameScreen2.currentHero.troops <= 0) {
				    GameScreen2.currentHero.troops = 0;
				}
				// Each card gains experience equal to the damage its side dealt, which is the
				// other side's damageTaken.
				for (int i = 0; i < GameScreen2.currentHero.selectedCards.size(); i++) {
				    Soldier card = (Soldier) GameScreen2.currentHero.selectedCards.elementAt(i);
				    PanelRenderer.addExp(card.id, GameScreen2.currentHero, RichRole.targetRole.damageTaken);
				}
				for (int j = 0; j < RichRole.targetRole.selectedCards.size(); j++) {
				    Soldier card = (Soldier) RichRole.targetRole.selectedCards.elementAt(j);
				    PanelRenderer.addExp(card.id, RichRole.targetRole, GameScreen2.currentHero.damageTaken);
				}
				// Music 4 plays when a player-controlled side won; otherwise music 6 plays,
				// including when neither side is a player.
				if (GameScreen2.currentHero.isPlayer && GameScreen2.currentHero.wonBattle
					|| RichRole.targetRole.isPlayer && RichRole.targetRole.wonBattle) {
				    GameScreen.worldRenderer.playMusic(4, 1);
				} else {
				    GameScreen.worldRenderer.playMusic(6, 1);
				}
				GameScreen.setState((short) 118);
			    }
			} else if (GameScreen.frameCounter > 10) {
			    if (GameScreen2.currentHero.battlePower > RichRole.targetRole.battlePower) {
				GameScreen2.currentHero.wonBattle = true;
			    } else {
				RichRole.targetRole.wonBattle = true;
			    }
			    if (GameScreen2.battleMode == 1) {
				GameScreen2.currentHero.currentNode.cityInfo.garrison -= RichRole.targetRole.damageTaken;
				if (GameScreen2.currentHero.currentNode.cityInfo.garrison <= 0) {
				    GameScreen2.currentHero.currentNode.cityInfo.garrison = 0;
				}
			    } else {
				RichRole.targetRole.troops -= RichRole.targetRole.damageTaken;
			    }
			    GameScreen2.currentHero.troops -= GameScreen2.currentHero.damageTaken;
			    if (RichRole.targetRole.troops <= 0) {
				RichRole.targetRole.troops = 0;
			    }
			    if (GameScreen2.currentHero.troops <= 0) {
				GameScreen2.currentHero.troops = 0;
			    }
			    for (int i = 0; i < GameScreen2.currentHero.selectedCards.size(); i++) {
				Soldier card = (Soldier) GameScreen2.currentHero.selectedCards.elementAt(i);
				PanelRenderer.addExp(card.id, GameScreen2.currentHero, RichRole.targetRole.damageTaken);
			    }
			    for (int j = 0; j < RichRole.targetRole.selectedCards.size(); j++) {
				Soldier card = (Soldier) RichRole.targetRole.selectedCards.elementAt(j);
				PanelRenderer.addExp(card.id, RichRole.targetRole, GameScreen2.currentHero.damageTaken);
			    }
			    if (GameScreen2.currentHero.isPlayer && GameScreen2.currentHero.wonBattle
				    || RichRole.targetRole.isPlayer && RichRole.targetRole.wonBattle) {
				GameScreen.worldRenderer.playMusic(4, 1);
			    } else {
				GameScreen.worldRenderer.playMusic(6, 1);
			    }
			    GameScreen.setState((short) 118);
			}
			return;
		    }
		    // Each exchange step waits until targetRole.frameIndex reaches the last frame of
		    // sprite 0, so an animation finishes before the next one is set.
		    if (RichRole.targetRole.frameIndex == RichRole.fighterSprites[0].getFrameCount() - 1) {
			if (!showingDamage) {
			    Sprite playerSprite = RichRole.fighterSprites[0];
			    // Sprite 0's animation drives the cycle: 0 or 1 gives the hero 2 and the opponent
			    // 3, 2 swaps them, and 3 resets both to 0 and applies damage, so the next step
			    // starts again from 0.
			    switch (playerSprite.currentAnimation) {
			    case 0: {
				GameScreen2.currentHero.setAction((short) 2, (short) 0);
				RichRole.targetRole.setAction((short) 3, (short) 1);
				break;
			    }
			    case 1: {
				GameScreen2.currentHero.setAction((short) 2, (short) 0);
				RichRole.targetRole.setAction((short) 3, (short) 1);
				break;
			    }
			    case 2: {
				GameScreen2.currentHero.setAction((short) 3, (short) 0);
				RichRole.targetRole.setAction((short) 2, (short) 1);
				break;
			    }
			    case 3: {
				GameScreen2.currentHero.setAction((short) 0, (short) 0);
				RichRole.targetRole.setAction((short) 0, (short) 1);
				// showingDamage shows the damage numbers until frameCounter passes 10, and the restart
				// of frameCounter times that display.
				showingDamage = true;
				GameScreen.frameCounter = 0;
				round++;
				// roundDamage is the damage taken this round. If getRollScore gives 12 for the
				// opponent, its total rises by 12 and its attack drops by 12, clamped at 0.
				RichRole.targetRole.roundDamage = PanelRenderer.getRollScore(GameScreen2.currentHero, GameScreen2.currentHero.currentNode);
				GameScreen2.currentHero.roundDamage = PanelRenderer.getRollScore(RichRole.targetRole, GameScreen2.currentHero.currentNode);
				RichRole.targetRole.damageTaken += RichRole.targetRole.roundDamage;
				GameScreen2.currentHero.damageTaken += GameScreen2.currentHero.roundDamage;
				RichRole.targetRole.battlePower -= RichRole.targetRole.roundDamage;
				GameScreen2.currentHero.battlePower -= GameScreen2.currentHero.roundDamage;
				if (RichRole.targetRole.battlePower < 0) {
				    RichRole.targetRole.battlePower = 0;
				}
				if (GameScreen2.currentHero.battlePower < 0) {
				    GameScreen2.currentHero.battlePower = 0;
				    break;
				}
				break;
			    }
			    }
			    return;
			}
			// When the display time ends, a side at 0 power gets action 4; if both reach 0 the
			// hero gets it, because its check comes first.
			if (GameScreen.frameCounter > 10) {
			    showingDamage = false;
			    if (GameScreen2.currentHero.battlePower <= 0 || RichRole.targetRole.battlePower <= 0) {
				if (GameScreen2.currentHero.battlePower <= 0) {
				    GameScreen2.currentHero.setAction((short) 4, (short) 0);
				    RichRole.targetRole.setAction((short) 0, (short) 1);
				} else {
				    GameScreen2.currentHero.setAction((short) 0, (short) 0);
				    RichRole.targetRole.setAction((short) 4, (short) 1);
				}
				GameScreen.frameCounter = 0;
				finishing = true;
				return;
			    }
			    // If nobody is out after five exchanges, a tie gives the opponent 10 more power,
			    // so 40 against 40 becomes 40 against 50 and the opponent wins the strict
			    // comparison on the round-limit path.
			    if (round >= 5) {
				if (GameScreen2.currentHero.battlePower == RichRole.targetRole.battlePower) {
				    RichRole.targetRole.battlePower += 10;
				}
				GameScreen.frameCounter = 0;
				GameScreen2.currentHero.setAction((short) 0, (short) 0);
				RichRole.targetRole.setAction((short) 0, (short) 1);
				finishing = true;
			    }
			}
		    }
		}
		}
	    }
}
