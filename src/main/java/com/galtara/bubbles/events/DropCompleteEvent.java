/*
 * Event with no data that reports its type as BATCH_DEATH_END.
 */
package com.galtara.bubbles.events;

import com.galtara.util.events.EventFactory;

public class DropCompleteEvent extends EventFactory {

	@Override
	public final Object getType() {
		return BubblesEventType.BATCH_DEATH_END;
	}

	@Override
	public final void reset() {
	}

}
