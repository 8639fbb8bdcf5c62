/*
 * Level select for the deluxe campaign: a chosen level opens a new game screen, and progress is
 * read under the deluxe progress key.
 */
package com.galtara.bubbles.screens;

import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.GameNames;

/**
 * Level select of the deluxe ("blaster") campaign.
 */
public class BlasterMode extends LevelSelectScreen {

    @Override
    public final void openLevel(int levelNumber) {
        GameHost.instance.setScreen(GameScreenFactory.createPuzzleOrDeluxe(levelNumber, false));
    }

    @Override
    public final int getCompletedCount() {
        // The last level saved under the deluxe key is the completed count.
        return GameHost.instance.progress.getLastLevel(GameNames.DELUXE.key);
    }

    @Override
    public final int getLevelCount() {
        return GameConstants.deluxeLevelCount;
    }
}
