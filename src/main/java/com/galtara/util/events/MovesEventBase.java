/*
 * Shared move-count event state where getValue reports remaining moves and reset zeroes both
 * counts but keeps levelIndex.
 */
package com.galtara.util.events;

public abstract class MovesEventBase extends EventFactory implements MoveCounter {

	public int total;
	public int remaining;
	public int levelIndex;
	
	@Override
	public final int getValue() {
		return remaining;
	}

	@Override
	public void reset() {
		total = 0;
		remaining = 0;
	}

}
