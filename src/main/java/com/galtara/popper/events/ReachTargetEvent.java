/*
 * An event of type REACH_TARGET holding integer coordinates x and y, which start at zero and are
 * set back to zero by reset.
 */
package com.galtara.popper.events;

import com.galtara.util.events.EventFactory;

public class ReachTargetEvent extends EventFactory {
	public int x = 0;
	public int y = 0;

	@Override
	public final Object getType() {
		return PopperEventType.REACH_TARGET;
	}

	@Override
	public final void reset() {
		x = 0;
		y = 0;
	}
}
