package com.galtara.bubbles.games;

import com.badlogic.gdx.Screen;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.EventFactory;

/**
 * This is the base for modes driven by levels. Subclasses supply the level flow, the level number and
 * count, and their screen.
 */
public abstract class AbstractGameMode extends GameMode {
	public AbstractGameMode(final EventBus<EventFactory> events) {
		super(events);
	}

	public abstract void updateLevel();

	public abstract void onLevelStart();

	public abstract int getLevelNumber();

	public abstract int getLevelCount();
	
	public abstract Screen createScreen();
}
