/*
 * Robolectric tests of the Android activity: startup must install the Android implementation of
 * each game service and put the libGDX view into the layout. The tests then drive ads, analytics,
 * remote config and popup pauses through those static services. Each test gets a new activity from
 * start. The game thread's runnables and the main looper are pumped by hand wherever a result
 * waits on them, because Robolectric runs neither on its own.
 */
package com.bubbles.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.galtara.android.ActivityAdsContext;
import com.galtara.android.AndroidAds;
import com.galtara.android.FirebaseAnalyticsTracker;
import com.galtara.android.PopupPauseHandlerImpl;
import com.galtara.billing.UnpaidBilling;
import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.GameNames;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.events.WonEvent;
import com.galtara.bubbles.flow.AdEventListener;
import com.galtara.bubbles.services.Ads;
import com.galtara.bubbles.services.Analytics;
import com.galtara.bubbles.services.DeviceInfo;
import com.galtara.bubbles.services.PopupPauseService;
import com.galtara.bubbles.services.PurchaseService;
import com.galtara.bubbles.services.RemoteConfig;
import com.galtara.util.events.AdShowedEvent;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.EventListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/** GameActivity as a device starts it, but without libGDX's native library, which belongs to the device. */
	public static class DeviceGameActivity extends GameActivity {
		@Override
		public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
			// The loader is replaced before super reads the config, so the override must come
			// before the call.
			config.nativeLoader = () -> {};
			return super.initializeForView(listener, config);
		}
	}

	private GameActivity activity;
	private ViewGroup layout;

	/**
	 * Throws on an empty list, so each use needs at least one recorded hit or event.
	 */
	private static <T> T last(List<T> list) {
		return list.get(list.size() - 1);
	}

	@Before
	public void start() {
		// setup drives the activity through create and resume, so the services are installed
		// before any test body runs.
		activity = Robolectric.buildActivity(DeviceGameActivity.class).setup().get();
		// The content frame's first child is the root layout: child 0 is the game view, and child
		// 1 is the banner while ads are on.
		layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// Drains main-looper tasks queued during startup.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void keepTheDesktopFallback() {
		// The device source is static and outlives the activity, so it is cleared for the other
		// tests in the same JVM.
		DeviceInfo.source = null;
	}

	@Test
	public void startInstallsTheServicesAndAddsTheGameView() {
		assertTrue(Ads.provider instanceof AndroidAds);
		assertTrue(Analytics.instance instanceof FirebaseAnalyticsTracker);
		assertTrue(PopupPauseService.handler instanceof PopupPauseHandlerImpl);
		assertTrue(Ads.context instanceof ActivityAdsContext);
		assertTrue(PurchaseService.instance instanceof UnpaidBilling);
		// The Android device info reports the real build model and a non-development build.
		assertEquals(Build.MODEL, DeviceInfo.getModel());
		assertFalse(DeviceInfo.isDevelopment());
		// The identity check (true) requires these exact service objects to be registered for
		// lifecycle callbacks.
		assertTrue(activity.getLifecycleListeners().contains((LifecycleListener) Ads.provider, true));
		assertTrue(activity.getLifecycleListeners().contains((LifecycleListener) PopupPauseService.handler, true));
		assertEquals(((AndroidGraphics) activity.getGraphics()).getView(), layout.getChildAt(0));
	}

	@Test
	public void gameEndShowsTheLoadedInterstitial() throws Exception {
		// as GameHost.create does on the game's GL thread, which Robolectric does not run
		GameHost.app = activity;
		// The test instance is the host; it is not a Class, so post leaves sourceClass unset.
		EventBus<EventFactory> bus = new EventBus<>(this);
		bus.register(new AdEventListener.Builder(bus).forMode(GameNames.PUZZLE).build());
		List<Object> outcomes = new ArrayList<>();
		bus.register(new EventListener<EventFactory>() {
			@Override
			public void onEvent(Object event) {
				outcomes.add(event.getClass());
			}
		});
		bus.start();
		WonEvent won = EventFactory.obtain(WonEvent.class);
		// The win is posted at firstAdLevel, the level the ad case needs.
		won.level = GameConstants.firstAdLevel;
		bus.post(won);
		// the ad waits for its delay on libGDX's timer, which hands it to the game's thread; then it
		// stays on screen for 4.5 s, as a video does, before it closes
		for (int i = 0; i < 100 && Prefs.getPrefs().getLong("adsLastShowed") == 0; i++) {
			Thread.sleep(50);
			if (i >= 90) shadowOf(Looper.getMainLooper()).idle();
			// Runs and clears the posted runnables under their own lock, as the game thread would,
			// since nothing else runs them here.
			synchronized (activity.getRunnables()) {
				for (int r = 0; r < activity.getRunnables().size; r++) activity.getRunnables().get(r).run();
				activity.getRunnables().clear();
			}
		}
		// the time the interstitial closed
		assertTrue(Prefs.getPrefs().getLong("adsLastShowed") > 0);
		// The catch-all listener records event classes, so AdShowedEvent must have come back
		// through the same bus.
		assertTrue(outcomes.contains(AdShowedEvent.class));
	}

	@Test
	public void adsEnabledAddsAndRemovesTheBanner() {
		Ads.setAdsEnabled(true);
		// Enabling ads adds the banner as the second child; disabling removes it and leaves only
		// the game view.
		assertTrue(layout.getChildAt(1) instanceof AdView);
		Ads.setAdsEnabled(false);
		assertEquals(1, layout.getChildCount());
	}

	@Test
	public void analyticsReachTheTrackers() {
		Analytics.logEvent("Game Over", "win", "level 3", 1L);
		Analytics.setUserProperty(Analytics.UserProperty.PUZZLE_LEVEL, "3");
		Map<String, String> hit = last(GoogleAnalytics.getInstance(activity).hits);
		// Google Analytics gets category, action, label and value unchanged under the &ec, &ea,
		// &el and &ev keys.
		assertEquals("Game Over win level 3 1", hit.get("&ec") + " " + hit.get("&ea") + " " + hit.get("&el") + " " + hit.get("&ev"));
		Pair<String, Bundle> event = last(FirebaseAnalytics.getInstance(activity).events);
		// Firebase names the event after the category with its space turned into an underscore
		// ("Game Over" to "Game_Over") and puts the action under the bundle key action.
		assertEquals("Game_Over win", event.first + " " + event.second.getString("action"));
		// PUZZLE_LEVEL is stored as the user property level_puzzle.
		assertEquals("3", FirebaseAnalytics.getInstance(activity).userProperties.get("level_puzzle"));
		// a tracker built with Firebase alone skips Google's screen views
		FirebaseAnalyticsTracker.Builder firebaseOnly = new FirebaseAnalyticsTracker.Builder();
		firebaseOnly.firebase = FirebaseAnalytics.getInstance(activity);
		// Passes as long as a screen view logged with no Google tracker set does not throw.
		firebaseOnly.build().logCurrentContent("Rate");
	}

	@Test
	public void remoteConfigServesDefaultsThenFetchedValues() {
		Map<String, Object> defaults = new HashMap<>();
		defaults.put("ADS_INTERVAL_KEY_LONG", 120000L);
		defaults.put("wad_url", "");
		RemoteConfig.setDefaults(defaults);
		// Before any fetch, the default is served.
		assertEquals(120000L, RemoteConfig.getLong("ADS_INTERVAL_KEY_LONG"));
		FirebaseRemoteConfig.getInstance().server.put("wad_url", "http://levels.example/new.wad");
		RemoteConfig.fetch();
		shadowOf(Looper.getMainLooper()).idle();
		// fetch completes through the main looper, so idling it applies the server value; a key
		// the server lacks keeps its default.
		assertEquals("http://levels.example/new.wad", RemoteConfig.getString("wad_url"));
		assertEquals(120000L, RemoteConfig.getLong("ADS_INTERVAL_KEY_LONG"));
	}

	@Test
	public void popupPauseRunsTheCallbacksAfterThePauseTime() throws Exception {
		CountDownLatch ran = new CountDownLatch(1);
		// The callback counts down the latch when the handler runs it; the returned null is
		// ignored here.
		PopupPauseService.handler.register("FirstSessionMainMenuLogger", () -> {
			ran.countDown();
			return null;
		});
		// the pause time, five minutes, shortened to 50 ms
		Field pending = PopupPauseHandlerImpl.class.getDeclaredField("pending");
		pending.setAccessible(true);
		Object entry = ((Map<?, ?>) pending.get(PopupPauseService.handler)).get("FirstSessionMainMenuLogger");
		Field delay = entry.getClass().getDeclaredField("delayMillis");
		delay.setAccessible(true);
		// The entry is looked up by the same name it was registered under.
		delay.setLong(entry, 50);
		((LifecycleListener) PopupPauseService.handler).pause();
		// await returns false if the latch is not counted down within 5 s, which fails the test.
		assertTrue(ran.await(5, TimeUnit.SECONDS));
	}
}
