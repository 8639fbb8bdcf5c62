package com.galtara.util.events;

/**
 * The player leaves the level.
 */
public class BackEvent extends GameEndEvent {

	public int levelIndex;
	public int action;

	@Override
	public final Object getType() {
		// Leaving is EXIT_GAME, separate from the win and lose results.
		return GameEventType.EXIT_GAME;
	}

}
