/*
 * An event of type REACH_DEAD_END that describes an integer rectangle (x, y, width, height) plus a
 * count; reset zeroes every field so a reused instance carries no old data.
 */
package com.galtara.popper.events;

import com.galtara.util.events.EventFactory;

public class ReachDeadEndEvent extends EventFactory {
	public int x, y;
	public int width, height;
	public int count;

	@Override
	public final Object getType() {
		return PopperEventType.REACH_DEAD_END;
	}

	@Override
	public final void reset() {
		x = 0;
		y = 0;
		width = 0;
		height = 0;
		count = 0;
	}
}
