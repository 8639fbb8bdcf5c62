/*
 * The five ad outcomes, each returned by one ad event class.
 */
package com.galtara.util.events;

public enum AdsEventType {
	PROCESSING, FAILED, SHOWED, SKIPPED, NO_FILL
}
