package com.galtara.bubbles.screens;

/**
 * Routes libGDX pause to onDismiss and dispose to onReset; resume is ignored.
 */
public abstract class AppListenerAdapter implements com.badlogic.gdx.LifecycleListener {
    @Override
    public void pause() {
        onDismiss();
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        onReset();
    }

    /**
     * The app went to the background, e.g. the player left for the store.
     */
    public void onDismiss() {
    }

    /**
     * The app is closing.
     */
    public void onReset() {
    }
}
