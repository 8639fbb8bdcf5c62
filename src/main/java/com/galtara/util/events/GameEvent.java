/*
 * Contract for an object that reports its type as an Object.
 */
package com.galtara.util.events;

public interface GameEvent {

	Object getType();

}
