/*
 * A broadcast receiver that logs a select-content analytics event through FirebaseAnalyticsTracker
 * each time it fires. It first checks that a Firebase app is initialised in this process and skips
 * logging when there is none.
 */
package com.galtara.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galtara.android.FirebaseAnalyticsTracker;

public class NotificationAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!FirebaseApp.getApps(context).isEmpty()) {
			FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
			FirebaseAnalyticsTracker.Builder builder = new FirebaseAnalyticsTracker.Builder();
			builder.firebase = firebaseAnalytics;
			// Only the Firebase field is set on the builder here; no Google Analytics tracker is
			// given.
			FirebaseAnalyticsTracker analyticsTracker = builder.build();

			analyticsTracker.logSelectContent("Notifications", "Show test");
		}
	}
}
