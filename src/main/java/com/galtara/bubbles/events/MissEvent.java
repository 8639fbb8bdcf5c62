/*
 * Posted under SHOT_PARK; reset clears noneInFlight so that a reused event starts false.
 */
package com.galtara.bubbles.events;

import com.galtara.util.events.EventFactory;

/**
 * A shot parked without popping anything.
 */
public class MissEvent extends EventFactory {

	public boolean noneInFlight;

	@Override
	public final Object getType() {
		return BubblesEventType.SHOT_PARK;
	}

	@Override
	public final void reset() {
		noneInFlight = false;
	}

}
