/*
 * Type keys that the game's events return from getType.
 */
package com.galtara.bubbles.events;

public enum BubblesEventType {
	SHOOT, SHOT_PARK, INDIVIDUAL_DIE, BATCH_DEATH_START, BATCH_DEATH_END, BOUNCE
}
