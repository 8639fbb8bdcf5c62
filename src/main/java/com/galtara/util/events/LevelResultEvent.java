/*
 * Abstract level end that the win and lose events share; it adds nothing.
 */
package com.galtara.util.events;

public abstract class LevelResultEvent extends GameEndEvent {
}
