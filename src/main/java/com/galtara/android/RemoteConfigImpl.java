/*
 * Adapts Firebase Remote Config to the game's RemoteConfigProvider, reading and writing the
 * configns:firebase namespace. setDefaults must be called first: it turns each default into UTF-8
 * bytes and marks defaults as applied. Until then fetch returns at once, or throws in development
 * builds. fetch asks Firebase for values with a twelve-hour cache, or no cache in development, and
 * on success activates them so that getLong and getString return fetched values in place of
 * defaults. The result arrives through a listener tied to the activity, which also shows toasts in
 * development builds.
 */
package com.galtara.android;

import android.app.Activity;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.galtara.bubbles.services.DeviceInfo;
import com.galtara.bubbles.services.RemoteConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Remote configuration backed by Firebase Remote Config.
 */
public final class RemoteConfigImpl implements RemoteConfig.RemoteConfigProvider {

    protected FirebaseRemoteConfig remoteConfig = null;
    protected Activity activity = null;
    protected boolean defaultsApplied = false;
    protected boolean fetched = false;

    public RemoteConfigImpl(Activity activity) {
        this.activity = activity;
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // Developer mode is enabled for development builds
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(DeviceInfo.isDevelopment())
                .build();

        remoteConfig.setConfigSettings(configSettings);
    }

    @Override
    public void setDefaults(Map<String, Object> defaults) {
        // A null or empty map still reaches Firebase, as null, and still marks the defaults as
        // applied.
        if (defaults != null && !defaults.isEmpty()) {
            Map<String, Object> convertedDefaults = new HashMap<>();

            for (String defaultKey : defaults.keySet()) {
                Object value = defaults.get(defaultKey);
                // Every value is stored as the UTF-8 bytes of its string form: Long 42 becomes the
                // bytes of "42", and Boolean true the bytes of "true". Byte arrays pass through
                // unchanged.
                if (value instanceof String) {
                    convertedDefaults.put(defaultKey, ((String) value).getBytes(StandardCharsets.UTF_8));
                } else if (value instanceof Long) {
                    convertedDefaults.put(defaultKey,
                            value.toString().getBytes(StandardCharsets.UTF_8));
                } else if (value instanceof Integer) {
                    convertedDefaults.put(defaultKey,
                            value.toString().getBytes(StandardCharsets.UTF_8));
                } else if (value instanceof Double) {
                    convertedDefaults.put(defaultKey,
                            value.toString().getBytes(StandardCharsets.UTF_8));
                } else if (value instanceof Float) {
                    convertedDefaults.put(defaultKey,
                            value.toString().getBytes(StandardCharsets.UTF_8));
                } else if (value instanceof byte[]) {
                    convertedDefaults.put(defaultKey, value);
                } else if (value instanceof Boolean) {
                    convertedDefaults.put(defaultKey,
                            value.toString().getBytes(StandardCharsets.UTF_8));
                } else {
                    // Any other type, including a null value, stops the whole call before Firebase
                    // is updated and before defaultsApplied is set.
                    throw new IllegalArgumentException("The type of" +
                            " a default value needs to be" +
                            "one of String, Long, Double," +
                            " Boolean, or byte[].");
                }
            }

            // This namespace must match the one getLong and getString read from.
            remoteConfig.setDefaults(convertedDefaults, "configns:firebase");
        } else {
            remoteConfig.setDefaults(null, "configns:firebase");
        }

        defaultsApplied = true;
    }

    @Override
    public void fetch() {

        if (!defaultsApplied) {
            if (DeviceInfo.isDevelopment()) {
                throw new IllegalStateException("Must set defaults first");
            }
            return;
        }

        // 3600 × 12 = 43200 seconds. Firebase serves cached values younger than this without a
        // network request.
        long cacheExpiration = 3600 * 12; // 12 hour in seconds.
        // If your app is using developer mode, cacheExpiration is set to 0,
        // so each fetch will
        // retrieve values from the service.
        if (DeviceInfo.isDevelopment()) {
            cacheExpiration = 0;
        }

        remoteConfig
                .fetch(cacheExpiration)
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            fetched = true;
                            if (DeviceInfo.isDevelopment()) {
                                Toast.makeText(activity.getApplicationContext(),
                                        "Fetch Success",
                                        Toast.LENGTH_SHORT).show();
                            }
                            // Fetched values take effect only after activateFetched. Until then
                            // the getters return the previously active values or the defaults.
                            remoteConfig.activateFetched();
                        } else {
                            if (DeviceInfo.isDevelopment()) {
                                Toast.makeText(activity.getApplicationContext(),
                                        "Fetch Failed",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    @Override
    public long getLong(String key) {
        // Reads from the same namespace the defaults were written to.
        return remoteConfig.getLong(key, "configns:firebase");
    }

    @Override
    public String getString(String key) {
        return remoteConfig.getString(key, "configns:firebase");
    }

}
