/*
 * Valued event tagged UPDATE_SCORE carrying a score that reset returns to zero.
 */
package com.galtara.util.events;

public class UpdateScoreEvent extends ValueEvent {

	public int score;
	
	@Override
	public final Object getType() {
		return GameEventType.UPDATE_SCORE;
	}
	
	@Override
	public final void reset() {
		super.reset();
		score = 0;
	}

}
