/*
 * A GameStartEvent that also carries an integer value, which reset sets back to zero after the
 * parent's own reset.
 */
package com.galtara.popper.events;

import com.galtara.util.events.GameStartEvent;

public class CounterEvent extends GameStartEvent {
	public int value;

	@Override
	public final void reset() {
		super.reset();
		this.value = 0;
	}
}
