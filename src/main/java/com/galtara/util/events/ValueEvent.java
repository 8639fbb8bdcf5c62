/*
 * Abstract event holding an int value that getValue returns and reset zeroes.
 */
package com.galtara.util.events;

abstract public class ValueEvent extends EventFactory implements ValuedEvent {
	
	public int value;

	@Override
	public final int getValue() {
		return value;
	}
	
	@Override
	public void reset() {
		value = 0;
	}

}
