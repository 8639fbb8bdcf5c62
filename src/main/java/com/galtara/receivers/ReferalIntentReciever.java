/*
 * Reads the "referrer" extra of a broadcast as a URL-encoded query string and reports its
 * utm_source and utm_medium as one select-content event. The FirebaseAnalyticsTracker is built
 * with both a Google Analytics tracker and Firebase Analytics. Each stage writes a FirebaseCrash
 * log line, and any exception is reported to FirebaseCrash instead of escaping onReceive.
 */
package com.galtara.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.galtara.android.FirebaseAnalyticsTracker;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class ReferalIntentReciever extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		FirebaseCrash.log("parsing referrer");
		String referrer = intent.getStringExtra("referrer");
		try {
			FirebaseCrash.log("Analytics initializing");
			GoogleAnalytics instance = GoogleAnalytics.getInstance(context);
			Tracker tracker = instance.newTracker("UA-00000000-0");
			tracker.set("&aid", "UA-00000000-0");

			FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
			FirebaseAnalyticsTracker.Builder builder = new FirebaseAnalyticsTracker.Builder();
			builder.firebase = analytics;
			builder.tracker = tracker;
			FirebaseAnalyticsTracker analyticsTracker = builder.build();
			FirebaseCrash.log("Analytics initialized, moving to referrer parsing");

			Map<String, String> props = new LinkedHashMap<String, String>();
			// Splits on & and then on the first =, so "utm_source=a%20b&utm_medium=cpc" maps
			// utm_source to "a b". A pair with no = makes indexOf return -1 and substring throw,
			// and a missing extra leaves referrer null; both cases end in the catch block. A
			// repeated key overwrites its earlier value.
			for (String prop : referrer.split("&")) {
				int index = prop.indexOf("=");
				props.put(URLDecoder.decode(prop.substring(0, index), "UTF-8"), URLDecoder.decode(prop.substring(index + 1), "UTF-8"));
			}

			// A missing key gives null from the map, so the labels read "source-null" or
			// "medium-null".
			analyticsTracker.logSelectContent("source-" + props.get("utm_source"), "medium-" + props.get("utm_medium"));
		} catch (Exception e) {
			FirebaseCrash.log("failed parsing referrer");
			FirebaseCrash.report(e);
		}
	}
}
