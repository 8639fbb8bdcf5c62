/*
 * Fires one global callback; trigger installs a do-nothing listener when none is set, so calling
 * it early is harmless.
 */
package com.galtara.bubbles;

public final class Events {

    public static Listener listener;

    public static void trigger() {
        if (listener == null) listener = new NoOpListener();
        listener.onEvent();
    }

    public interface Listener {
        void onEvent();
    }

    public static final class NoOpListener implements Listener {
        @Override
        public void onEvent() {
        }
    }
}
