/*
 * Batch death event that adds popped and dropped counts and the group.
 */
package com.galtara.bubbles.events;

import com.galtara.bubbles.Bubble;

public class PopEvent extends BatchDeathEvent {

	public int popped, dropped;
	public Bubble.Group group;

	@Override
	public final void reset() {
		super.reset();
		popped = dropped = 0;
		group = null;
	}

}
