/*
 * Valued event tagged RESET_SCORE holding a score that reset zeroes along with the value; toString
 * shows only the score.
 */
package com.galtara.util.events;

public class ResetScoreEvent extends ValueEvent {

	public int score;

	@Override
	public final Object getType() {
		return GameEventType.RESET_SCORE;
	}
	
	@Override
	public final void reset() {
		super.reset();
		score = 0;
	}

	@Override
	public String toString() {
		return "{score = " + score + "}";
	}
	
}
