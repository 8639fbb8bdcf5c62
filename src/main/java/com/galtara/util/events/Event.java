package com.galtara.util.events;

/**
 * Anything a bus delivers; the bus stamps it with its source.
 */
public abstract class Event {

	/**
	 * Overwritten by every bus that posts the event.
	 */
	public Object source;

}
