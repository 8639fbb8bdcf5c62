/*
 * Configures the board mode for the puzzle level group, which creates a PuzzleMode screen. Shot
 * limits come from the level config, and hints depend on the play type or the global hint flag.
 * Losses are counted per level in Prefs, and getShotsForLevel returns that count divided by five.
 */
package com.galtara.bubbles.games;

import com.badlogic.gdx.Screen;
import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.GameNames;
import com.galtara.bubbles.GamePlayHandlerTransfer;
import com.galtara.bubbles.GamePlayHandlerTransfer.GamePlayType;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.screens.PuzzleMode;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.EventFactory;

public class PuzzleGameMode extends BubbleBoardScreen {
	public PuzzleGameMode(final EventBus<EventFactory> events, int level) {
		super(events, GameConstants.puzzleLevelGroup, level);
	}
	
	@Override
	public final int getShotsForLevel(int level) {
		// Integer division gives one more per five recorded losses, e.g. 12 losses give 2.
		return Prefs.getPuzzleLost(level) / 5;
	}

	@Override
	public final int getLevelCount() {
		return GameConstants.puzzleLevelCount;
	}

	@Override
	public final Screen createScreen() {
		return new PuzzleMode();
	}

	@Override
	public final GameNames getGameName() {
		return GameNames.PUZZLE;
	}

	@Override
	public final boolean hasHints() {
		return GamePlayHandlerTransfer.getType() == GamePlayType.CLASSIC 
				|| GameConstants.handHintsEnabled;
	}

	@Override
	public final boolean hasShotLimit() {
		return config.limitShots;
	}

	@Override
	public final void onLevelLost() {
		int level = this.levelNumber;
		// The stored loss count is raised and saved before the base class handles the loss, so it
		// is already updated when getShotsForLevel is next called.
		int attempts = Prefs.getPuzzleLost(level) + 1;
		Prefs.getPrefs().putInteger("PUZZLE_LOST" + level, attempts);
		Prefs.save();
		super.onLevelLost();
	}
}
