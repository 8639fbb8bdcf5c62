package com.galtara.util;

/**
 * Receives the result of an asynchronous request, or null with success false.
 */
public interface ResultCallback<T> {

	/**
	 * Check success first; on failure value is null.
	 */
	void onResult(T value, boolean success);

}
