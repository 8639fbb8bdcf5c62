package com.galtara.bubbles.services;

import com.badlogic.gdx.Gdx;

import java.util.concurrent.Callable;

/**
 * Some Popups should disappear after a given amount of time.
 * This type of popup can register itself on the Popup Pause Service.
 */
public final class PopupPauseService {
    /**
     * Only logs the key; the callback is never called.
     */
    public static final class MockPopupPauseService implements PopupPauseHandler {
        @Override
        public void register(String key, Callable<Void> doOnPause) {
            Gdx.app.log("PAUSE_HANDLER", "mockup service register on popupPause: " + key);
        }
    }

    public static interface PopupPauseHandler {
        void register(String key, Callable<Void> doOnPause);
    }

    /**
     * Null until platform code assigns a handler; callers must check before use.
     */
    public static PopupPauseHandler handler = null;
}
