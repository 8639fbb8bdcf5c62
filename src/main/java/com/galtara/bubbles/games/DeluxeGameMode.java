/*
 * Configures the board mode for the deluxe level group, with no shot limit and no hints. Its
 * per-level shot value is always zero, and it supplies the deluxe level count and a DeluxeScreen.
 */
package com.galtara.bubbles.games;

import com.badlogic.gdx.Screen;
import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.GameNames;
import com.galtara.bubbles.screens.DeluxeScreen;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.EventFactory;

public class DeluxeGameMode extends BubbleBoardScreen {
	public DeluxeGameMode(final EventBus<EventFactory> events, int level) {
		super(events, GameConstants.deluxeLevelGroup, level);
	}
	
	@Override
	public final int getShotsForLevel(int level) {
		return 0;
	}

	@Override
	public final int getLevelCount() {
		return GameConstants.deluxeLevelCount;
	}

	@Override
	public final Screen createScreen() {
		return new DeluxeScreen();
	}

	@Override
	public final GameNames getGameName() {
		return GameNames.DELUXE;
	}

	@Override
	public final boolean hasHints() {
		return false;
	}

	@Override
	public final boolean hasShotLimit() {
		return false;
	}

	@Override
	public final float getCameraY() {
		// Scrolling is synced before ceilingY is read, so the camera follows the ceiling at a
		// fixed distance of 700 units below it.
		syncScroll();
		return ceilingY - 700;
	}
}
