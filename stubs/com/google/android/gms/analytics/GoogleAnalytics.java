/*
 * Hits land in the public hits list instead of reaching Google Analytics.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Google Analytics: makes trackers and records every hit they send.
 */
public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public final List<Map<String, String>> hits = new CopyOnWriteArrayList<>();

    private GoogleAnalytics() {}

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }
}
