/*
 * A BaseGameEvent for one step, carrying coordinates, a cell and an index exposed through Indexed.
 */
package com.galtara.popper.events;

import com.galtara.util.events.BaseGameEvent;
import com.galtara.util.events.Indexed;

public class StepEvent extends BaseGameEvent implements Indexed {
	public int x, y;
	public int cell;
	public int index;
	
	@Override
	public final int getIndex() {
		return index;
	}
	
	/**
	 * Only x and y are cleared here; cell and index keep their last values until a caller sets
	 * them again.
	 */
	@Override
	public final void reset() {
		super.reset();
		this.x = 0;
		this.y = 0;
	}
}
