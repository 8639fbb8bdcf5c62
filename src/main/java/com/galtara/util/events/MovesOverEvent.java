/*
 * Event tagged MOVES_OVER whose reset only clears the inherited move counts.
 */
package com.galtara.util.events;

public class MovesOverEvent extends MovesEventBase {

	@Override
	public final Object getType() {
		return GameEventType.MOVES_OVER;
	}
	
	@Override
	public final void reset() {
		super.reset();
	}

}
