/*
 * Starts the game on Android. onCreate first sets the static service slots the game reads (device
 * info, analytics, remote config, popup pause, ad context, refresh intervals and purchases). It
 * then builds one layout that holds both the ads and the game view, and shows that layout. The
 * popup pause handler and the ad provider are also registered as lifecycle listeners, so they
 * follow the activity's pause, resume and dispose.
 */
package com.bubbles.main;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.utils.Array;
import com.galtara.ads.admob.AdmobAds;
import com.galtara.android.ActivityAdsContext;
import com.galtara.android.ActivityIntervalListener;
import com.galtara.android.AndroidAds;
import com.galtara.android.FirebaseAnalyticsTracker;
import com.galtara.android.PopupPauseHandlerImpl;
import com.galtara.android.RemoteConfigImpl;
import com.galtara.billing.UnpaidBilling;
import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.services.Ads;
import com.galtara.bubbles.services.Analytics;
import com.galtara.bubbles.services.DeviceInfo;
import com.galtara.bubbles.services.PopupPauseService;
import com.galtara.bubbles.services.PurchaseService;
import com.galtara.bubbles.services.RefreshIntervals;
import com.galtara.bubbles.services.RemoteConfig;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The Android start: installs the platform services, then runs the game in a layout that also holds the banner.
 */
public class GameActivity extends AndroidApplication {
    // Google's public test ad units.
    private static final String BANNER_ID = "ca-app-pub-3940256099942544/6300978111";
    private static final String INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each method asks the platform through this activity when it is called; nothing is
        // cached.
        DeviceInfo.source = new DeviceInfo.DeviceInfoSource() {
            @Override
            public String getDeviceId() {
                return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            @Override
            public String getModel() {
                return Build.MODEL;
            }

            @Override
            public int getApiLevel() {
                return Build.VERSION.SDK_INT;
            }

            @Override
            public boolean isDevelopment() {
                // Debuggable builds count as development; FLAG_DEBUGGABLE is one bit of flags, so
                // it is masked out.
                return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            }

            @Override
            public int getVersionCode() {
                try {
                    return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    // The running app's own package should always be found, and the interface
                    // method declares no checked exception, so the error is rewrapped unchecked.
                    throw new IllegalStateException(e);
                }
            }
        };
        // Firebase is initialised before FirebaseAnalytics.getInstance is called below.
        FirebaseApp.initializeApp(this);

        FirebaseAnalyticsTracker.Builder analytics = new FirebaseAnalyticsTracker.Builder();
        analytics.tracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
        analytics.firebase = FirebaseAnalytics.getInstance(this);
        Analytics.instance = analytics.build();
        RemoteConfig.setProvider(new RemoteConfigImpl(this));
        // The same object is the game's popup pause handler and a lifecycle listener, so it hears
        // the activity's pause and resume.
        PopupPauseHandlerImpl popupPause = new PopupPauseHandlerImpl();
        PopupPauseService.handler = popupPause;
        addLifecycleListener(popupPause);
        Ads.context = new ActivityAdsContext(this);
        RefreshIntervals.setListener(new ActivityIntervalListener(this));
        PurchaseService.instance = new UnpaidBilling();

        // The game view and the AdMob banner share this layout, so it is passed to both the ads
        // builder and the AdMob provider.
        RelativeLayout layout = new RelativeLayout(this);
        // One AdMob provider serves both the banner and the interstitial types.
        AndroidAds ads = new AndroidAds.Builder(this, layout)
                .withProvider(Array.with(Ads.AdsType.BANNER, Ads.AdsType.INTERSTITIAL),
                        new AdmobAds(this, layout).initBanner(BANNER_ID).initInterstitial(INTERSTITIAL_ID))
                .ads;
        Ads.provider = ads;
        addLifecycleListener(ads);

        // initializeForView creates the libGDX view that runs GameHost; it is added last to the
        // shared layout.
        layout.addView(initializeForView(new GameHost(), new AndroidApplicationConfiguration()));
        setContentView(layout);
    }
}
