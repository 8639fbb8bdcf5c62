package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdSize: only the smart banner size.
 */
public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {}
}
