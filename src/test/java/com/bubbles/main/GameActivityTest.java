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
import com.galtara.bubbles.services.Ads;
import com.galtara.bubbles.services.Ads2;
import com.galtara.bubbles.services.Analytics;
import com.galtara.bubbles.services.DeviceInfo;
import com.galtara.bubbles.services.PopupPauseService;
import com.galtara.bubbles.services.PurchaseService;
import com.galtara.bubbles.services.RemoteConfig;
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
			config.nativeLoader = () -> {};
			return super.initializeForView(listener, config);
		}
	}

	private GameActivity activity;
	private ViewGroup layout;

	private static <T> T last(List<T> list) {
		return list.get(list.size() - 1);
	}

	@Before
	public void start() {
		activity = Robolectric.buildActivity(DeviceGameActivity.class).setup().get();
		layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void keepTheDesktopFallback() {
		DeviceInfo.source = null;
	}

	@Test
	public void startInstallsTheServicesAndAddsTheGameView() {
		assertTrue(Ads.provider instanceof AndroidAds);
		assertTrue(Analytics.instance instanceof FirebaseAnalyticsTracker);
		assertTrue(PopupPauseService.handler instanceof PopupPauseHandlerImpl);
		assertTrue(Ads2.context instanceof ActivityAdsContext);
		assertTrue(PurchaseService.instance instanceof UnpaidBilling);
		assertEquals(Build.MODEL, DeviceInfo.getModel());
		assertFalse(DeviceInfo.isDevelopment());
		assertTrue(activity.getLifecycleListeners().contains((LifecycleListener) Ads.provider, true));
		assertTrue(activity.getLifecycleListeners().contains((LifecycleListener) PopupPauseService.handler, true));
		assertEquals(((AndroidGraphics) activity.getGraphics()).getView(), layout.getChildAt(0));
	}

	@Test
	public void gameEndShowsTheLoadedInterstitial() {
		StringBuilder heard = new StringBuilder();
		Ads.showAd(new Ads.AdsListener() {
			public void onShown(String type) {
				heard.append("shown ").append(type);
			}

			public void onClosed(String type) {
				heard.append(", closed ").append(type);
			}
		}, GameConstants.interstitialNetworks);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("shown admob, closed admob", heard.toString());
	}

	@Test
	public void adsEnabledAddsAndRemovesTheBanner() {
		Ads.setAdsEnabled(true);
		assertTrue(layout.getChildAt(1) instanceof AdView);
		Ads.setAdsEnabled(false);
		assertEquals(1, layout.getChildCount());
	}

	@Test
	public void analyticsReachTheTrackers() {
		Analytics.logEvent("Game Over", "win", "level 3", 1L);
		Analytics.setUserProperty(Analytics.UserProperty.PUZZLE_LEVEL, "3");
		Map<String, String> hit = last(GoogleAnalytics.getInstance(activity).hits);
		assertEquals("Game Over win level 3 1", hit.get("&ec") + " " + hit.get("&ea") + " " + hit.get("&el") + " " + hit.get("&ev"));
		Pair<String, Bundle> event = last(FirebaseAnalytics.getInstance(activity).events);
		assertEquals("Game_Over win", event.first + " " + event.second.getString("action"));
		assertEquals("3", FirebaseAnalytics.getInstance(activity).userProperties.get("level_puzzle"));
	}

	@Test
	public void remoteConfigServesDefaultsThenFetchedValues() {
		Map<String, Object> defaults = new HashMap<>();
		defaults.put("ADS_INTERVAL_KEY_LONG", 120000L);
		defaults.put("wad_url", "");
		RemoteConfig.setDefaults(defaults);
		assertEquals(120000L, RemoteConfig.getLong("ADS_INTERVAL_KEY_LONG"));
		FirebaseRemoteConfig.getInstance().server.put("wad_url", "http://levels.example/new.wad");
		RemoteConfig.fetch();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://levels.example/new.wad", RemoteConfig.getString("wad_url"));
		assertEquals(120000L, RemoteConfig.getLong("ADS_INTERVAL_KEY_LONG"));
	}

	@Test
	public void popupPauseRunsTheCallbacksAfterThePauseTime() throws Exception {
		CountDownLatch ran = new CountDownLatch(1);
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
		delay.setLong(entry, 50);
		((LifecycleListener) PopupPauseService.handler).pause();
		assertTrue(ran.await(5, TimeUnit.SECONDS));
	}
}
