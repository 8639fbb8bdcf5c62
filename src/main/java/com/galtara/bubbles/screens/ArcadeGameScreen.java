/*
 * Builds the arcade game for GameScreenBase. The base constructor calls createGame before this
 * class's own fields are set, so the level is handed over through a static field that is written
 * while the super call's argument is evaluated. createGame registers overlays, sound, combo,
 * analytics, screen, progress and ad listeners on the event bus. It then builds an ArcadeMode on
 * the same bus, nests the actors under the controller, and returns the mode for the base class to
 * keep as gameMode.
 */
package com.galtara.bubbles.screens;

import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.GameNames;
import com.galtara.bubbles.GameState;
import com.galtara.bubbles.c.BorderOverlay;
import com.galtara.bubbles.c.EndLevelPanel;
import com.galtara.bubbles.flow.AdEventListener;
import com.galtara.bubbles.flow.ComboTracker;
import com.galtara.bubbles.flow.EventDispatcher;
import com.galtara.bubbles.flow.GameModeListeners;
import com.galtara.bubbles.flow.LevelProgressListener;
import com.galtara.bubbles.flow.LevelResultAnalytics;
import com.galtara.bubbles.flow.ProgressListeners;
import com.galtara.bubbles.flow.ScreenTracker;
import com.galtara.bubbles.flow.SoundListener;
import com.galtara.bubbles.flow.StoneFieldActor;
import com.galtara.bubbles.games.ArcadeMode;
import com.galtara.bubbles.games.GameMode;
import com.galtara.bubbles.popup.GameStartPromotion;
import com.galtara.util.events.BackEvent;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.GameStartEvent;
import com.galtara.util.events.ProgressEvent;

final class ArcadeGameScreen extends GameScreenBase {
	// createGame runs inside the super constructor, before this.level is assigned
	private static int levelInConstruction;

	final int level;
	
	ArcadeGameScreen(final Object host, float bubbleScale, int level) {
		// withLevel is evaluated as the super argument, so levelInConstruction already holds this
		// level when the base constructor calls createGame.
		super(withLevel(host, level), bubbleScale);
		this.level = level;
	}

	/**
	 * Stores the level and returns host unchanged, which is how code can run before the explicit
	 * super call.
	 */
	private static Object withLevel(Object host, int level) {
		levelInConstruction = level;
		return host;
	}

	@Override
	public GameMode createGame(EventBus<EventFactory> eventBus, ViewportActor controller) {
		// Reads the static, not this.level, which is still 0 here because the final field is
		// assigned only after super returns.
		int level = levelInConstruction;

		BorderOverlay borders = new BorderOverlay();
		eventBus.register(borders);

		StoneFieldActor stones = new StoneFieldActor();
		eventBus.register(stones);
		SoundListener sound = new SoundListener();
		eventBus.register(sound);
		eventBus.register(new ComboTracker());

		// ArcadeMode posts on the same bus, so the listeners registered above and below receive
		// its events.
		ArcadeMode gameMode = new ArcadeMode(eventBus, level);
		ViewportActor gameActor = new GameActor(gameMode);

		eventBus.register(new LevelResultAnalytics(GameNames.ARCADE.key));
		
		eventBus.register(new ScreenTracker(GameState.Screen.ARCADE, level));
		eventBus.register(new LevelProgressListener(GameHost.instance.progress, GameNames.ARCADE.key));
		
		AdEventListener adlistener = new AdEventListener.Builder(eventBus).forMode(GameNames.ARCADE).build();
		eventBus.register(adlistener);

		// The dispatcher routes each event to the listener added for that event class, and is
		// itself registered on the bus as one listener.
		EventDispatcher dispatcher = new EventDispatcher();
		dispatcher.addListener(GameStartPromotion.createListener(gameMode, controller), GameStartEvent.class);
		dispatcher.addListener(GameModeListeners.createLevelListener(gameMode, eventBus), BackEvent.class);
		dispatcher.addListener(ProgressListeners.createProgressListener(gameMode, GameConstants.rateScreenInterval), ProgressEvent.class, ProgressEvent.class);		
		eventBus.register(dispatcher);

		// Scene2d draws children in insertion order, so stones and sound come before the game mode
		// inside gameActor.
		gameActor.addActor(stones);
		gameActor.addActor(sound);
		gameActor.addActor(gameMode);

		// Borders are added before the game actor and sit beneath it, while the end-level panel
		// and the ad listener are added last and draw on top.
		controller.addActor(borders);
		controller.addActor(gameActor);
		EndLevelPanel endLevelPanel = new EndLevelPanel(gameMode);
		eventBus.register(endLevelPanel);
		controller.addActor(endLevelPanel);
		controller.addActor(adlistener);

		return gameMode;
	}	
}
