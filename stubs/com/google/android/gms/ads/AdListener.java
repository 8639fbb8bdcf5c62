package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdListener: the ad's callbacks, each doing nothing until overridden.
 */
public abstract class AdListener {
    public void onAdClosed() {}

    public void onAdFailedToLoad(int errorCode) {}

    public void onAdLeftApplication() {}

    public void onAdLoaded() {}

    public void onAdOpened() {}
}
