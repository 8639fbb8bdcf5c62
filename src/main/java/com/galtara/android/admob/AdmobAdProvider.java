package com.galtara.android.admob;

import android.view.View;

import com.galtara.bubbles.services.Ads;

/**
 * One ad network as AndroidAds drives it: a banner view, an interstitial and the activity's lifecycle.
 */
public interface AdmobAdProvider {
    String getName();
    View getView();
    /**
     * isLoaded and show concern the interstitial; getView is the banner.
     */
    boolean isLoaded();
    void show(Ads.AdsListener listener);
    void pause();
    void resume();
    void dispose();
}
