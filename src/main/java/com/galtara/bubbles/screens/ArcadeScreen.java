/*
 * Lists the arcade levels for selection. It opens a chosen level in the arcade game screen, with
 * the scale from the arcade config. The completed count comes from saved progress and the level
 * total from a constant.
 */
package com.galtara.bubbles.screens;

import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.GameNames;
import com.galtara.bubbles.GamePlayHandlerTransfer;
import com.galtara.bubbles.games.ArcadeMode;

/**
 * Level select of the arcade levels.
 */
public final class ArcadeScreen extends LevelSelectScreen {

    @Override
    public final void openLevel(int levelNumber) {
        GameHost.instance.setScreen(new ArcadeGameScreen(ArcadeMode.class,
                GamePlayHandlerTransfer.getConfig(GameNames.ARCADE).scale, levelNumber));
    }

    @Override
    public final int getCompletedCount() {
        // Saved progress gives the last level reached under the arcade key, which is used as the
        // completed count.
        return GameHost.instance.progress.getLastLevel(GameNames.ARCADE.key);
    }

    @Override
    public final int getLevelCount() {
        return GameConstants.arcadeLevelCount;
    }
}
