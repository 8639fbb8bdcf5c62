/*
 * Keeps a GameActivity as a RefreshIntervals.IntervalListener. That interface declares no methods,
 * so this class only holds the reference.
 */
package com.galtara.android;

import com.bubbles.main.GameActivity;
import com.galtara.bubbles.services.RefreshIntervals;

public final class ActivityIntervalListener implements RefreshIntervals.IntervalListener {

    protected GameActivity activity;
    public ActivityIntervalListener(GameActivity activity) {
        this.activity = activity;
    }



}
