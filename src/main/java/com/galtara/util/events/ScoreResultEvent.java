/*
 * Contract for an event that reports an integer score.
 */
package com.galtara.util.events;

public interface ScoreResultEvent {

	int getScore();

}
