/*
 * Registers default remote-config values and starts a fetch once, through a lazily created
 * singleton, then fetches again on each app resume.
 */
package com.galtara.bubbles;

import com.galtara.bubbles.screens.AppListenerAdapter;

import java.util.HashMap;
import java.util.Map;

public final class RemoteConfig extends AppListenerAdapter {

    private static RemoteConfig instance;

    /**
     * Interval defaults are in milliseconds, so 120000 is two minutes. Registering as a lifecycle
     * listener is what makes resume fire.
     */
    private RemoteConfig() {
        Map<String, Object> defaultMap = new HashMap<String, Object>();
        defaultMap.put("ADS_INTERVAL_KEY_LONG", new Long(120000));
        defaultMap.put("ADS_VIDEO_INTERVAL_KEY_LONG", 10 * 60 * 1000L); // 10 minutes
        defaultMap.put("CROSSPROMOTION_GAME_START_TAG_KEY_STRING", "default");
        defaultMap.put("CROSSPROMOTION_APP_START_TAG_KEY_STRING", "none");
        defaultMap.put("CROSSPROMOTION_APP_EXIT_TAG_KEY_STRING", "default");
        defaultMap.put("CROSSPROMOTION_GAME_START_INTERVAL_KEY_LONG", 1000000);
        defaultMap.put("CROSSPROMOTION_APP_RESUME_TAG_KEY_STRING", "none");
        com.galtara.bubbles.services.RemoteConfig.setDefaults(defaultMap);
        com.galtara.bubbles.services.RemoteConfig.fetch();
        GameHost.app.addLifecycleListener(this);
    }

    /**
     * Returns nothing; it only makes sure the singleton exists, creating it on the first call.
     */
    public static void getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
    }

    @Override
    public void resume() {
        getInstance();
        com.galtara.bubbles.services.RemoteConfig.fetch();
    }

    /**
     * Clearing the singleton lets the next getInstance build and register a fresh one.
     */
    @Override
    public void dispose() {
        instance = null;
    }
}
