package com.galtara.bubbles.services;

/**
 * Holds the platform specific ads context.
 */
public final class Ads2 {
    /**
     * Left null here and assigned by platform code; readers must handle null.
     */
    public static AdsContext context = null;

    /**
     * Implemented by the Platform Specific Code.
     */
    public static interface AdsContext {
    }
}
