/*
 * Event with no data, posted under the type BOUNCE; reset has nothing to clear.
 */
package com.galtara.bubbles.events;

import com.galtara.util.events.EventFactory;

public class BounceEvent extends EventFactory {

	@Override
	public final Object getType() {
		return BubblesEventType.BOUNCE;
	}

	@Override
	public final void reset() {
	}

}
