/*
 * Contract for an object that reports an integer index.
 */
package com.galtara.util.events;

public interface Indexed {

	int getIndex();

}
