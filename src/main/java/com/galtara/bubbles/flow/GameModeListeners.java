package com.galtara.bubbles.flow;

import com.galtara.bubbles.games.AbstractGameMode;
import com.galtara.bubbles.games.GameMode;
import com.galtara.bubbles.popup.PopupManager;
import com.galtara.util.events.Event;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.ProgressEvent;

/**
 * Creates listeners that need the game mode instance they are registered with.
 */
public final class GameModeListeners {

	/**
	 * The returned handler only posts progress when no popup was closed, so the first event after
	 * a popup just dismisses it.
	 */
	public static EventDispatcher.EventHandler createLevelListener(final GameMode gameMode, final EventBus<EventFactory> bus){
		return new EventDispatcher.EventHandler(){
			
			@Override
			public final void onEvent(Event event){
				if (!PopupManager.hideTop())
				{
					ProgressEvent retEvent = EventFactory.create(ProgressEvent.class);
					// -1 marks a mode without a level number; an AbstractGameMode overwrites it.
					retEvent.value = -1;
					if (gameMode instanceof AbstractGameMode)
						retEvent.value = ((AbstractGameMode)gameMode).getLevelNumber();
					bus.post(retEvent);
				}
			}
		};
	}
}
