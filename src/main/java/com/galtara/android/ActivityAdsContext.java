/*
 * Wraps an Activity as the Ads.AdsContext and keeps it in a package-visible field that platform ad
 * code in this package can read.
 */
package com.galtara.android;

import android.app.Activity;

import com.galtara.bubbles.services.Ads;

/**
 * Ads context backed by an Activity.
 */
public final class ActivityAdsContext implements Ads.AdsContext {
    final Activity activity;

    public ActivityAdsContext(Activity activity) {
        this.activity = activity;
    }
}
