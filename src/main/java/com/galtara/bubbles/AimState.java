package com.galtara.bubbles;

/**
 * Whether the aim line shows, and whether the touch is inside the aim zone when it does.
 */
public enum AimState {
	/**
	 * NONE until the touch is held for the threshold; see BubbleLogic.nextAimState.
	 */
	NONE, INSIDE, OUTSIDE
}
