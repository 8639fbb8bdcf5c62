package com.galtara.bubbles.services;

import com.galtara.bubbles.GameConstants;

/**
 * Static entry point for ads; every call goes through whichever provider is installed, or a stub
 * if none is.
 */
public final class Ads {

    public enum AdsType {
        BANNER,
        INTERSTITIAL,
        REWARDED,
        NATIVE
    }

    public interface AdsProvider {
        boolean showAd(AdsListener handler, String... adPosition);
        boolean setAdsEnabled(String adNetwork, boolean enabled);
        boolean showFirstAd(AdsListener handler, String... adPosition);
    }

    public static AdsProvider provider;

    /**
     * Lazily installs StubAds, so callers never see a null provider, but a provider assigned later
     * replaces the stub for all following calls.
     */
    private static AdsProvider getProvider() {
        if (provider == null) {
            provider = new StubAds();
        }
        return provider;
    }

    public static boolean showAd(AdsListener handler, String... adPosition) {
        return getProvider().showAd(handler, adPosition);
    }

    /**
     * The network name is always taken from GameConstants; callers cannot choose it.
     */
    public static boolean setAdsEnabled(boolean isEnabled) {
        return getProvider().setAdsEnabled(GameConstants.adNetwork, isEnabled);
    }

    public static boolean showFirstAd(AdsListener handler, String... adPosition) {
        return getProvider().showFirstAd(handler, adPosition);
    }

    public abstract static class AdsListener {
        public void onShown(String type) {}
        public void onClosed(String type){}
        public void onRequested(String reason){}
    }

    public static final class StubAds implements Ads.AdsProvider {

        @Override
        public final boolean showAd(AdsListener handler, String... adPosition) {
            // The stub never shows anything; it reports a request with "ALL" and claims success.
            // The handler must not be null.
            handler.onRequested("ALL");
            return true;
        }

        @Override
        public final boolean setAdsEnabled(String adNetwork, boolean isEnabled) {
            return true;
        }

        @Override
        public final boolean showFirstAd(AdsListener handler, String... adPosition) {
            // Reports the first position, or "NONE" when no position was passed.
            handler.onRequested(adPosition.length > 0 ? adPosition[0] : "NONE");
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
