/*
 * Each test turns the popper flag on, starts the headless game and clicks into the popper level
 * select, then opens a level from there. open reaches into the screen's private game field and
 * subscribes to that game's event bus, so the assertions read the tail of the recorded events
 * after steps, wins and undos. win replays the level's walk cell by cell. Teardown turns the
 * static flag back off so it does not stay on for later tests.
 */
package com.galtara.bubbles.popper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.utils.Array;
import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.HeadlessGame;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.screens.PopperMode;
import com.galtara.bubbles.screens.PopperScreen;
import com.galtara.popper.events.IndividualReappearEvent;
import com.galtara.popper.events.ReachDeadEndEvent;
import com.galtara.popper.events.ReachTargetEvent;
import com.galtara.popper.events.StepEvent;
import com.galtara.popper.events.UndoEvent;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.EventListener;
import com.galtara.util.events.WinGameEvent;

/** Plays popper levels as a player reaches them: popper button, level select, PopperScreen and the listeners it registers. */
public class PopperGameTest {

	/**
	 * Every event the open level's bus posts after open subscribes, in posting order.
	 */
	private final Array<Object> events = new Array<Object>();
	private PopperGame game;

	@Before
	public void start() {
		GameConstants.popperEnabled = true;
		HeadlessGame.start();
		HeadlessGame.click(HeadlessGame.find("main/popper-btn"));
	}

	@After
	public void restore() {
		GameConstants.popperEnabled = false;
	}

	/** Opens the level from the level select; records what its screen's bus posts from then on. */
	private PopperGame open(int level) throws Exception {
		((PopperMode) HeadlessGame.screen()).openLevel(level);
		HeadlessGame.frame();
		Field field = PopperScreen.class.getDeclaredField("game");
		field.setAccessible(true);
		game = (PopperGame) field.get(HeadlessGame.screen());
		game.events.addListener(new EventListener<EventFactory>() {
			@Override
			public void onEvent(Object event) {
				events.add(event);
			}
		});
		// Cleared after subscribing, so events from a level opened earlier in the same test do not
		// shift the tail indexes the tests read.
		events.clear();
		return game;
	}

	private void win() {
		// Starts at 1 and never steps index 0, so a walk of 10 cells makes 9 steps and the last
		// StepEvent carries index 9.
		for (int i = 1; i < game.path.size; i++) game.step(game.path.get(i));
	}

	@Test
	public void everyLevelIsWonAlongTheWalkItsSeedBuilds() throws Exception {
		for (int level = 1; level <= PopperLevelList.count(); level++) {
			open(level);
			win();
			// The final three events are the last step, reaching the target and the win for this
			// level number, in that order.
			assertEquals(game.path.size - 1, ((StepEvent) events.get(events.size - 3)).index);
			assertTrue(events.get(events.size - 2) instanceof ReachTargetEvent);
			assertEquals(level, ((WinGameEvent) events.peek()).level);
			// the screen's overlay fades the won board behind its panel
			HeadlessGame.frames(60);
			assertEquals(0.3f, game.getColor().a, 0.01f);
			// Back returns to the level select, which the next open casts to PopperMode.
			game.handleBack();
		}
	}

	@Test
	public void aLevelBuildsTheSameBoardEveryTime() throws Exception {
		PopperGame first = open(7);
		first.handleBack();
		PopperGame second = open(7);
		// Reopening after back must build an equal board array and the same target.
		assertArrayEquals(first.board, second.board);
		assertEquals(first.target, second.target);
	}

	@Test
	public void aDeadEndIsUndoneAndItsBubbleReappears() throws Exception {
		open(1);
		// follows the walk until a bubble off it can be popped, then that branch to its end
		for (int i = 1; !(events.size > 0 && events.peek() instanceof ReachDeadEndEvent);) {
			// Defaults to the walk's next cell; any steppable cell off the walk replaces it, and
			// the highest such cell index wins.
			int next = game.path.get(i);
			for (int cell = 0; cell < game.board.length; cell++) {
				if (game.canStep(cell) && !game.path.contains(cell)) next = cell;
			}
			// The walk index moves only when the step stayed on the walk, so a branch keeps the
			// walk position.
			i += next == game.path.get(i) ? 1 : 0;
			game.step(next);
		}
		// The bubble popped last on the route, which undo must bring back.
		int last = game.route.peek();
		game.undo();
		assertTrue(events.get(events.size - 2) instanceof UndoEvent);
		// After undo, the reappear count equals the route's size minus one.
		assertEquals(game.route.size - 1, ((IndividualReappearEvent) events.peek()).count);
		assertFalse(game.popped[last]);
		assertTrue(game.canStep(last));
	}

	@Test
	public void aWonLevelIsSavedAndShownCompletedAfterBack() throws Exception {
		open(3);
		win();
		// A win stores its level number under PopperLastLevel.
		assertEquals(3, Prefs.getPrefs().getInteger("PopperLastLevel", 0));
		game.handleBack();
		PopperMode select = (PopperMode) HeadlessGame.screen();
		// Back rebuilds the select, which then counts 3 completed levels and lets level 4 open.
		assertEquals(3, select.getCompletedCount());
		select.openLevel(4);
		HeadlessGame.frame();
		assertTrue(HeadlessGame.screen() instanceof PopperScreen);
	}
}
