/*
 * Switches to a new main menu screen for any event it is handed, whatever the event's type.
 */
package com.galtara.bubbles.flow;

import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.screens.MainMenuScreen;
import com.galtara.util.events.Event;

public final class MainMenuListener implements EventDispatcher.EventHandler {
	
	@Override
	public final void onEvent(Event event) {
		GameHost.screenManager.changeScreen(new MainMenuScreen());
	}
}
