/*
 * Pooled event for one bubble's death. reset returns the type, position and offScreen to their
 * defaults, so a reused instance carries nothing over.
 */
package com.galtara.bubbles.events;

import com.galtara.bubbles.Bubble;
import com.galtara.util.events.EventFactory;

/**
 * One bubble dies at (x, y).
 */
public class IndividualDieEvent extends EventFactory {

	public Bubble.Type type;
	public float x, y;
	public boolean offScreen;

	@Override
	public final Object getType() {
		return BubblesEventType.INDIVIDUAL_DIE;
	}

	@Override
	public void reset() {
		type = null;
		x = y = 0;
		offScreen = false;
	}

}
