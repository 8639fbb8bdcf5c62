/*
 * Shows a level-select grid for the floating-camera mode, with as many levels as the configured
 * wave count, and opens each as a floating-camera game; no level is ever counted completed.
 */
package com.galtara.bubbles.screens;

import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.games.PiggyFloatingCamGame;

public final class FloatingCamLevelSelect extends LevelSelectScreen {

    @Override
    public final int getLevelCount() {
        return GameConstants.floatingCamWaves;
    }

    @Override
    public final void openLevel(int level) {
        GameHost.game.setScreen(new FloatingCamGameScreen(PiggyFloatingCamGame.class, level));
    }

    @Override
    public final int getCompletedCount() {
        return 0;
    }
}
