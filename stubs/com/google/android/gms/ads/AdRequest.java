package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdRequest: a plain request with no targeting.
 */
public final class AdRequest {

    private AdRequest() {}

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
