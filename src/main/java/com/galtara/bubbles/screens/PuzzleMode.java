/*
 * Level select for the puzzle mode: a level opens through GameScreenFactory.createPuzzleOrDeluxe
 * with true, completion comes from progress under the puzzle key, and the count is the fixed
 * GameConstants.puzzleLevelCount.
 */
package com.galtara.bubbles.screens;

import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.GameNames;

public final class PuzzleMode extends LevelSelectScreen {

    @Override
    public final void openLevel(int levelNumber) {
        GameHost.instance.setScreen(GameScreenFactory.createPuzzleOrDeluxe(levelNumber, true));
    }

    @Override
    public final int getCompletedCount() {
        return GameHost.instance.progress.getLastLevel(GameNames.PUZZLE.key);
    }

    @Override
    public final int getLevelCount() {
        return GameConstants.puzzleLevelCount;
    }
}
