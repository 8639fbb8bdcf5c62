package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * Stand-in for Play services' Task: an already finished task whose listeners run on the activity's UI thread.
 */
public class Task<TResult> {
    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Task<TResult> addOnCompleteListener(Activity activity, final OnCompleteListener<TResult> listener) {
        // Finished from the start, unlike a real Task, so the listener runs at once on the UI
        // thread or is posted to it.
        activity.runOnUiThread(() -> listener.onComplete(this));
        return this;
    }
}
