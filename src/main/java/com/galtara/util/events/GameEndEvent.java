package com.galtara.util.events;

/**
 * Ends a level: won, lost or left.
 */
public abstract class GameEndEvent extends EventFactory {

	public int level;

	public final int getLevel() {
		return level;
	}

	@Override
	public void reset() {
		// Only level is reset; subclasses reset their own fields.
		level = 0;
	}

}
