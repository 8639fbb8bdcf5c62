/*
 * Reads and writes player settings in a libGDX Preferences store named after the device model,
 * which is opened on first access. Getters supply a default for a missing key, and setSound and
 * setPlayOrder flush right away through save.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.galtara.bubbles.games.ClassicParamTable;
import com.galtara.bubbles.services.Breadcrumb;
import com.galtara.bubbles.services.DeviceInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Prefs {

    private static Preferences prefs;

    public static int getPuzzleLost(int index) {
        return getPrefs().getInteger("PUZZLE_LOST" + index, 0);
    }

    /**
     * One cached store is shared by every method here and by callers such as LevelUpdater.
     */
    public static Preferences getPrefs() {
        if (prefs == null) {
            prefs = Gdx.app.getPreferences(DeviceInfo.getModel());
        }
        return prefs;
    }

    public static void setSound(Boolean sound) {
        getPrefs().putBoolean("SOUND", sound.booleanValue());
        save();
    }

    public static void setPlayOrder(String playOrder) {
        getPrefs().putString("PLAY_ORDER", playOrder);
        save();
    }

    public static void save() {
        getPrefs().flush();
    }

    public static String getAppVersion() {
        return getPrefs().getString("APP_VERSION", "");
    }

    public static long getMainMenuCounter() {
        // With no default given, a missing key reads as 0.
        return getPrefs().getLong("MAINMENU_COUNTER");
    }

    public static boolean isClassicCrosshairOn() {
        // Defaults to on unless GameConstants.crosshairDefaultOff is set.
        return Prefs.getPrefs().getBoolean("CLASSIC_CROSSHAIR_ON",
                GameConstants.crosshairDefaultOff == false);
    }

    public static boolean isSoundOn() {
        return getPrefs().getBoolean("SOUND", true);
    }

    public static boolean isColorBlind() {
        return getPrefs().getBoolean("COLOR_BLIND", false);
    }

    public static ClassicParamTable.Size getBubbleSize() {
        // The stored ordinal indexes values(); a number outside the enum's range throws
        // ArrayIndexOutOfBoundsException. Defaults to LARGE.
        return ClassicParamTable.Size.values()[getPrefs().getInteger("BUBBLE_SIZE", ClassicParamTable.Size.LARGE.ordinal())];
    }

    public static ClassicParamTable.Difficulty getDifficulty() {
        return ClassicParamTable.Difficulty.values()[getPrefs().getInteger("DIFFICULTY", ClassicParamTable.Difficulty.EASY.ordinal())];
    }

    public static String getPlayOrder() {
        return getPrefs().getString("PLAY_ORDER", "");
    }

    /**
     * DATE is stored as yyyy/MM/dd text. A missing key parses today's formatted date and so gives
     * midnight today. An unparseable value is logged and falls back to the current moment, time of
     * day included.
     */
    public static Date getDate() {
        Date today;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
            today = format.parse(getPrefs().getString("DATE", format.format(new Date())));
        } catch (ParseException e) {
            Breadcrumb.logError(e);
            today = new Date();
        }
        return today;
    }

    public static boolean isRated() {
        return getPrefs().getBoolean("RATED", false);
    }

    public static int getSessionCount() {
        return getPrefs().getInteger("SESSION_COUNT", 0);
    }
}
