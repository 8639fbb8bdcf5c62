/*
 * Level select for the popper mode: opening a level switches to a new PopperScreen, the completed
 * count is the progress stored under the popper key, and the level count comes from
 * PopperLevelList.
 */
package com.galtara.bubbles.screens;

import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.GameNames;
import com.galtara.bubbles.popper.PopperLevelList;

public final class PopperMode extends LevelSelectScreen {

    @Override
    public final void openLevel(int levelNumber) {
        GameHost.instance.setScreen(new PopperScreen(levelNumber));
    }

    @Override
    public final int getCompletedCount() {
        return GameHost.instance.progress.getLastLevel(GameNames.POPPER.key);
    }

    @Override
    public final int getLevelCount() {
        return PopperLevelList.count();
    }
}
