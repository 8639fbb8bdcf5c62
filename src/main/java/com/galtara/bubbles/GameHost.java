/*
 * Runs the game as a libGDX Game. create fills the static aliases and counts the session in
 * preferences. It then loads every queued asset at once, prepares services and levels, opens the
 * main menu and shows the app-start cross promotion. resume refreshes the levels and shows the
 * resume promotion. setScreen disposes the replaced screen on a posted runnable, and lifecycle
 * listeners are removed the same deferred way.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.galtara.bubbles.popup.CrossPromotionPopup;
import com.galtara.bubbles.popup.PopupManager;
import com.galtara.bubbles.screens.BaseScreen;
import com.galtara.bubbles.screens.MainMenuScreen;
import com.galtara.bubbles.services.CrossPromotionService;

/**
 * The application: loads the assets, opens the main menu and switches the screens.
 */
public class GameHost extends Game {

    /**
     * All these names point to this one GameHost and stay null until create runs.
     */
    public static GameHost instance, game, navigator, screenManager, appListeners;
    /**
     * Both hold Gdx.app from create.
     */
    public static Application app, listeners;

    public LevelRepository progress;
    public LevelRepository scores;
    private final LevelUpdater levelUpdater = new LevelUpdater();

    @Override
    public void create() {
        instance = game = navigator = screenManager = appListeners = this;
        app = listeners = Gdx.app;
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        // Progress and scores share one repository.
        progress = scores = new LevelRepository();
        Preferences prefs = Prefs.getPrefs();
        // The session count goes up on each start and is flushed at once, so it survives an abrupt
        // exit.
        prefs.putInteger("SESSION_COUNT", Prefs.getSessionCount() + 1);
        prefs.flush();
        PauseTimer.initialize();
        RemoteConfig.getInstance();
        Assets.queueAssets();
        // finishLoading blocks until every queued asset is in, so create moves on only once the
        // assets are ready for the first screen.
        Assets.assets.finishLoading();
        Assets.finishLoading();
        CrossPromotionService.init();
        LevelUpdater.updateLevels();
        setScreen(new MainMenuScreen());
        showPromotion("CROSSPROMOTION_APP_START_TAG_KEY_STRING");
    }

    @Override
    public void resume() {
        super.resume();
        levelUpdater.resume();
        showPromotion("CROSSPROMOTION_APP_RESUME_TAG_KEY_STRING");
    }

    /**
     * Shows the campaign of the remote-config tag over the current menu screen.
     */
    private void showPromotion(String tagKey) {
        // Only a BaseScreen has a viewport to host the popup; any other screen gets no promotion.
        if (getScreen() instanceof BaseScreen) {
            BaseScreen screen = (BaseScreen) getScreen();
            CrossPromotionPopup popup = new CrossPromotionPopup(screen,
                    com.galtara.bubbles.services.RemoteConfig.getString(tagKey));
            screen.getViewport().addActor(popup);
            PopupManager.show(popup);
        }
    }

    /**
     * Shows the new screen and disposes the old one once the current frame is done with it.
     */
    @Override
    public void setScreen(Screen screen) {
        final Screen old = getScreen();
        super.setScreen(screen);
        // Setting the same screen again must not dispose it, and the dispose is posted so it runs
        // after the current frame.
        if (old != null && old != screen) {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    old.dispose();
                }
            });
        }
    }

    public void changeScreen(Screen screen) {
        setScreen(screen);
    }

    public void addListener(LifecycleListener listener) {
        Gdx.app.addLifecycleListener(listener);
    }

    /**
     * Listeners often remove themselves from inside a lifecycle call, so the removal waits until
     * the application has finished calling them.
     */
    public void removeListener(final LifecycleListener listener) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Gdx.app.removeLifecycleListener(listener);
            }
        });
    }

    @Override
    public void dispose() {
        super.dispose();
        Assets.dispose();
    }
}
