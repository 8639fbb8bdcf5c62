/*
 * Value event whose type is PROGRESS for every instance.
 */
package com.galtara.util.events;

public class ProgressEvent extends ValueEvent {

	@Override
	public final Object getType() {
		return GameEventType.PROGRESS;
	}

}
