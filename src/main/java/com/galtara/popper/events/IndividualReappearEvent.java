/*
 * An event of type INDIVIDUAL_REAPPEAR carrying a float position and a count; reset sets all three
 * back to zero so the instance can be reused.
 */
package com.galtara.popper.events;

import com.galtara.util.events.EventFactory;

public class IndividualReappearEvent extends EventFactory {
	public float x, y;
	public int count;

	@Override
	public final Object getType() {
		return PopperEventType.INDIVIDUAL_REAPPEAR;
	}

	@Override
	public final void reset() {
		this.x = 0;
		this.y = 0;
		this.count = 0;
	}

}
