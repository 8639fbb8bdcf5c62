package com.galtara.popper.events;

import com.galtara.util.events.GameEvent2;

public class CounterEvent extends GameEvent2 {
	public int value;

	@Override
	public final void reset() {
		// Clears the base event state before this class's own counter.
		super.reset();
		this.value = 0;
	}
}
