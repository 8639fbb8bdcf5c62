package com.galtara.util.events;

/**
 * A bus listener; it implements either handle or onEvent.
 */
public interface EventListener<T> {

	/**
	 * A listener overriding neither method ignores every event.
	 */
	default void handle(T event) {
		onEvent(event);
	}

	default void onEvent(Object event) {
	}

}
