/*
 * Opens level 1 of the puzzle or the deluxe level select by setting the select screen and calling
 * openLevel, and records every event the game mode posts. shoot() tries every angle from -1.4 to
 * 1.4 radians against a copy of the grid, scores where the shot would land, and presses toward the
 * best one. play() repeats this until the state leaves INSTR and ONGOING, or for 80 shots. The
 * tests check pop and death events, the win panel and the saved progress, cannon reloading, the
 * line's descent and loss, and the separate deluxe progress keys.
 */
package com.galtara.bubbles.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.galtara.bubbles.Bubble;
import com.galtara.bubbles.Bubble.BubbleItem;
import com.galtara.bubbles.BubbleLogic;
import com.galtara.bubbles.FloodFill;
import com.galtara.bubbles.GamePlayHandlerTransfer;
import com.galtara.bubbles.HeadlessGame;
import com.galtara.bubbles.HexGrid;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.cannon.SwappableCannonViewImpl;
import com.galtara.bubbles.events.IndividualDieEvent;
import com.galtara.bubbles.events.PopEvent;
import com.galtara.bubbles.flow.ShotResolver;
import com.galtara.bubbles.games.GameMode.State;
import com.galtara.bubbles.screens.BlasterMode;
import com.galtara.bubbles.screens.GameScreenBase;
import com.galtara.bubbles.screens.Layout;
import com.galtara.bubbles.screens.LevelSelectScreen;
import com.galtara.bubbles.screens.PuzzleMode;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.EventListener;

/**
 * Level 1 of the shipped level file, opened from the puzzle or deluxe level select of the real game
 * and played with pointer presses.
 */
public class PuzzleGameModeTest {

	/**
	 * This holds every event the level's bus posts, unfiltered and in order.
	 */
	private final List<EventFactory> events = new ArrayList<EventFactory>();
	private Group controller;

	private BubbleBoardScreen open(boolean puzzle) {
		HeadlessGame.start();
		LevelSelectScreen select = puzzle ? new PuzzleMode() : new BlasterMode();
		HeadlessGame.host.setScreen(select);
		select.openLevel(1);
		HeadlessGame.frame();
		GameScreenBase screen = (GameScreenBase) HeadlessGame.screen();
		controller = screen.controller;
		screen.gameMode.events.register(new EventListener<EventFactory>() {
			@Override
			public void onEvent(Object event) {
				events.add((EventFactory) event);
			}
		});
		return (BubbleBoardScreen) screen.gameMode;
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(BubbleBoardScreen mode, String name) throws ReflectiveOperationException {
		Field field = BubbleBoardScreen.class.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(mode);
	}

	/**
	 * Aims the loaded bubble, over every angle a player could take, where it pops and drops the most
	 * (or, to lose, where it joins the fewest of its colour), and shoots.
	 */
	private static void shoot(BubbleBoardScreen mode, boolean toWin) throws ReflectiveOperationException {
		HexGrid<BubbleItem> grid = field(mode, "grid");
		Bubble.Type type = field(mode, "currentBubble");
		FloodFill<BubbleItem> fill = new FloodFill<BubbleItem>(grid.columns, grid.rows);
		float bestAngle = 0;
		int best = Integer.MIN_VALUE;
		for (float angle = -1.4f; angle <= 1.4f; angle += 0.01f) {
			// The test shot starts at the centre on the ceiling line with direction (sin, -cos),
			// and advances in steps of 5 until BubbleLogic reports a landing cell.
			BubbleItem shot = Bubble.createBubble(type, Layout.width / 2, mode.ceilingY, MathUtils.sin(angle), -MathUtils.cos(angle));
			HexGrid.Coord cell = null;
			while (cell == null) {
				Bubble.advance(shot, 5);
				cell = BubbleLogic.findLandingCell(shot, grid, GamePlayHandlerTransfer.getConfig(mode.getGameName()).stepSize);
			}
			// The grid is copied so that scoring a candidate never changes the real board; cells
			// are copied as references, and only the landing cell is new.
			HexGrid<BubbleItem> after = new HexGrid<BubbleItem>(grid.columns, grid.rows, grid.cellSize, grid.scale, grid.rowSpacing);
			for (int row = 0; row < grid.rows; row++)
				for (int col = 0; col < grid.columns; col++) after.setCell(col, row, grid.getCell(col, row));
			after.setCell(cell.x, cell.y, shot);
			// The score starts as fill's result for the shot's same-coloured cluster; if matches
			// pop, each dropped bubble adds 10.
			int score = fill.fill(after, cell.x, cell.y, true, item -> item != null && item.group == shot.group);
			if (BubbleLogic.popMatching(new Array<BubbleItem>(), fill, after, cell.x, cell.y, shot.group) > 0)
				score += 10 * BubbleLogic.dropFloating(new Array<BubbleItem>(), fill, after);
			// Negating the score for a loss makes small clusters best. Multiplying by 100 and
			// adding the row breaks ties toward lower rows: for example, 3 plus 2 drops × 10 = 23
			// on row 4 scores 2304.
			score = (toWin ? score : -score) * 100 + cell.y;
			if (score > best) {
				best = score;
				bestAngle = angle;
			}
		}
		// The press lies 300 units along the chosen direction. The shot resolver's bubble list is
		// then polled frame by frame until empty, and 30 more frames follow.
		HeadlessGame.press(mode, Layout.width / 2 + MathUtils.sin(bestAngle) * 300, mode.ceilingY - MathUtils.cos(bestAngle) * 300);
		ShotResolver flying = field(mode, "shotController");
		while (flying.bubbles.size > 0)
			HeadlessGame.frame();
		HeadlessGame.frames(30);
	}

	private static void play(BubbleBoardScreen mode, boolean toWin) throws ReflectiveOperationException {
		for (int shot = 0; shot < 80 && (mode.gameState == State.INSTR || mode.gameState == State.ONGOING); shot++)
			shoot(mode, toWin);
	}

	private void back(BubbleBoardScreen mode) {
		mode.getStage().keyUp(Input.Keys.BACKSPACE);
		HeadlessGame.frame();
	}

	@Test
	public void poppedBubblesDieWithASoundAndThoseCutLooseFallOffTheScreen() throws Exception {
		BubbleBoardScreen mode = open(true);
		int removed = 0, falling = 0;
		// This shoots until some pop reports a drop, recomputing the totals from all recorded
		// events each time. After 120 frames, every removed bubble must have one death event, and
		// each off-screen death must have a y below Layout.height.
		for (int shot = 0; shot < 40 && falling == 0; shot++) {
			shoot(mode, true);
			removed = falling = 0;
			for (EventFactory event : events)
				if (event instanceof PopEvent) {
					removed += ((PopEvent) event).popped + ((PopEvent) event).dropped;
					falling += ((PopEvent) event).dropped;
				}
		}
		HeadlessGame.frames(120);
		int deaths = 0;
		for (EventFactory event : events)
			if (event instanceof IndividualDieEvent) {
				deaths++;
				assertTrue(!((IndividualDieEvent) event).offScreen || ((IndividualDieEvent) event).y > Layout.height);
			}
		assertTrue(falling > 0);
		assertEquals(removed, deaths);
	}

	@Test
	public void aClearedBoardShowsTheWinPanelAndTheLevelStaysCompleted() throws Exception {
		BubbleBoardScreen mode = open(true);
		play(mode, true);
		assertEquals(State.WON, mode.gameState);
		// The win panel is the next button's parent, and its last child label names the level. A
		// win stores 1 under LastLevel, next opens level 2 with bubbles, and back shows one
		// completed level.
		Group panel = controller.findActor("nextBtn").getParent();
		assertEquals("Level 1", ((Label) panel.getChildren().peek()).getText().toString());
		assertTrue(panel.findActor("nextBtn").isVisible() && panel.findActor("undoBtn").isVisible());
		assertEquals(1, Prefs.getPrefs().getInteger("LastLevel", 0));

		HeadlessGame.click(controller.findActor("nextBtn"));
		assertEquals(2, mode.levelNumber);
		assertTrue(BubbleLogic.countBubbles(field(mode, "grid")) > 0);
		back(mode);
		assertEquals(1, ((PuzzleMode) HeadlessGame.screen()).getCompletedCount());
	}

	@Test
	public void aShotEmptiesTheCannonUntilTheNextBubbleHasMovedIn() throws Exception {
		BubbleBoardScreen mode = open(true);
		Field alpha = SwappableCannonViewImpl.class.getDeclaredField("primaryAlpha");
		alpha.setAccessible(true);
		Object cannon = field(mode, "cannon");
		// The cannon's primary alpha is 0 right after the press and returns to 1 within 30 frames.
		HeadlessGame.press(mode, Layout.width / 2, mode.ceilingY - 300);
		assertEquals(0, alpha.getFloat(cannon), 0);
		HeadlessGame.frames(30);
		assertEquals(1, alpha.getFloat(cannon), 0);
	}

	@Test
	public void theLineComesDownAsShotsRunOutAndReachingItLosesUntilReplay() throws Exception {
		BubbleBoardScreen mode = open(true);
		HexGrid<BubbleItem> grid = field(mode, "grid");
		float start = mode.ceilingY;
		int bubbles = BubbleLogic.countBubbles(grid);
		// Eight losing shots lower the ceiling by exactly one row height (cellSize × rowSpacing).
		// Playing on to a loss hides next and counts one loss for level 1, and undo restores the
		// bubble count and the ceiling.
		for (int shot = 0; shot < 8; shot++)
			shoot(mode, false);
		assertEquals(start - grid.cellSize * grid.rowSpacing, mode.ceilingY, 0.01f);
		play(mode, false);
		assertEquals(State.LOST, mode.gameState);
		assertFalse(controller.findActor("nextBtn").isVisible());
		assertEquals(1, Prefs.getPuzzleLost(1));

		HeadlessGame.click(controller.findActor("undoBtn"));
		assertEquals(bubbles, BubbleLogic.countBubbles(grid));
		assertEquals(start, mode.ceilingY, 0.01f);
	}

	@Test
	public void deluxeLevelsPlayTheSameAndKeepTheirOwnProgress() throws Exception {
		// A deluxe win writes DeluxeLastLevel and leaves the puzzle's LastLevel at 0.
		BubbleBoardScreen mode = open(false);
		play(mode, true);
		assertEquals(State.WON, mode.gameState);
		assertEquals(1, Prefs.getPrefs().getInteger("DeluxeLastLevel", 0));
		assertEquals(0, Prefs.getPrefs().getInteger("LastLevel", 0));
		back(mode);
		assertEquals(1, ((BlasterMode) HeadlessGame.screen()).getCompletedCount());
	}
}
