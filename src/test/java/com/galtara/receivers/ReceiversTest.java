/*
 * Runs the app's two broadcast receivers under Robolectric and checks the select-content events
 * they log. It reads them from the analytics object's events list and reads reported exceptions
 * from FirebaseCrash.reports.
 */
package com.galtara.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(context);

	/**
	 * Joins the content type and the item id of the last logged event's parameter bundle with a
	 * space.
	 */
	private String lastSelectContent() {
		Bundle params = firebase.events.get(firebase.events.size() - 1).second;
		return params.getString(FirebaseAnalytics.Param.CONTENT_TYPE) + " " + params.getString(FirebaseAnalytics.Param.ITEM_ID);
	}

	@Test
	public void referrerBecomesASelectContentEvent() {
		// Each utm_ key loses its prefix and is joined to its value by a dash, so utm_medium=cpc
		// becomes medium-cpc, and the %20 is decoded to a space.
		new ReferalIntentReciever().onReceive(context, new Intent("com.android.vending.INSTALL_REFERRER")
				.putExtra("referrer", "utm_source=google%20play&utm_medium=cpc"));
		assertEquals("source-google play medium-cpc", lastSelectContent());

		int events = firebase.events.size();
		// A referrer with no key=value pairs logs no event; the StringIndexOutOfBoundsException it
		// raises is reported instead.
		new ReferalIntentReciever().onReceive(context, new Intent().putExtra("referrer", "organic"));
		assertEquals(events, firebase.events.size());
		assertTrue(FirebaseCrash.reports.get(FirebaseCrash.reports.size() - 1) instanceof StringIndexOutOfBoundsException);
	}

	@Test
	public void alarmLogsOnlyWhenAFirebaseAppExists() {
		int events = firebase.events.size();
		// Before any FirebaseApp exists, the alarm logs nothing.
		new NotificationAlarmReceiver().onReceive(context, new Intent());
		assertEquals(events, firebase.events.size());

		FirebaseApp.initializeApp(context);
		// Once an app is initialized, the same alarm logs its event.
		new NotificationAlarmReceiver().onReceive(context, new Intent());
		assertEquals("Notifications Show test", lastSelectContent());
	}
}
