/*
 * Reports user properties to Analytics from values held in Prefs, and stores counters and a
 * play-order string in Prefs so later calls can tell what was already reported. The start-value
 * methods report only while the matching pref key is absent. trackGameMode acts only on a play
 * order that begins with newModePrefix, so ensureGameMode must seed that prefix before any mode is
 * recorded. trackFirstLaunch and trackFirstSession both write FIRST_SESSION_TIME, and their pref
 * keys decide which value wins.
 */
package com.galtara.bubbles;

import com.galtara.bubbles.services.Analytics;

import java.util.Arrays;
import java.util.Date;

public final class AnalyticsTracker {
    public static void trackStartBubbleSize() {
        // Reports the starting size only while prefs hold no BUBBLE_SIZE key.
        boolean wasChanged = Prefs.getPrefs().contains("BUBBLE_SIZE");
        if (!wasChanged) Analytics.setUserProperty(Analytics.UserProperty.START_BUBBLE_SIZE, Prefs.getBubbleSize().size);
    }

    public static void trackCounter(Analytics.UserProperty property) {
        // Increments the stored count and saves it before reporting the new value as a string. An
        // absent key counts as 0, so the first call stores and reports 1.
        Prefs.getPrefs().putInteger(property.key, Prefs.getPrefs().getInteger(property.key, 0) + 1);
        Prefs.save();
        Analytics.setUserProperty(property, String.valueOf(Prefs.getPrefs().getInteger(property.key, 0)));
    }

    public static String newModePrefix = "new_";

    public static void trackGameMode(String type) {
        String mode = Prefs.getPlayOrder();
        if (mode.startsWith(newModePrefix)) {
            String playedModes = mode.substring(newModePrefix.length());
            // Trace: "new_" gives playedModes "" and split [""], so playedNumber is 0 and type "a"
            // is stored as "new_0a". A second type "b" splits "0a" into ["", "a"], so playedNumber
            // is 1 and the order becomes "new_0a1b".
            String[] split = playedModes.split("[0-9]");
            int playedNumber = split.length - 1;
            // After three modes the string splits into four pieces, for example "0a1b2c", and
            // nothing more is recorded.
            if (playedNumber >= 3) return;
            // A type already in the list is skipped, so each distinct type is recorded once.
            if (!Arrays.asList(split).contains(type)) {
                mode = newModePrefix + playedModes + playedNumber + type;
                Prefs.setPlayOrder(mode);
                Analytics.setUserProperty(Analytics.UserProperty.START_GAME_MODE, playedModes + playedNumber + type);
            }
        }
    }

    public static void trackStartDifficulty() {

        boolean wasChanged = Prefs.getPrefs().contains("DIFFICULTY");
        if (!wasChanged) Analytics.setUserProperty(Analytics.UserProperty.START_DIFFICULTY_LEVEL, Prefs.getDifficulty().level);
    }

    public static void trackBubbleSize() {
        Analytics.setUserProperty(Analytics.UserProperty.BUBBLE_SIZE, Prefs.getBubbleSize().size);
    }

    public static void trackDifficulty() {
        Analytics.setUserProperty(Analytics.UserProperty.DIFFICULTY_LEVEL, Prefs.getDifficulty().level);
    }

    public static void trackSoundPreference() {
        Analytics.setUserProperty(Analytics.UserProperty.SOUND_PREFERENCE, String.valueOf(Prefs.isSoundOn()));
    }

    public static void ensureGameMode() {
        // Seeds the prefix only when nothing is stored, so an order already recorded is never
        // reset.
        if (Prefs.getPlayOrder().isEmpty()) {
            Prefs.setPlayOrder(newModePrefix);
        }
    }

    public static void trackFirstLaunch() {
        // Flags the first launch in prefs and saves, then reports the current wall-clock time in
        // milliseconds.
        Prefs.getPrefs().putBoolean("FIRST_LAUNCH_PROPERTY", true);
        Prefs.save();
        long time = new Date().getTime();
        Analytics.setUserProperty(Analytics.UserProperty.FIRST_SESSION_TIME, String.valueOf(time));
    }

    public static void trackFirstSession() {
        // A missing DATE key reports the time as "0". A missing FIRST_LAUNCH_PROPERTY flag then
        // overwrites it with the stored date's time, so the second call wins when both apply.
        boolean firstSession = !Prefs.getPrefs().contains("DATE");
        if (firstSession) Analytics.setUserProperty(Analytics.UserProperty.FIRST_SESSION_TIME, "0");
        boolean firstLaunch = !Prefs.getPrefs().getBoolean("FIRST_LAUNCH_PROPERTY", false);
        if (firstLaunch) Analytics.setUserProperty(Analytics.UserProperty.FIRST_SESSION_TIME, String.valueOf(Prefs.getDate().getTime()));
    }
}
