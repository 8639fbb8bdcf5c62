/*
 * Level end of type WIN_GAME; reset clears the inherited level.
 */
package com.galtara.util.events;

public class WinGameEvent extends LevelResultEvent {

	@Override
	public final Object getType() {
		return GameEventType.WIN_GAME;
	}

}
