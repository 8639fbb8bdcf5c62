package com.galtara.util.events;

/**
 * The start of a game.
 */
public class GameStartEvent extends ValueEvent {

	@Override
	public Object getType() {
		// Not final, unlike ProgressEvent, so subclasses may report another type.
		return GameEventType.START_GAME;
	}

}
