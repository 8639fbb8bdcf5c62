/*
 * Lists the four popper event kinds; the order fixes their ordinals.
 */
package com.galtara.popper.events;

public enum PopperEventType {
	INDIVIDUAL_REAPPEAR, REACH_DEAD_END, REACH_TARGET, UNDO
}
