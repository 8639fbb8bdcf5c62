/*
 * Contract for an event that reports an integer through getValue.
 */
package com.galtara.util.events;

public interface ValuedEvent {

	int getValue();

}
