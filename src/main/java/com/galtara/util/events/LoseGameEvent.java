/*
 * Level end of type LOSE_GAME; reset clears the inherited level.
 */
package com.galtara.util.events;

public class LoseGameEvent extends LevelResultEvent {

	@Override
	public final Object getType() {
		return GameEventType.LOSE_GAME;
	}

}
