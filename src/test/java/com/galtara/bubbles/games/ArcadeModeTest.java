/*
 * Plays arcade mode in the headless game, going from the main menu through the arcade level select
 * into a level. It reads and sets ArcadeMode's private fields (the loaded and next colours, the
 * grid and the descending line's y) by reflection. The listener added in play() records pop, won
 * and lost events, so the assertions inspect the last one posted. restore() resets static state
 * that tests change: the arcade flag, the arcade swap setting and the application logger.
 */
package com.galtara.bubbles.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.galtara.bubbles.HeadlessGame.find;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplicationLogger;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.Bubble;
import com.galtara.bubbles.Bubble.BubbleItem;
import com.galtara.bubbles.Bubble.Type;
import com.galtara.bubbles.BubbleLogic;
import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.GameNames;
import com.galtara.bubbles.GamePlayHandlerTransfer;
import com.galtara.bubbles.HeadlessGame;
import com.galtara.bubbles.HexGrid;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.events.LostEvent;
import com.galtara.bubbles.events.PopEvent;
import com.galtara.bubbles.events.WonEvent;
import com.galtara.bubbles.levels.FloatConfig;
import com.galtara.bubbles.screens.ArcadeScreen;
import com.galtara.bubbles.screens.GameScreenBase;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.EventListener;

public class ArcadeModeTest {

	private final Array<Object> events = new Array<>();
	/**
	 * This collects the messages logged under the tag CustomAnalytics by the logger installed in
	 * the win test.
	 */
	private final StringBuilder sent = new StringBuilder();
	private ArcadeMode mode;

	@After
	public void restore() {
		GameConstants.arcadeEnabled = false;
		GamePlayHandlerTransfer.getConfig(GameNames.ARCADE).swapEnabled = true;
		Gdx.app.setApplicationLogger(new HeadlessApplicationLogger());
	}

	@Test
	public void fieldClosesInAtTheLevelsSpeeds() throws Exception {
		play();
		FloatConfig level = new FloatConfig(Assets.levelsWad.getEntry(GameConstants.arcadeLevelGroup, 0));
		// The line's movement over 60 frames should match the level's first float at the start.
		// After 300 more frames it should match the second float, with a tighter tolerance.
		assertEquals(level.getFirstFloat(), movedInASecond(), 1f);
		HeadlessGame.frames(300);
		assertEquals(level.getSecondFloat(), movedInASecond(), 0.5f);
	}

	@Test
	public void shotsPopAndDrop() throws Exception {
		play();
		// other is always a colour different from the loaded one, so the hanging bubble can never
		// join the pop.
		Type loaded = (Type) field("currentBubble").get(mode), other = loaded == Type.RED ? Type.GREEN : Type.RED;
		HexGrid<BubbleItem> grid = grid();
		grid.clear();
		put(loaded, 4, 0);
		put(loaded, 6, 0);
		put(other, 3, 1); // hangs from (4, 0) only
		put(other, 0, 0);
		// The shot at x 240 lands between the two loaded-colour bubbles and makes three. (3, 1)
		// hung only from (4, 0), so it drops, and (0, 0) stays; that gives 3 popped, 1 dropped and
		// 1 remaining.
		shootAt(240);
		PopEvent pop = (PopEvent) events.get(events.size - 1);
		assertEquals(3, pop.popped);
		assertEquals(1, pop.dropped);
		assertEquals(1, BubbleLogic.remainingCount(grid));
	}

	@Test
	public void tappingTheNextBubbleSwapsWhenTheConfigAllows() throws Exception {
		play();
		GamePlayHandlerTransfer.GamePlayConfig config = GamePlayHandlerTransfer.getConfig(GameNames.ARCADE);
		field("currentBubble").set(mode, Type.RED);
		field("nextBubble").set(mode, Type.GREEN);
		config.swapEnabled = false;
		// The tap is placed at the cannon's configured position, measured from the line's current
		// y. With swapping off the colours stay put; with it on, current and next exchange.
		tap(config.cannonX, lineYAfter(0) + config.cannonY);
		assertSame(Type.RED, field("currentBubble").get(mode));
		config.swapEnabled = true;
		tap(config.cannonX, lineYAfter(0) + config.cannonY);
		assertSame(Type.GREEN, field("currentBubble").get(mode));
		assertSame(Type.RED, field("nextBubble").get(mode));
	}

	@Test
	public void clearingTheBoardWinsWithNextAndReplay() throws Exception {
		play();
		Gdx.app.setApplicationLogger(new HeadlessApplicationLogger() {
			@Override
			public void log(String tag, String message) {
				if (tag.equals("CustomAnalytics")) sent.append(message);
			}
		});
		win();
		assertEquals(1, ((WonEvent) events.get(events.size - 1)).level);
		// The last analytics message must end with level 1, the outcome win and the named counter
		// pairs exactly as listed.
		assertTrue(sent.toString(), sent.toString().endsWith(",1,win,shots,0,1,roof_moves,0,0,pops,1,1,falls,1,1"));
		// Next loads level 2 in the ONGOING state and hides itself. After the grid is emptied,
		// undo rebuilds level 2 rather than returning to level 1.
		HeadlessGame.click(panel().findActor("nextBtn"));
		assertEquals(2, mode.getLevelNumber());
		assertSame(GameMode.State.ONGOING, mode.gameState);
		assertFalse(panel().findActor("nextBtn").isVisible());
		grid().clear();
		HeadlessGame.click(panel().findActor("undoBtn"));
		assertEquals(2, mode.getLevelNumber());
		assertTrue(BubbleLogic.remainingCount(grid()) > 0);
	}

	@Test
	public void reachingTheLineLoses() throws Exception {
		play();
		// This waits at most 3600 frames and stops as soon as the state leaves ONGOING; once lost,
		// the grid is empty.
		for (int i = 0; i < 3600 && mode.gameState == GameMode.State.ONGOING; i++) HeadlessGame.frame();
		assertSame(GameMode.State.LOST, mode.gameState);
		assertEquals(1, ((LostEvent) events.get(events.size - 1)).level);
		assertEquals(0, BubbleLogic.remainingCount(grid()));
	}

	@Test
	public void winSavesProgressThatBackShowsInTheLevelSelect() throws Exception {
		play();
		win();
		// A win stores level 1 under ARCADE_LEVEL. Going back shows a completed-level button in
		// the select, and the new-level button then opens level 2.
		assertEquals(1, Prefs.getPrefs().getInteger("ARCADE_LEVEL", 0));
		mode.getStage().keyUp(Input.Keys.BACKSPACE);
		HeadlessGame.frame();
		assertTrue(HeadlessGame.screen() instanceof ArcadeScreen);
		assertNotNull(find("levels/level-complete-btn"));
		HeadlessGame.click(find("levels/level-new-btn"));
		assertEquals(2, ((ArcadeMode) ((GameScreenBase) HeadlessGame.screen()).gameMode).getLevelNumber());
	}

	/** Main menu, arcade button, the level select's open level; records what the level's bus posts. */
	private void play() {
		// The flag is set before the game starts, and restore() clears it afterwards.
		GameConstants.arcadeEnabled = true;
		HeadlessGame.start();
		HeadlessGame.click(find("main/arcade-btn"));
		assertTrue(HeadlessGame.screen() instanceof ArcadeScreen);
		HeadlessGame.click(find("levels/level-new-btn"));
		mode = (ArcadeMode) ((GameScreenBase) HeadlessGame.screen()).gameMode;
		mode.events.register(new EventListener<EventFactory>() {
			@Override
			public void handle(EventFactory event) {
				if (event instanceof PopEvent || event instanceof WonEvent || event instanceof LostEvent) events.add(event);
			}
		});
	}

	/** Leaves two bubbles of the loaded colour beside the top centre cell, one hanging from them, and shoots the third in. */
	private void win() throws Exception {
		Type loaded = (Type) field("currentBubble").get(mode), other = loaded == Type.RED ? Type.GREEN : Type.RED;
		grid().clear();
		put(loaded, 4, 0);
		put(loaded, 6, 0);
		put(other, 3, 1);
		shootAt(240);
		assertSame(GameMode.State.WON, mode.gameState);
		assertTrue(panel().findActor("nextBtn").isVisible());
	}

	private void shootAt(float x) throws Exception {
		// The tap aims 300 units above the line's current y; 60 frames give the shot time to land
		// and resolve.
		tap(x, lineYAfter(0) - 300);
		HeadlessGame.frames(60);
	}

	private void tap(float x, float y) {
		mode.getInput().touchDown(null, x, y, 0, 0);
		mode.getInput().touchUp(null, x, y, 0, 0);
		HeadlessGame.frame();
	}

	private float movedInASecond() throws Exception {
		// lineYAfter steps the frames before reading, so the difference is the line's travel over
		// 60 frames.
		float start = lineYAfter(0);
		return lineYAfter(60) - start;
	}

	private float lineYAfter(int frames) throws Exception {
		HeadlessGame.frames(frames);
		return (Float) field("lineY").get(mode);
	}

	@SuppressWarnings("unchecked")
	private HexGrid<BubbleItem> grid() throws Exception {
		return (HexGrid<BubbleItem>) field("grid").get(mode);
	}

	private void put(Type type, int column, int row) throws Exception {
		grid().setCell(column, row, Bubble.createAtGrid(grid(), type, column, row));
	}

	private Group panel() {
		return ((GameScreenBase) HeadlessGame.screen()).controller;
	}

	/**
	 * Each call looks the private field up again and makes it accessible before it is read or
	 * written.
	 */
	private static Field field(String name) throws Exception {
		Field field = ArcadeMode.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

}
