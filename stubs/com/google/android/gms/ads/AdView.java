package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for AdMob's banner view: an empty view group, since no ad network is reached.
 */
public final class AdView extends ViewGroup {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {}

    public void setAdUnitId(String adUnitId) {}

    /**
     * Requests nothing and never calls a listener, whereas AdMob's banner fetches an ad from the
     * network.
     */
    public void loadAd(AdRequest adRequest) {}

    public void destroy() {}

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {}
}
