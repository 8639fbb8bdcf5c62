package com.galtara.bubbles.services;

import com.badlogic.gdx.Gdx;

/**
 * Music Looper
 */
public final class Music {
    /**
     * Interface that must be implemented to begin the looping
     */
    public static interface LoopingMusic {
        void startLoop();
    }

    /**
     * Mock service
     */
    public static final class MusicLooper implements LoopingMusic {
        @Override
        public void startLoop() {
            Gdx.app.log("SOUND_LOOPER", "Starting music loop");
        }
    }

    /**
     * Null until platform code assigns a looper.
     */
    public static LoopingMusic loop = null;
}
