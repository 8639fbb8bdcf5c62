/*
 * Builds the floating-camera piggy game for GameScreenBase. Before anything new is created, it
 * frees all nine Effects pools and returns every active air bubble and projectile in the shared
 * tracker to its pool, so no effect from an earlier game stays live. Like the arcade screen, it
 * receives the level through a static field that is written during the super call, because
 * createGame runs inside the base constructor. It then registers borders, the end panel, a moves
 * counter, sound, a dispatcher and a level progress listener, and layers the actors under the
 * controller.
 */
package com.galtara.bubbles.screens;

import com.galtara.bubbles.AirBubbleTracker;
import com.galtara.bubbles.AirBubble;
import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.GameNames;
import com.galtara.bubbles.Projectile;
import com.galtara.bubbles.c.BorderOverlay;
import com.galtara.bubbles.c.EndLevelPanel;
import com.galtara.bubbles.c.MovesCounter;
import com.galtara.bubbles.flow.EventDispatcher;
import com.galtara.bubbles.flow.GameModeListeners;
import com.galtara.bubbles.flow.LevelProgressListener;
import com.galtara.bubbles.flow.ProgressListeners;
import com.galtara.bubbles.flow.SoundListener;
import com.galtara.bubbles.games.GameMode;
import com.galtara.bubbles.games.PiggyFloatingCamGame;
import com.galtara.bubbles.popup.GameStartPromotion;
import com.galtara.piggy.effects.Effects;
import com.galtara.util.events.BackEvent;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.GameStartEvent;
import com.galtara.util.events.ProgressEvent;

final class FloatingCamGameScreen extends GameScreenBase {
	// createGame runs inside the super constructor, before this.level is assigned
	private static int levelInConstruction;

	final int level;
	
	FloatingCamGameScreen(final Object host, int level) {
		// The bubble scale is fixed at 1 for this mode, and withLevel stores the level before the
		// base constructor calls createGame.
		super(withLevel(host, level), 1);
		this.level = level;
	}

	private static Object withLevel(Object host, int level) {
		levelInConstruction = level;
		return host;
	}

	@Override
	public GameMode createGame(EventBus<EventFactory> eventBus, ViewportActor controller) {
		// this.level is still 0 at this point, so the value comes from the static set in
		// withLevel.
		int level = levelInConstruction;

		// Every pool on the shared Effects instance gets freeAll() before anything for the new game is
		// built.
		Effects.getInstance();
		Effects effects = Effects.getInstance();
		effects.electroPool.freeAll();
		effects.shockPool.freeAll();
		effects.sparkPool.freeAll();
		effects.scorePool.freeAll();
		effects.popPool.freeAll();
		effects.flashPool.freeAll();
		effects.bubblePool.freeAll();
		effects.airBubPool.freeAll();
		effects.spritePool.freeAll();

		// Each loop takes elements from the list until next() returns null, frees each one to its
		// matching pool and removes it from the list. activeCount drops by one per element, so
		// three bubbles and two projectiles lower it by five.
		AirBubbleTracker tracker = Effects.getInstance().airBubbleTracker;
		tracker.activeBubbles.iter();
		AirBubble bubble;
		while ((bubble = tracker.activeBubbles.next()) != null) {
			tracker.activeCount--;
			tracker.bubblePool.free(bubble);
			tracker.activeBubbles.remove();
		}

		tracker.activeProjectiles.iter();
		Projectile projectile;
		while ((projectile = tracker.activeProjectiles.next()) != null) {
			tracker.activeCount--;
			tracker.projectilePool.free(projectile);
			tracker.activeProjectiles.remove();
		}

		BorderOverlay borders = new BorderOverlay();
		eventBus.register(borders);
		// The mode is built only after the pools and tracker are emptied, so anything it obtains
		// from them starts from a clean state.
		PiggyFloatingCamGame gameMode = new PiggyFloatingCamGame(eventBus, level);
		ViewportActor gameActor = new GameActor(gameMode);
		// The game mode is added to gameActor before sound, which is added later once it has been
		// registered.
		gameActor.addActor(gameMode);
		
		EndLevelPanel endLevelPanel = new EndLevelPanel(gameMode);
		eventBus.register(endLevelPanel);
		MovesCounter movesCounterOverlay = new MovesCounter();
		eventBus.register(movesCounterOverlay);
		
		SoundListener sound = new SoundListener();
		eventBus.register(sound);

		EventDispatcher dispatcher = new EventDispatcher();
		dispatcher.addListener(GameStartPromotion.createListener(gameMode, controller), GameStartEvent.class);
		dispatcher.addListener(GameModeListeners.createLevelListener(gameMode, eventBus), BackEvent.class);
		dispatcher.addListener(ProgressListeners.createProgressListener(gameMode, GameConstants.rateScreenInterval), ProgressEvent.class, ProgressEvent.class);		
		eventBus.register(dispatcher);
		// Progress is stored under the floating-camera key in the host's shared progress object.
		eventBus.register(new LevelProgressListener(GameHost.instance.progress, GameNames.FLOATING_CAM.key));

		gameActor.addActor(sound);
		// In draw order, borders come first, then the game, then the end panel, with the moves
		// counter on top.
		controller.addActor(borders);
		controller.addActor(gameActor);
		controller.addActor(endLevelPanel);
		controller.addActor(movesCounterOverlay);

		return gameMode;
	}
}
