/*
 * Routes ad requests through a static facade to a swappable AdsProvider, falling back to StubAds
 * when no provider has been set. Each static method calls getProvider and passes its arguments on.
 * setAdsEnabled always targets GameConstants.adNetwork. Results come back as booleans and through
 * AdsListener callbacks.
 */
package com.galtara.bubbles.services;

import com.galtara.bubbles.GameConstants;

public final class Ads {

    public enum AdsType {
        BANNER,
        INTERSTITIAL,
        REWARDED,
        NATIVE
    }

    public interface AdsProvider {
        boolean showAd(AdsListener handler, String... networkNames);
        boolean setAdsEnabled(String adNetwork, boolean enabled);
        boolean showFirstAd(AdsListener handler, String... networkNames);
    }

    /**
     * Platform code sets this. getProvider rereads it on every call, so a provider assigned after
     * the stub was installed still replaces the stub.
     */
    public static AdsProvider provider;

    private static AdsProvider getProvider() {
        if (provider == null) {
            provider = new StubAds();
        }
        return provider;
    }

    public static boolean showAd(AdsListener handler, String... networkNames) {
        return getProvider().showAd(handler, networkNames);
    }

    public static boolean setAdsEnabled(boolean isEnabled) {
        return getProvider().setAdsEnabled(GameConstants.adNetwork, isEnabled);
    }

    public static boolean showFirstAd(AdsListener handler, String... networkNames) {
        return getProvider().showFirstAd(handler, networkNames);
    }

    /**
     * Each callback has an empty default, so a listener overrides only the events it needs.
     */
    public abstract static class AdsListener {
        public void onShown(String networkName) {}
        public void onClosed(String networkName){}
        public void onRequested(String networkName){}
    }

    /**
     * Shows nothing: both show methods only report a request, and every method returns true.
     */
    public static final class StubAds implements Ads.AdsProvider {

        @Override
        public final boolean showAd(AdsListener handler, String... networkNames) {
            // Reports the fixed name "ALL" whatever names were passed; handler must not be null.
            handler.onRequested("ALL");
            return true;
        }

        @Override
        public final boolean setAdsEnabled(String adNetwork, boolean isEnabled) {
            return true;
        }

        @Override
        public final boolean showFirstAd(AdsListener handler, String... networkNames) {
            // Reports the first network name, or "NONE" when no name was passed.
            handler.onRequested(networkNames.length > 0 ? networkNames[0] : "NONE");
            return true;
        }
    }

    /**
     * Holds the platform specific ads context.
     * Left null here and assigned by platform code; readers must handle null.
     */
    public static AdsContext context = null;

    /**
     * Implemented by the Platform Specific Code.
     */
    public static interface AdsContext {
    }
}
