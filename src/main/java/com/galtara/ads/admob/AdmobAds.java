/*
 * Wraps the AdMob SDK as an AdsProvider. initBanner and initInterstitial are builder-style setup
 * calls that return this, and the interstitial must be set up before showInterstitial can do
 * anything. showInterstitial either shows a ready ad or starts a load, and keeps the caller's
 * listener in adListener so the SDK callbacks registered in initInterstitial can report back to
 * it. Loads are posted to the UI thread through requestInterstitial, and closing an ad or leaving
 * the app after one queues the next load straight away.
 */
package com.galtara.ads.admob;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.bubbles.main.GameActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.galtara.bubbles.services.Ads;
import com.galtara.bubbles.services.Analytics;
import com.galtara.ads.providers.AdsProvider;

public final class AdmobAds extends AdsProvider {
    protected GameActivity activity;

    protected AdView adView;
    protected InterstitialAd interstitialAd;
    protected RelativeLayout adLayout;

    /**
     * Listener from the most recent showInterstitial call; it stays null until then, which is why
     * the SDK callbacks check it before use.
     */
    protected Ads.AdsListener adListener;

    public AdmobAds(GameActivity activity, RelativeLayout adLayout) {
        this.activity = activity;
        this.adLayout = adLayout;

        this.adListener = null;
    }

    /**
     * Creates a smart-size banner and starts its first load; the view is only handed out through
     * getBannerView, so a caller has to add it to a layout to display it.
     */
    public final AdmobAds initBanner(String bannerId) {
        adView = new AdView(activity);

        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(bannerId);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        return this;
    }

    @Override
    public final void showInterstitial(final Ads.AdsListener listener) {
        // Without initInterstitial there is nothing to show, so the call does nothing and the
        // listener is not stored.
        if (interstitialAd == null)
            return;

        adListener = listener;

        if (interstitialAd.isLoaded()) {
            Gdx.app.debug("com.galtara.services.adsproviders.AdmobAdsProvider", "Show Interstitial");
            interstitialAd.show();
        } else {
            // A load already in progress will finish on its own, so the caller is told of a
            // request and a new load is started only when none is running.
            if (!interstitialAd.isLoading()) {
                listener.onRequested(getName());

                requestInterstitial();
            }
        }
    }

    public final AdmobAds initInterstitial(String interstitialId) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(interstitialId);
        // The SDK invokes these callbacks; closing an ad or leaving the app re-requests, so an ad
        // can be ready for the next showInterstitial call.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public final void onAdClosed() {
                super.onAdClosed();

                Gdx.app.log("com.google.android.gms.ads.InterstitialAdListener", "onAdClosed");
                Analytics.logEvent("Ads", "GoogleInterstitialAds", "onAdClosed", 1L);

                requestInterstitial();
            }

            @Override
            public final void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                if (adListener != null) {
                    adListener.onRequested(getName());
                }

                Gdx.app.log("com.google.android.gms.ads.InterstitialAdListener", "onAdFailedToLoad, error: " + errorCode);
                Analytics.logEvent("Ads", "GoogleInterstitialAds", "onAdFailedToLoad", 1L);
            }

            @Override
            public final void onAdLeftApplication() {
                super.onAdLeftApplication();

                Gdx.app.log("com.google.android.gms.ads.InterstitialAdListener", "onAdLeftApplication");
                Analytics.logEvent("Ads", "GoogleInterstitialAds", "onAdLeftApplication", 1L);
                requestInterstitial();
            }

            @Override
            public final void onAdLoaded() {
                super.onAdLoaded();

                Gdx.app.log("com.google.android.gms.ads.InterstitialAdListener", "onAdLoaded");
                Analytics.logEvent("Ads", "GoogleInterstitialAds", "onAdLoaded", 1L);
            }

            @Override
            public final void onAdOpened() {
                super.onAdOpened();

                if (adListener != null) {
                    adListener.onClosed(getName());
                }

                Gdx.app.log("com.google.android.gms.ads.InterstitialAdListener", "onAdOpened");
                Analytics.logEvent("Ads", "GoogleInterstitialAds", "onAdOpened", 1L);
            }
        });

        requestInterstitial();

        return this;
    }

    /**
     * Posts the load to the UI thread, where it dereferences interstitialAd, so initInterstitial
     * must have run first. Each call builds a fresh default AdRequest.
     */
    private void requestInterstitial() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = builder.build();

                interstitialAd.loadAd(adRequest);
            }
        });
    }

    @Override
    public final void destroy() {
        // Only the banner is destroyed; the null check covers providers where initBanner was never
        // called.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                if (adView != null)
                    adView.destroy();
            }
        });
    }

    @Override
    public final String getName() {
        return "admob";
    }

    @Override
    public final ViewGroup getBannerView() {
        return adView;
    }

    @Override
    public final boolean isInterstitialLoaded() {
        // Reports false, rather than failing, when no interstitial was ever set up.
        if (interstitialAd != null) {
            return interstitialAd.isLoaded();
        }

        return false;
    }
}
