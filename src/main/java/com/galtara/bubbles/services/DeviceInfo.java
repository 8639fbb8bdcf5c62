package com.galtara.bubbles.services;

import java.util.UUID;

/**
 * Provides information about the specific device the app is running on.
 */
public final class DeviceInfo {

    /**
     * A non-null source assigned here wins; otherwise the first getSource() call installs a
     * fallback.
     */
    public static DeviceInfoSource source = null;
    public static DeviceInfoSource getSource() {
        if (source == null) {
            source = new DeviceInfoSource() {
                // Random per fallback instance, so the id is stable only for the process lifetime
                // and changes on every launch.
                private final String deviceId = "DEV_" + UUID.randomUUID();
                @Override
                public String getDeviceId() {
                    return deviceId;
                }

                @Override
                public String getModel() {
                    return "unknown";
                }

                @Override
                public int getApiLevel() {
                    // -1 marks an unknown API level in the fallback source.
                    return -1;
                }

                @Override
                public boolean isDevelopment() {
                    // The fallback reports a development build, which makes callers throw on
                    // errors and skip caching.
                    return true;
                }

                @Override
                public int getVersionCode() {
                    // -1 marks an unknown version code in the fallback source.
                    return -1;
                }
            };
        }
        return source;
    }

    /**
     * @return the name of the device's model
     */
    public static String getModel() {
        return getSource().getModel();
    }



    /**
     * Returns true if this is a development version of the app.
     */
    public static boolean isDevelopment() {
        return getSource().isDevelopment();
    }

    public static interface DeviceInfoSource {
        /**
         * Unique to the device.
         */
        String getDeviceId();

        /**
         * @return the name of the device's model
         */
        String getModel();

        /**
         * Gets the API level for the build version
         */
        int getApiLevel();

        boolean isDevelopment();
        int getVersionCode();
    }
}
