/*
 * Routes log messages and errors to a pluggable static Logger. When none has been assigned, the
 * first call creates one that writes to the libGDX application log under the Breadcrumb tag.
 */
package com.galtara.bubbles.services;

import com.badlogic.gdx.Gdx;

/**
 * Used to log activities.
 */
public final class Breadcrumb {
    /**
     * Public so the platform can install its own logger. Setting it back to null brings the
     * default back on the next call.
     */
    public static Logger logger = null;

    private static Logger getLogger() {
        if (logger == null) {
            logger = new Logger() {
                @Override
                public void log(String message) {
                    Gdx.app.log("Breadcrumb", message);
                }

                @Override
                public void logError(Throwable throwable) {
                    // Logs only the throwable's message, without its stack trace.
                    Gdx.app.log("Breadcrumb", throwable.getMessage());
                }
            };
        }
        return logger;
    }

    public static void log(String message) {
        getLogger().log(message);
    }

    public static void logError(Throwable throwable) {
        getLogger().logError(throwable);
    }

    public static interface Logger {
        void log(String message);
        void logError(Throwable throwable);
    }
}
