/*
 * Contract for an object that reports an integer through getValue.
 */
package com.galtara.util.events;

public interface MoveCounter {

	int getValue();

}
