/*
 * Loads a player's saved progress for a game from a libGDX preferences store, in which each game
 * name maps to a JSON-encoded LevelEntry. For four known names the stored level is raised to any
 * larger value kept under a separate Prefs key. Unknown JSON fields are ignored while decoding.
 * getLastLevel and getScore read storage again on every call.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.galtara.bubbles.services.DeviceInfo;

public final class LevelRepository {
    private Json json;

    public LevelRepository() {
        this.json = new Json();
        this.json.setIgnoreUnknownFields(true);
    }

    public final LevelEntry loadLevel(final String name) {
        final Preferences entries = Gdx.app.getPreferences("com.galtara.classicbubbles.GAME_ENTRIES");
        LevelEntry entry;
        if (entries.contains(name)) {
            entry = this.json.fromJson(LevelEntry.class, entries.getString(name));
        } else {
            // A name with no saved entry starts at level 0.
            entry = new LevelEntry();
        }
        // Example: a stored level of 3 with LastLevel 7 gives 7. On a desktop development run the
        // puzzle level is set to 5 instead, whatever is stored.
        if (name.equals(GameNames.PUZZLE.key)) {
            if (Gdx.app.getType() == Application.ApplicationType.Desktop && DeviceInfo.isDevelopment()) {
                entry.level = 5;
            } else {
                entry.level = Math.max(entry.level, Prefs.getPrefs().getInteger("LastLevel", 0));
            }
        } else if (name.equals(GameNames.ARCADE.key)) {
            entry.level = Math.max(entry.level, Prefs.getPrefs().getInteger("ARCADE_LEVEL", 0));
        } else if (name.equals(GameNames.DELUXE.key)) {
            entry.level = Math.max(entry.level, Prefs.getPrefs().getInteger("DeluxeLastLevel", 0));
        } else if (name.equals(GameNames.POPPER.key)) {
            entry.level = Math.max(entry.level, Prefs.getPrefs().getInteger("PopperLastLevel", 0));
        }
        return entry;
    }

    public final int getLastLevel(final String name) {
        return this.loadLevel(name).level;
    }

    /**
     * The last level reached counts as the player's score in that game.
     */
    public final int getScore(final String name) {
        return getLastLevel(name);
    }

    public static final class Progress {
        public int score;
        public boolean completed;
    }

    public static class LevelEntry {
        public int level;
    }
}
