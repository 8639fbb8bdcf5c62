/*
 * An individual-die event that also records whether the bubble was parked.
 */
package com.galtara.bubbles.events;

public class BubbleDieEvent extends IndividualDieEvent {

	public boolean parked;

	@Override
	public final void reset() {
		super.reset();
		parked = false;
	}

}
