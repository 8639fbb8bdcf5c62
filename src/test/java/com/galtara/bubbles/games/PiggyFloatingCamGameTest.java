/*
 * Reaches floating-cam mode through screen presses: (305, 640) on the main menu opens the level
 * select, where level buttons lie 105 apart starting at x 82, y 167. Touches go to whichever stage
 * the current screen exposes, then frames are stepped. The tests read the game's bubble list,
 * camera y, effect pools and the moves counter's labels. The floating-cam flag is set once for the
 * class and cleared after it.
 */
package com.galtara.bubbles.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.HeadlessGame;
import com.galtara.bubbles.c.MovesCounter;
import com.galtara.bubbles.screens.BaseScreen;
import com.galtara.bubbles.screens.FloatingCamLevelSelect;
import com.galtara.bubbles.screens.GameScreenBase;
import com.galtara.piggy.bubs.Bubble;
import com.galtara.piggy.bubs.ExpandingBubble;
import com.galtara.piggy.bubs.FoamBubble;
import com.galtara.piggy.bubs.MineBubble;
import com.galtara.piggy.bubs.PlusBubble;
import com.galtara.piggy.effects.Effects;

/** Floating-cam mode as a player reaches it: floating button, level select, shipped floating_cam.wad. */
public class PiggyFloatingCamGameTest {

	@BeforeClass
	public static void showFloatingCam() {
		GameConstants.floatingCamEnabled = true;
	}

	@AfterClass
	public static void hideFloatingCam() {
		GameConstants.floatingCamEnabled = false;
	}

	private static Stage stage() {
		Screen screen = HeadlessGame.screen();
		// A level-select or menu screen exposes its stage through its viewport, and a game screen
		// through its controller.
		return screen instanceof BaseScreen ? ((BaseScreen) screen).getViewport().getStage()
				: ((GameScreenBase) screen).controller.getStage();
	}

	/** A finger on the screen at x,y, then one frame. */
	private static void press(float x, float y) {
		stage().touchDown((int) x, (int) y, 0, 0);
		stage().touchUp((int) x, (int) y, 0, 0);
		HeadlessGame.frame();
	}

	/** A press, then three seconds. */
	private static void touch(float x, float y) {
		press(x, y);
		HeadlessGame.frames(180);
	}

	private static PiggyFloatingCamGame open(int level) {
		HeadlessGame.start();
		press(305, 640);
		assertTrue(HeadlessGame.screen() instanceof FloatingCamLevelSelect);
		// Level 1 is pressed at x 82 and level 3 at x 292.
		press(82 + 105 * (level - 1), 167);
		return (PiggyFloatingCamGame) ((GameScreenBase) HeadlessGame.screen()).gameMode;
	}

	private static Bubble find(PiggyFloatingCamGame game, Class<?> type) {
		for (Bubble bubble : game.bubbles) if (type.isInstance(bubble)) return bubble;
		return null;
	}

	private static void press(PiggyFloatingCamGame game, Bubble bubble) {
		// A bubble's y is in world space, so the camera's y is subtracted to get the screen point
		// to press.
		press(bubble.x, bubble.y - game.getCameraY());
	}

	private static String counter(int line) {
		for (Actor actor : ((GameScreenBase) HeadlessGame.screen()).controller.getChildren())
			if (actor instanceof MovesCounter) return ((Label) ((Group) actor).getChild(line)).getText().toString();
		return null;
	}

	@Test
	public void bubblesMoveAndTheCameraFollowsThem() {
		PiggyFloatingCamGame game = open(3);
		// Level 3 starts with 114 bubbles and the camera at 0; after 120 frames the camera has
		// moved down by more than 30.
		assertEquals(114, game.bubbles.size);
		assertEquals(0, game.getCameraY(), 0);
		// the foam on top sinks onto the pile, and the camera goes down with the top
		HeadlessGame.frames(120);
		assertTrue(game.getCameraY() > 30);
	}

	@Test
	public void aTouchedGroupPopsWithBoltsAndBursts() {
		PiggyFloatingCamGame game = open(1);
		assertEquals("12", counter(0));
		HeadlessGame.frames(60);
		// The press at (30, 570) comes after a second of settling. Bolt and burst effects are
		// active at once, and a second later 60 bubbles remain, with the counter going from 12 to
		// 11.
		press(30, 570);
		assertTrue(Effects.getInstance().electroPool.active.size() > 0);
		assertTrue(Effects.getInstance().bubblePool.active.size() > 0);
		HeadlessGame.frames(60);
		assertEquals(60, game.bubbles.size);
		assertEquals("11", counter(0));
		assertEquals("200", counter(1));
	}

	@Test
	public void specialBubblesDoWhatTheirClassesDo() {
		PiggyFloatingCamGame game = open(2);
		HeadlessGame.frames(180);
		// the foam fell on the pile and took the place of a bubble of the colour it touched
		assertNull(find(game, FoamBubble.class));
		assertEquals(66, game.bubbles.size);
		// The mine starts a shock effect, costs a move (20 to 19) and removes at least 7 bubbles.
		// The expanding bubble starts an air-bubble effect and removes exactly one, and the plus
		// bubble's press brings the counter to 18.
		press(game, find(game, MineBubble.class));
		assertTrue(Effects.getInstance().shockPool.active.size() > 0);
		HeadlessGame.frames(180);
		assertEquals("19", counter(0));
		assertTrue(game.bubbles.size <= 66 - 7);
		int left = game.bubbles.size;
		press(game, find(game, ExpandingBubble.class));
		assertTrue(Effects.getInstance().airBubPool.active.size() > 0);
		HeadlessGame.frames(180);
		assertEquals(left - 1, game.bubbles.size);
		press(game, find(game, PlusBubble.class));
		HeadlessGame.frames(180);
		assertEquals("18", counter(0));
	}

	@Test
	public void aClearedPileWinsAndNextOpensTheNextLevel() {
		PiggyFloatingCamGame game = open(1);
		// These nine presses along y 570, each followed by three seconds, clear level 1. The next
		// button is then pressed 60 units inside its position.
		for (int x : new int[]{30, 30, 30, 30, 270, 270, 150, 270, 400}) touch(x, 570);
		assertEquals(GameMode.State.WON, game.gameState);
		Actor next = stage().getRoot().findActor("nextBtn");
		assertTrue(next.isVisible());
		touch(next.getX() + 60, next.getY() + 60);
		assertEquals(2, game.getLevelNumber());
		assertEquals(GameMode.State.ONGOING, game.gameState);
	}

	@Test
	public void spentMovesLoseTheLevel() {
		PiggyFloatingCamGame game = open(1);
		// one block at a time from the top of the pile takes more moves than the level gives
		for (int i = 0; i < 20 && game.gameState == GameMode.State.ONGOING; i++) {
			Bubble top = game.bubbles.first();
			for (Bubble bubble : game.bubbles) if (bubble.y < top.y) top = bubble;
			press(game, top);
			HeadlessGame.frames(180);
		}
		assertEquals(GameMode.State.LOST, game.gameState);
		assertFalse(game.bubbles.isEmpty());
	}

	@Test
	public void backReturnsToTheLevelSelect() {
		open(1);
		stage().keyUp(Input.Keys.BACKSPACE);
		HeadlessGame.frame();
		assertTrue(HeadlessGame.screen() instanceof FloatingCamLevelSelect);
	}
}
