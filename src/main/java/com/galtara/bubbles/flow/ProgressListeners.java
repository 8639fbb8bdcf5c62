package com.galtara.bubbles.flow;

import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.games.AbstractGameMode;
import com.galtara.bubbles.screens.RateUsScreen;
import com.galtara.util.events.Event;
import com.galtara.util.events.ProgressEvent;

/**
 * Creates listeners that need the game mode instance they are registered with.
 */
public final class ProgressListeners {

	/**
	 * Builds a handler that opens a new screen for the mode each time a ProgressEvent arrives.
	 */
	public static EventDispatcher.EventHandler createProgressListener(final AbstractGameMode gameMode, final int interval){
		return new EventDispatcher.EventHandler(){
			
			@Override
			public final void onEvent(Event event){
				if (event instanceof ProgressEvent)
				{
					// A new screen is created before choosing, so the rate-us screen can show it
					// once it is done.
					com.badlogic.gdx.Screen levelScreen = gameMode.createScreen();
					
					// every interval-th progress step goes through the rate-us screen first
					if (((ProgressEvent) event).value % interval == 0)
						GameHost.screenManager.changeScreen(new RateUsScreen(levelScreen));
					else
						GameHost.screenManager.changeScreen(levelScreen);
				}
			}
		};
	}
}
