/*
 * Win event with the same counters as the loss event. getScore returns score, and reset zeroes
 * every field after the parent's reset, so a pooled event starts clean.
 */
package com.galtara.bubbles.events;

import com.galtara.util.events.WinGameEvent;
import com.galtara.util.events.ScoreResultEvent;

public class WonEvent extends WinGameEvent implements ScoreResultEvent {

	public int levelIndex;
	public int shots, misses, pops, drops, score, total;
	public int roofMoves, falls;
	public int dropCount, popCount, missCount;

	@Override
	public final int getScore() {
		return score;
	}

	@Override
	public final void reset() {
		super.reset();
		levelIndex = shots = misses = pops = drops = score = total = 0;
		roofMoves = falls = dropCount = popCount = missCount = 0;
	}

}
