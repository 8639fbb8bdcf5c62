/*
 * Adapts an ad network to AdmobAdProvider. Subclasses implement the banner, interstitial and
 * cleanup methods, and each interface call forwards to one of them: getView to getBannerView,
 * isLoaded to isInterstitialLoaded, show to showInterstitial and dispose to destroy.
 */
package com.galtara.ads.providers;

import android.view.View;
import android.view.ViewGroup;

import com.galtara.android.admob.AdmobAdProvider;
import com.galtara.bubbles.services.Ads;

/**
 * Base of an ad network provider: answers AndroidAds' calls through the banner/interstitial methods it declares.
 */
public abstract class AdsProvider implements AdmobAdProvider {
    public abstract String getName();
    public abstract ViewGroup getBannerView();
    public abstract boolean isInterstitialLoaded();
    public abstract void showInterstitial(Ads.AdsListener listener);
    public abstract void destroy();

    @Override
    public View getView() {
        return getBannerView();
    }

    @Override
    public boolean isLoaded() {
        return isInterstitialLoaded();
    }

    @Override
    public void show(Ads.AdsListener listener) {
        showInterstitial(listener);
    }

    /**
     * Pause and resume do nothing by default; a subclass that must react to them overrides them.
     */
    @Override
    public void pause() {}

    @Override
    public void resume() {}

    @Override
    public void dispose() {
        destroy();
    }
}
