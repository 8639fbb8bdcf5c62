package com.galtara.bubbles;

/**
 * The level set in use: its name for analytics, and how many maps each group of the level file has.
 */
public final class LevelSettings {

    public String name;

    public LevelSettings(String name) {
        this.name = name;
    }

    public static int getSlotsPerPage(int group) {
        // Asks the level file on every call; nothing is cached here.
        return Assets.levelsWad.getPositionCount(group);
    }
}
