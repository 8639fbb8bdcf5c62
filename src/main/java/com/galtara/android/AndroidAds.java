/*
 * Routes the game's banner and interstitial requests to AdMob-backed providers that Builder
 * registers into two maps, one by provider name and one by ad type. For an interstitial, the
 * caller's provider names are filtered against those registered for INTERSTITIAL. Then, on the UI
 * thread, they are walked in the caller's order and the first provider whose isLoaded() is true is
 * used; if none is loaded, listener.onRequested("ALL") is called. A banner request swaps the
 * provider's view into the layout at the bottom centre. Lifecycle callbacks are forwarded to every
 * provider held in the name map.
 */
package com.galtara.android;

import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.utils.Array;
import com.bubbles.main.GameActivity;
import com.google.firebase.crash.FirebaseCrash;
import com.galtara.android.admob.AdmobAdProvider;
import com.galtara.bubbles.services.Ads.AdsListener;
import com.galtara.bubbles.services.Ads.AdsProvider;
import com.galtara.bubbles.services.Ads.AdsType;
import com.galtara.bubbles.services.DeviceInfo;

import java.util.HashMap;

/**
 * Shows banner and interstitial ads through the registered providers.
 * A single provider can be registered for several ad types;
 * interstitials are tried in the order the provider names are given.
 */
public final class AndroidAds  implements LifecycleListener, AdsProvider {
    /**
     * Keyed by getName(). A later provider with the same name replaces the earlier one here, so
     * lifecycle calls and by-name lookups reach only the last one.
     */
    protected HashMap<String, AdmobAdProvider> providersByName = new HashMap<String, AdmobAdProvider>();
    /**
     * Each type maps to its providers in registration order, and a provider registered for several
     * types appears in each list. A type with no providers has no entry, so get() returns null,
     * which every method checks before looping.
     */
    protected HashMap<AdsType, Array<AdmobAdProvider>> providersByType =
            new HashMap<AdsType, Array<AdmobAdProvider>>();
    /**
     * The banner view currently added to layout, or null when none is shown. setAdsEnabled
     * compares against it to decide whether to add, replace or remove a view.
     */
    protected View bannerView = null;
    protected GameActivity activity = null;
    protected RelativeLayout layout = null;

    /**
     * Builder creates instances and sets activity and layout, which the show and banner methods
     * need for runOnUiThread and addView.
     */
    protected AndroidAds() {}

    @Override
    public void dispose() {
        for (final AdmobAdProvider provider : providersByName.values()) {
            provider.dispose();
        }
    }

    @Override
    public void pause() {
        for (final AdmobAdProvider provider : providersByName.values()) {
            provider.pause();
        }
    }

    @Override
    public void resume() {
        for (final AdmobAdProvider provider : providersByName.values()) {
            provider.resume();
        }
    }

    /**
     * Returns true as soon as one requested name matches, before the UI thread has checked whether
     * anything is loaded. The listener's callbacks, not the return value, tell the caller the
     * outcome.
     */
    @Override
    public boolean showFirstAd(final AdsListener listener, final String ...providers) {
        // Requested names that are also registered for INTERSTITIAL, in the caller's order. A name
        // that matches two providers, or is given twice, is added twice.
        final Array<String> available = new Array<String>();

        if (providersByType.get(AdsType.INTERSTITIAL) != null) {
            for (String name : providers) {
                for (AdmobAdProvider provider : providersByType.get(AdsType.INTERSTITIAL)) {
                    if (provider.getName().equals(name)) {
                        available.add(name);
                    }
                }
            }
        }

        boolean shown = false;

        // With no match, the listener is told synchronously on the calling thread and false is
        // returned.
        if (available.size <= 0) {
            listener.onRequested("ALL");
        } else {
            shown = true;
            // The loaded check and the listener callbacks run later on the UI thread, so they
            // happen after this method has returned.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Only reports the first loaded provider to the listener
                    for (String provider : available) {
                        // An exception from one provider is logged and reported, and the loop
                        // moves on to the next name. In development builds it is rethrown instead.
                        try {
                            if (providersByName.get(provider).isLoaded()) {
                                listener.onShown(provider);
                                return;
                            }
                        } catch (Exception e) {
                            FirebaseCrash.log("Failed checking Ad available");
                            Gdx.app.error("com.galtara.services.AndroidAdsServiceImpl", e.getMessage());
                            FirebaseCrash.report(e);
                            if (DeviceInfo.isDevelopment()) {
                                throw e;
                            }
                        }
                    }

                    //if unable to show
                    listener.onRequested("ALL");
                }
            });
        }

        return shown;
    }

    /**
     * Uses the same selection as showFirstAd, but the first loaded provider is also shown. For
     * example, with ("a","b") where only "b" is registered and loaded, available is [b], true is
     * returned, and later onShown("b") is called before b.show(listener).
     */
    @Override
    public boolean showAd(final AdsListener listener, final String ...providers) {
        final Array<String> available = new Array<String>();
        Gdx.app.debug("com.galtara.services.AndroidAdsServiceImpl", "showWaterFallInterstitial()");
        if (providersByType.get(AdsType.INTERSTITIAL) != null) {
            for (String name : providers) {
                for (AdmobAdProvider provider : providersByType.get(AdsType.INTERSTITIAL)) {
                    if (provider.getName().equals(name)) {
                        available.add(name);
                    }
                }
            }
        }

        boolean shown = false;

        if (available.size <= 0) {
            listener.onRequested("ALL");
        } else {
            shown = true;
            Gdx.app.debug("com.galtara.services.AndroidAdsServiceImpl", "Founded Supported AdsProviders");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    for (String provider : available) {
                        try {
                            if (providersByName.get(provider).isLoaded()) {
                                Gdx.app.debug("com.galtara.services.AndroidAdsServiceImpl",
                                        "Showing Interstitial: " + provider);
                                listener.onShown(provider);
                                providersByName.get(provider).show(listener);
                                return;
                            }
                        } catch (Exception e) {
                            FirebaseCrash.log("Failed showing/checking availability Int of " +
                            provider);
                            Gdx.app.error("com.galtara.services.AndroidAdsServiceImpl", e.getMessage());
                            FirebaseCrash.report(e);
                            if (DeviceInfo.isDevelopment()) {
                                throw e;
                            }
                        }
                    }

                    Gdx.app.debug("com.galtara.services.AndroidAdsServiceImpl", "Failed Showing Interstitial");
                    //if unable to show
                    listener.onRequested("ALL");
                }
            });
        }

        return shown;
    }

    /**
     * Returns whether the name belongs to a BANNER provider; only then is the layout changed,
     * later on the UI thread. Enabling with no banner shown adds the provider's view, and enabling
     * while another provider's view is shown replaces it. Disabling removes the view only if it is
     * this provider's, so disabling a banner that isn't shown does nothing.
     */
    @Override
    public boolean setAdsEnabled(final String provider, final boolean enabled) {
        boolean isBanner = false;
        if (providersByType.get(AdsType.BANNER) != null) {
            for (AdmobAdProvider candidate : providersByType.get(AdsType.BANNER)) {
                if (candidate.getName().equals(provider)) {
                    isBanner = true;
                }
            }
        }

        if (isBanner) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Every banner view is placed at the bottom centre with wrap-content size.
                    RelativeLayout.LayoutParams adParams =
                            new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                    adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    if (enabled && bannerView == null) {
                        bannerView = providersByName.get(provider).getView();
                        layout.addView(bannerView, adParams);
                        bannerView.setVisibility(View.VISIBLE);
                    }

                    // After the first branch has just set bannerView to this provider's view, this
                    // test is false, so the view isn't added twice.
                    if (enabled && bannerView != providersByName.get(provider).getView()) {
                        layout.removeView(bannerView);
                        layout.addView(providersByName.get(provider).getView(), adParams);
                        bannerView = providersByName.get(provider).getView();
                    }

                    if (!enabled && bannerView == providersByName.get(provider).getView()) {
                        layout.removeView(bannerView);
                        bannerView = null;
                    }
                }
            });
        }

        return isBanner;
    }

    /**
     * Collects providers into a new AndroidAds. Callers read the finished instance from the public
     * ads field.
     */
    public final static class Builder {

        public Builder(GameActivity activity, RelativeLayout layout) {
            this.ads.activity = activity;
            this.ads.layout = layout;
        }

        public AndroidAds ads = new AndroidAds();

        /**
         * Adds the provider to the list for each type in types, creating a list on first use, and
         * indexes it by name. The name put sits inside the loop, so an empty types array leaves
         * the provider in neither map.
         */
        public Builder withProvider(Array<AdsType> types, AdmobAdProvider provider) {

            for (AdsType type : types) {
                if (!ads.providersByType.containsKey(type)) {
                    ads.providersByType.put(type, new Array<AdmobAdProvider>());
                }
                ads.providersByType.get(type).add(provider);
                ads.providersByName.put(provider.getName(), provider);
            }

            return this;
        }
    }
}
