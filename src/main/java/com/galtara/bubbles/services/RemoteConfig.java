/*
 * Static entry point through which the game reads remote config values. Each lookup checks a local
 * override map first, then the installed provider. If no provider is set, NoOpRemoteConfig is used
 * and serves only the given defaults. setDefaults and fetch pass straight through to the provider.
 */
package com.galtara.bubbles.services;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages the Retrieval of remote config
 * values
 */
public final class RemoteConfig {

    public static interface RemoteConfigProvider {
        long getLong(String key);
        void fetch();
        void setDefaults(Map<String, Object> defaults);
        String getString(String key);
    }

    public static final class NoOpRemoteConfig implements RemoteConfigProvider {
        private final Map<String, Object> defaults = new HashMap<String, Object>();

        @Override
        public long getLong(String key) {
            // Only numeric defaults give a value: a default of 5 or 5.9 yields 5, while the String
            // "5" yields 0.
            Object value = defaults.get(key);
            return value instanceof Number ? ((Number) value).longValue() : 0;
        }

        @Override
        public void fetch() {}

        @Override
        public void setDefaults(Map<String, Object> defaults) {
            // Later calls merge into earlier defaults, replacing the values of repeated keys.
            this.defaults.putAll(defaults);
        }

        @Override
        public String getString(String key) {
            // Without a remote source the defaults are served; a key without one gives an empty
            // string, and getLong likewise returns 0.
            Object value = defaults.get(key);
            if (value != null) return value.toString();
            return "";
        }
    }

    private static RemoteConfigProvider provider = null;
    /**
     * Created lazily, so a provider set before first use means the no-op one is never created.
     */
    private static RemoteConfigProvider getProvider() {
        if (provider == null) {
            provider = new NoOpRemoteConfig();
        }
        return provider;
    }

    private static HashMap<String, String> overrides = new HashMap<>();
    /**
     * Returns the live map, so entries put into it take effect on the next lookup.
     */
    public static HashMap<String, String> getOverrides() {
        return overrides;
    }

    /**
     * Defaults already given to the old provider are not carried over, so setDefaults has to be
     * called again for the new one.
     */
    public static void setProvider(RemoteConfigProvider remoteConfigProvider) {
        provider = remoteConfigProvider;
    }

    public static void setDefaults(Map<String, Object> defaults) {
        getProvider().setDefaults(defaults);
    }

    public static String getString(String key) {

        return (overrides.containsKey(key)) ? overrides.get(key) : getProvider().getString(key);
    }

    public static void fetch() {

        getProvider().fetch();
    }

    public static long getLong(String key) {

        // Overrides are parsed with Long.valueOf, so a non-numeric override throws
        // NumberFormatException.
        return (overrides.containsKey(key)) ? Long.valueOf(overrides.get(key)) :
                getProvider().getLong(key);
    }

    public static boolean getBoolean(String key) {
        if (overrides.containsKey(key)) {
            // Boolean.valueOf yields true only for "true", ignoring case; any other string gives
            // false.
            return Boolean.valueOf(overrides.get(key));
        }
        // Without an override the value is always false
        getProvider();
        return false;
    }
}
