/*
 * Static builders that return anonymous GameScreenBase subclasses for the puzzle, deluxe and
 * classic modes. Each builder passes a mode class as the host and a bubble scale to the base
 * constructor, and its createGame reads the builder's final parameters, which the anonymous class
 * captures. Puzzle and deluxe share one builder in which the puzzle flag selects the screen
 * tracker, the analytics and progress keys, the mode class and whether an ad listener exists.
 * Classic enables ads unless the free-ads purchase is set, adds score tracking and a score bar,
 * and sends progress events to a main menu listener.
 */
package com.galtara.bubbles.screens;

import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.GameNames;
import com.galtara.bubbles.GamePlayHandlerTransfer;
import com.galtara.bubbles.GameState;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.c.BorderOverlay;
import com.galtara.bubbles.c.EndLevelPanel;
import com.galtara.bubbles.c.ScoreBar;
import com.galtara.bubbles.c.WarningOverlay;
import com.galtara.bubbles.flow.AdEventListener;
import com.galtara.bubbles.flow.ComboTracker;
import com.galtara.bubbles.flow.EventDispatcher;
import com.galtara.bubbles.flow.GameModeListeners;
import com.galtara.bubbles.flow.LevelProgressListener;
import com.galtara.bubbles.flow.LevelResultAnalytics;
import com.galtara.bubbles.flow.ModeAnalytics;
import com.galtara.bubbles.flow.ProgressListeners;
import com.galtara.bubbles.flow.MainMenuListener;
import com.galtara.bubbles.flow.ScoreTracker;
import com.galtara.bubbles.flow.ScreenTracker;
import com.galtara.bubbles.flow.SoundListener;
import com.galtara.bubbles.flow.StoneFieldActor;
import com.galtara.bubbles.games.BubbleBoardScreen;
import com.galtara.bubbles.games.ClassicGame;
import com.galtara.bubbles.games.ClassicGameMode;
import com.galtara.bubbles.games.DeluxeGameMode;
import com.galtara.bubbles.games.GameMode;
import com.galtara.bubbles.games.LevelParams;
import com.galtara.bubbles.games.PuzzleGameMode;
import com.galtara.bubbles.popup.GameStartPromotion;
import com.galtara.bubbles.services.Ads;
import com.galtara.bubbles.services.PurchaseService;
import com.galtara.bubbles.services.RemoteConfig;
import com.galtara.util.events.BackEvent;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.GameStartEvent;
import com.galtara.util.events.ProgressEvent;

public final class GameScreenFactory {

	public static GameScreenBase createPuzzleOrDeluxe(final int level, final boolean puzzle) {
		// Both puzzle and deluxe take their bubble scale from the PUZZLE config, while the host
		// class follows the puzzle flag.
		return new GameScreenBase(puzzle ? PuzzleGameMode.class : DeluxeGameMode.class, GamePlayHandlerTransfer.getConfig(GameNames.PUZZLE).bubbleScale) {

			// level and puzzle are captured final parameters, so they can be read here even though
			// the base constructor is still running.
			@Override
			public GameMode createGame(EventBus<EventFactory> eventBus, ViewportActor controller) {
				BorderOverlay borders = new BorderOverlay();
				eventBus.register(borders);
				StoneFieldActor stones = new StoneFieldActor();
				eventBus.register(stones);
				SoundListener sound = new SoundListener();
				eventBus.register(sound);				
				eventBus.register(new ComboTracker());

				if(puzzle)
					eventBus.register(new ScreenTracker(GameState.Screen.PUZZLE, level));
				else
					eventBus.register(new ScreenTracker(GameState.Screen.BLASTER, level));
				
				// adlistener stays null for deluxe, and the later addActor call checks the same
				// puzzle flag, so the null value is never added.
				AdEventListener adlistener = null;
				
				if(puzzle) {
					adlistener = new AdEventListener.Builder(eventBus).forMode(GameNames.PUZZLE).build();
					eventBus.register(adlistener);
				}

				if(puzzle)
					eventBus.register(new LevelResultAnalytics(GameNames.PUZZLE.key));
				else
					eventBus.register(new LevelResultAnalytics(GameNames.DELUXE.key));
				
				// Typed as BubbleBoardScreen so that either mode class can fill it.
				BubbleBoardScreen gameMode = null;
				if(puzzle) {
					gameMode = new PuzzleGameMode(eventBus, level);
				} else {
					gameMode = new DeluxeGameMode(eventBus, level);
				}
				// Progress is keyed by mode, so puzzle and deluxe levels are stored separately.
				eventBus.register(new LevelProgressListener(GameHost.instance.progress, puzzle ? GameNames.PUZZLE.key :GameNames.DELUXE.key));
				EndLevelPanel endLevelPanel = new EndLevelPanel(gameMode);
				eventBus.register(endLevelPanel);	

				EventDispatcher dispatcher = new EventDispatcher();
				dispatcher.addListener(GameStartPromotion.createListener(gameMode, controller),GameStartEvent.class);
				dispatcher.addListener(GameModeListeners.createLevelListener(gameMode, eventBus), BackEvent.class);
				// Here ProgressEvent is registered once, with the shared rate-screen interval.
				dispatcher.addListener(ProgressListeners.createProgressListener(gameMode, GameConstants.rateScreenInterval), ProgressEvent.class);
				eventBus.register(dispatcher);

				// Stones and sound are placed inside the game actor ahead of the mode, and borders
				// go under the game actor, with the end panel above it.
				ViewportActor gameActor = new GameActor(gameMode);
				gameActor.addActor(stones);
				gameActor.addActor(sound);
				gameActor.addActor(gameMode);

				controller.addActor(borders);
				controller.addActor(gameActor);
				controller.addActor(endLevelPanel);
				if(puzzle)
					controller.addActor(adlistener);
				
				return gameMode;
			}
		};
	}
	
	public static GameScreenBase createClassic(final LevelParams levelParams, final boolean tutorial) {
		// Remote config decides which class is passed as the host, while createGame always builds
		// a ClassicGameMode.
		return new GameScreenBase((RemoteConfig.getBoolean(GameConstants.abTestVariant) ? ClassicGame.class : ClassicGameMode.class), GameConstants.bubbleScale) {

			@Override
			public GameMode createGame(EventBus<EventFactory> eventBus, ViewportActor controller) {
				com.badlogic.gdx.Preferences prefs = Prefs.getPrefs();
				// Ads are switched on unless the FREE_ADS flag is stored as true, and a missing
				// key counts as false. This method never switches ads off.
				if(!prefs.getBoolean(PurchaseService.PurchaseItems.FREE_ADS.sku, false)) {
					Ads.setAdsEnabled(true);
				}
				
				WarningOverlay warningActor = new WarningOverlay();
				eventBus.register(warningActor);

				StoneFieldActor stones = new StoneFieldActor();
				eventBus.register(stones);
				SoundListener sound = new SoundListener();
				eventBus.register(sound);
				
				eventBus.register(new ComboTracker());		
				eventBus.register(new ModeAnalytics());
				ScoreTracker scoreTracker = new ScoreTracker();
				// The tracker is given the bus before it is registered.
				scoreTracker.bus = eventBus;
				eventBus.register(scoreTracker);

				ClassicGameMode gameMode = new ClassicGameMode(eventBus, levelParams, tutorial);
				// The score bar is built from the game mode and registered on the bus.
				ScoreBar scoreBar = new ScoreBar(gameMode);
				
				eventBus.register(scoreBar);
				
				// Classic has no level number, so the screen is recorded with 0.
				eventBus.register(new ScreenTracker(GameState.Screen.CLASSIC, 0));
				
				AdEventListener adlistener = new AdEventListener.Builder(eventBus).forMode(GameNames.CLASSIC).build();
				eventBus.register(adlistener);

				EventDispatcher dispatcher = new EventDispatcher();
				dispatcher.addListener(GameStartPromotion.createListener(gameMode, controller), GameStartEvent.class);
				dispatcher.addListener(GameModeListeners.createLevelListener(gameMode, eventBus), BackEvent.class);
				// In this mode ProgressEvent goes to a MainMenuListener, and no
				// LevelProgressListener is registered.
				dispatcher.addListener(new MainMenuListener(), ProgressEvent.class);
				eventBus.register(dispatcher);
				
				ViewportActor gameField = new GameActor(gameMode);
				gameField.addActor(stones);
				gameField.addActor(sound);			
				gameField.addActor(gameMode);

				// In draw order, the warning overlay sits under the game field, and the score bar
				// and ad listener are drawn above it.
				controller.addActor(warningActor);
				controller.addActor(gameField);
				controller.addActor(scoreBar);
				controller.addActor(adlistener);
				
				return gameMode;
			};			
		};
	}
}
