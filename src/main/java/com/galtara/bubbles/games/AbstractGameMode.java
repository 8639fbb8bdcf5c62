package com.galtara.bubbles.games;

import com.badlogic.gdx.Screen;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.EventFactory;

/**
 * This is the base for modes driven by levels. Subclasses supply the level flow, the star and shot
 * limits, and their screen.
 */
public abstract class AbstractGameMode extends GameMode {
	public AbstractGameMode(final EventBus<EventFactory> events) {
		super(events);
	}

	public abstract void updateLevel();

	public abstract void onLevelStart();

	public abstract int getStarLimit();

	public abstract int getMaxShots();
	
	public abstract Screen createScreen();
}
