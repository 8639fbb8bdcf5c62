package com.galtara.bubbles.popper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.utils.Array;
import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.GameNames;
import com.galtara.bubbles.HeadlessGame;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.flow.LevelProgressListener;
import com.galtara.bubbles.overlay.GameOverlay;
import com.galtara.bubbles.screens.PopperMode;
import com.galtara.bubbles.screens.PopperScreen;
import com.galtara.popper.events.CounterEvent;
import com.galtara.popper.events.IndividualReappearEvent;
import com.galtara.popper.events.ReachDeadEndEvent;
import com.galtara.popper.events.ReachTargetEvent;
import com.galtara.popper.events.StepEvent;
import com.galtara.popper.events.UndoEvent;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.EventListener;
import com.galtara.util.events.WinGameEvent;

/** Plays popper levels on a real bus with the listeners PopperScreen registers. */
public class PopperGameTest {

	private final Array<Object> events = new Array<Object>();
	private PopperGame game;

	@Before
	public void start() {
		HeadlessGame.start();
	}

	private PopperGame open(int level) {
		EventBus<EventFactory> bus = new EventBus<EventFactory>(PopperGame.class);
		game = new PopperGame(bus, level);
		bus.addListener(new GameOverlay(game));
		bus.addListener(new PopperHud());
		bus.addListener(new PopperEffects());
		bus.addListener(new LevelProgressListener(GameHost.instance.progress, GameNames.POPPER.key));
		bus.addListener(new EventListener<EventFactory>() {
			@Override
			public void onEvent(Object event) {
				events.add(event);
			}
		});
		events.clear();
		bus.start();
		return game;
	}

	private void win() {
		for (int i = 1; i < game.path.size; i++) game.step(game.path.get(i));
	}

	@Test
	public void everyLevelIsWonAlongTheWalkItsSeedBuilds() {
		for (int level = 1; level <= PopperLevelList.count(); level++) {
			open(level);
			win();
			assertEquals(level, ((CounterEvent) events.first()).value);
			assertEquals(game.path.size - 1, ((StepEvent) events.get(events.size - 3)).index);
			assertTrue(events.get(events.size - 2) instanceof ReachTargetEvent);
			assertEquals(level, ((WinGameEvent) events.peek()).level);
		}
	}

	@Test
	public void aLevelBuildsTheSameBoardEveryTime() {
		PopperGame first = open(7);
		PopperGame second = open(7);
		assertArrayEquals(first.board, second.board);
		assertEquals(first.target, second.target);
	}

	@Test
	public void aDeadEndIsUndoneAndItsBubbleReappears() {
		open(1);
		// follows the walk until a bubble off it can be popped, then that branch to its end
		for (int i = 1; !(events.peek() instanceof ReachDeadEndEvent);) {
			int next = game.path.get(i);
			for (int cell = 0; cell < game.board.length; cell++) {
				if (game.canStep(cell) && !game.path.contains(cell)) next = cell;
			}
			i += next == game.path.get(i) ? 1 : 0;
			game.step(next);
		}
		int last = game.route.peek();
		game.undo();
		assertTrue(events.get(events.size - 2) instanceof UndoEvent);
		assertEquals(game.route.size - 1, ((IndividualReappearEvent) events.peek()).count);
		assertFalse(game.popped[last]);
		assertTrue(game.canStep(last));
	}

	@Test
	public void aWonLevelIsSavedAndShownCompletedAfterBack() {
		open(3);
		win();
		assertEquals(3, Prefs.getPrefs().getInteger("PopperLastLevel", 0));
		game.handleBack();
		PopperMode select = (PopperMode) HeadlessGame.screen();
		assertEquals(3, select.getCompletedCount());
		select.openLevel(4);
		HeadlessGame.frame();
		assertTrue(HeadlessGame.screen() instanceof PopperScreen);
	}
}
