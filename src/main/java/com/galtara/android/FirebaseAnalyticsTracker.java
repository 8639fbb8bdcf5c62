/*
 * Forwards game analytics to a Google Analytics Tracker and to Firebase Analytics, either of which
 * may be absent. Builder takes both as public fields and build() passes them to the constructor.
 * Screen views go only to the tracker and events go to both. Level-ups, content selections, user
 * properties and retention go only to Firebase, and level-ups and retention also log a
 * select_content event through logSelectContent. Retention compares the date stored in Prefs with
 * now and remembers the last day count it reported.
 */
package com.galtara.android;

import android.os.Bundle;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.services.Analytics;
import com.galtara.bubbles.services.RefreshIntervals;

import java.util.Date;
import java.util.Map;

/**
 * Sends analytics to Google Analytics and Firebase.
 */
public final class FirebaseAnalyticsTracker implements Analytics.AnalyticsTracker {
    private Tracker tracker;
    private FirebaseAnalytics firebase;

    /**
     * Either argument may be null; every method checks for that.
     */
    protected FirebaseAnalyticsTracker(Tracker googleTracker, FirebaseAnalytics firebaseAnalytics) {
        tracker = googleTracker;
        firebase = firebaseAnalytics;
    }

    @Override
    public void logCurrentContent(String name) {
        if (tracker != null) {
            // The &cd parameter sets the screen name on the tracker, so the screen view sent next,
            // and later hits, carry it.
            tracker.set("&cd", name);
            tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void logEvent(String cat, String action, String label, Long value) {
        if (tracker != null) {
            com.google.android.gms.analytics.HitBuilders.EventBuilder builder = new com.google.android.gms.analytics.HitBuilders.EventBuilder();
            builder.set("&ec", cat);
            builder.set("&ea", action);
            builder.set("&el", label);
            // value must not be null: it is unboxed for Long.toString, which would throw before
            // anything is sent.
            builder.set("&ev", Long.toString(value));
            tracker.send(builder.build());
        }

        if (firebase != null) {
            Bundle params = new Bundle();
            params.putString("action", action);
            params.putString("label", label);
            // Firebase gets the category as the event name with spaces turned into underscores, so
            // "Game Over" becomes "Game_Over". The numeric value is not sent to Firebase.
            String event = cat.replaceAll(" ", "_");
            firebase.logEvent(event, params);
        }
    }

    /**
     * Does nothing, so neither backend receives these events.
     */
    @Override
    public void logEventWithParams(String name, Map<String, String> params) {
    }

    @Override
    public void logLevelUp(String levelName, int level) {

        if (firebase != null) {
            Bundle params = new Bundle();
            params.putLong(FirebaseAnalytics.Param.LEVEL, level);
            params.putString(FirebaseAnalytics.Param.CHARACTER, levelName);
            firebase.logEvent("level_up", params);
            // For example, logLevelUp("Forest", 3) also records a select_content event with
            // content type "Forest_Level" and item id "3".
            logSelectContent(levelName + "_Level", String.valueOf(level));
        }
    }

    @Override
    public void logSelectContent(String contentType, String name) {
        if (firebase != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, name);
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
            // Each selection counts as a value of 1.
            params.putLong(FirebaseAnalytics.Param.VALUE, 1);
            firebase.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }
    }

    @Override
    public void setUserProperty(Analytics.UserProperty userProperty, String name) {
        if (firebase != null) {
            firebase.setUserProperty(userProperty.key, name);
        }
    }

    @Override
    public void logRetention() {
        if (firebase != null) {
            Date now = new Date();
            Date then = Prefs.getDate();
            // Whole days between now and the stored date, in either direction. For example, dates
            // 36 hours apart give 129600000 / 86400000 = 1.
            final int days = (int) (Math.abs(now.getTime() - then.getTime()) / RefreshIntervals.dayMillis);
            // The default is -1 when nothing has been stored, so day 0 is reported on the first
            // call.
            int prev = Prefs.getPrefs().getInteger("RETENSION", -1);
            // Only a day count above the last reported one is logged and stored, so repeated calls
            // on the same day log nothing.
            if (days > prev) {
                Prefs.getPrefs().putInteger("RETENSION", days);
                Bundle params = new Bundle();
                params.putLong(FirebaseAnalytics.Param.SCORE, days);
                firebase.logEvent("post_score", params);
                logSelectContent("Retension", String.valueOf(days));
            }
        }
    }

    /**
     * Callers set the public fields, either of which may stay null, and then call build().
     */
    public final static class Builder {

        public Builder() {}

        public FirebaseAnalyticsTracker build() {
            return new FirebaseAnalyticsTracker(tracker, firebase);
        }

        public Tracker tracker;
        public FirebaseAnalytics firebase;
    }
}
