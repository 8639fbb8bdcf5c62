package com.galtara.util.events;

/**
 * An event whose type is its own class.
 */
public class BaseGameEvent extends EventFactory {

	@Override
	public Object getType() {
		// Each subclass is its own type, so two subclasses never share one.
		return getClass();
	}

	@Override
	public void reset() {
	}

}
