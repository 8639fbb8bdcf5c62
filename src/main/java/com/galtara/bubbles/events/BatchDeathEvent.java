package com.galtara.bubbles.events;

import com.galtara.util.events.EventFactory;

/**
 * A batch of bubbles starts to pop and fall.
 */
public class BatchDeathEvent extends EventFactory {

	public int count;

	@Override
	public final Object getType() {
		return BubblesEventType.BATCH_DEATH_START;
	}

	@Override
	public void reset() {
		count = 0;
	}

}
