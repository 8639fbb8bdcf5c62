/*
 * Event of type RESTART; the final getType fixes it for subclasses.
 */
package com.galtara.util.events;

public class LevelRestartEvent extends MovesEventBase {

	@Override
	public final Object getType() {
		return GameEventType.RESTART;
	}

}
