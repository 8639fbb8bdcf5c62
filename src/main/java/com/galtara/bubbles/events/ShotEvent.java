/*
 * Posted under SHOOT with the shot's bubble type and number; reset clears both, so pooled events
 * start empty.
 */
package com.galtara.bubbles.events;

import com.galtara.bubbles.Bubble;
import com.galtara.util.events.EventFactory;

public class ShotEvent extends EventFactory {

	public Bubble.Type type;
	public int shotNumber;

	@Override
	public final Object getType() {
		return BubblesEventType.SHOOT;
	}

	@Override
	public final void reset() {
		type = null;
		shotNumber = 0;
	}

}
