/*
 * Start-of-game event with the level, its index, previous shots, a count and the moves, all zeroed
 * by reset.
 */
package com.galtara.bubbles.events;

import com.galtara.util.events.GameStartEvent;

public class StartEvent extends GameStartEvent {

	public int level;
	public int levelIndex;
	public int previousShots;
	public int count;
	public int moves;

	@Override
	public final void reset() {
		super.reset();
		level = levelIndex = previousShots = count = moves = 0;
	}

}
