/*
 * Base for menu-style screens: a scene2d stage on a y-down orthographic camera and a
 * ScreenViewport, with a ViewportActor group that holds all subclass content. The first show
 * attaches that group, lets the subclass fill it through populate, and adds one key listener;
 * later shows only take back input. Each render clears the screen, sets the batch projection to
 * window pixels times the view transform, then acts and draws the stage. Back keys reach
 * onBackPressed only when PopupManager.hideTop returns false.
 */
package com.galtara.bubbles.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.SoundPlayer;
import com.galtara.bubbles.popup.PopupManager;
import com.galtara.bubbles.services.DeviceInfo;
import com.galtara.bubbles.services.LocaleRotator;
import com.galtara.bubbles.widgets.GameListener;
import com.galtara.util.MathUtils;

import java.util.Locale;

public abstract class BaseScreen implements com.badlogic.gdx.Screen, GameListener {

    /**
     * Called once, from the first show, with the viewport group as root; everything added to root
     * is scaled and placed by the view transform when the group acts.
     */
    protected abstract void populate(com.badlogic.gdx.scenes.scene2d.Group root);
    protected abstract void onBackPressed();

    protected com.badlogic.gdx.scenes.scene2d.Stage stage;
    /**
     * Group that carries the subclass content; its transform maps the fixed Layout.width by
     * Layout.height design area onto a rect centered in the window, recomputed from the window
     * size on every call.
     */
    protected ViewportActor viewport = new ViewportActor() {
        Matrix4 transform = new Matrix4();
        Rectangle viewRect = new Rectangle();
        Rectangle screenRect = new Rectangle();

        @Override
        public final Matrix4 viewTransform() {
            float screenW = com.badlogic.gdx.Gdx.graphics.getWidth();
            float screenH = com.badlogic.gdx.Gdx.graphics.getHeight();

            viewRect.set(0, 0, Layout.width, Layout.height);
            screenRect.set(0, 0, screenW, screenH);
            MathUtils.fitRectangle(viewRect, screenRect);
            // Centers the fitted rect: a 900-wide rect on a 1000-pixel-wide window gets x = (1000
            // - 900) / 2 = 50, leaving 50 pixels on each side; y is centered the same way.
            viewRect.x = (screenW - viewRect.width) / 2;
            viewRect.y = (screenH - viewRect.height) / 2;
            // Writes into the reused transform field, so every call returns the same Matrix4
            // instance and a caller that keeps it sees it change on the next call.
            MathUtils.setLinearMapping(transform, Layout.width, Layout.height,
                    viewRect.x, viewRect.y, viewRect.x + viewRect.width, viewRect.y + viewRect.height);

            return transform;
        }

    };

    GameLoopTimer debugRenderer = new GameLoopTimer();

    /**
     * Guards the one-time work in show, so showing this screen again does not add the viewport,
     * populate or the key listener a second time.
     */
    boolean needsSetup = true;

    Matrix4 projection = new Matrix4();
    com.badlogic.gdx.scenes.scene2d.ui.Label languageLabel;

    /**
     * Closes every open popup before the new stage is built; setToOrtho(true) makes the camera
     * y-down.
     */
    public BaseScreen() {
        PopupManager.hideAll();
        com.badlogic.gdx.graphics.OrthographicCamera cam = new com.badlogic.gdx.graphics.OrthographicCamera();
        cam.setToOrtho(true);
        com.badlogic.gdx.utils.viewport.ScreenViewport vp = new com.badlogic.gdx.utils.viewport.ScreenViewport(cam);
        this.stage = new com.badlogic.gdx.scenes.scene2d.Stage(vp);
    }

    @Override
    public final void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void onMessage(String message) {
        // no-op
    }

    @Override
    public final void show() {
        // Input goes to the stage on every show, because hide clears the processor.
        com.badlogic.gdx.Gdx.input.setInputProcessor(stage);
        if (needsSetup) {
            needsSetup = false;
            // The viewport must be on the stage before populate runs, so subclass actors join a
            // group that is already attached.
            stage.addActor(viewport);
            populate(viewport);
            stage.addListener(new com.badlogic.gdx.scenes.scene2d.InputListener() {
                @Override
                public final boolean keyUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, int keycode) {
                    // back key or backspace
                    if (keycode == Input.Keys.BACK || keycode == Input.Keys.BACKSPACE) {
                        // A true result ends the handling here, with no sound.
                        if (!PopupManager.hideTop()) {
                            SoundPlayer.playButtonBack();
                            onBackPressed();
                        }
                    }
                    if (com.badlogic.gdx.Gdx.app.getType() == Application.ApplicationType.Desktop && DeviceInfo.isDevelopment()) {
                        // right arrow: next locale
                        if (keycode == Input.Keys.RIGHT) {
                            Locale locale = LocaleRotator.next();
                            // Reloads the localized strings for the new locale from
                            // localized/keys, then the fonts, and opens a fresh RateUsScreen that
                            // returns to a new MainMenuScreen.
                            Assets.bundle = com.badlogic.gdx.utils.I18NBundle.createBundle(com.badlogic.gdx.Gdx.files.internal("localized/keys"), locale);
                            Assets.loadFonts();
                            RateUsScreen screen = new RateUsScreen(new MainMenuScreen());
                            GameHost.instance.setScreen(screen);
                            com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(
                                    Assets.headerFont, GameConstants.headerFontColor);
                            languageLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(
                                    locale.getCountry()+" "+locale.getDisplayLanguage(), style);
                            languageLabel.pack();
                            languageLabel.setPosition(Layout.width / 2 - languageLabel.getWidth() / 2, 700);
                            // The label goes on the new screen's viewport, not this one; it shows
                            // the country code and display language, centered across Layout.width
                            // at y = 700.
                            screen.viewport.addActor(languageLabel);
                        }
                        // left arrow: previous locale
                        if (keycode == Input.Keys.LEFT) {
                            Locale locale = LocaleRotator.previous();
                            Assets.bundle = com.badlogic.gdx.utils.I18NBundle.createBundle(com.badlogic.gdx.Gdx.files.internal("localized/keys"), locale);
                            Assets.loadFonts();
                            RateUsScreen screen = new RateUsScreen(new MainMenuScreen());
                            GameHost.instance.setScreen(screen);
                            com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(
                                    Assets.headerFont, GameConstants.headerFontColor);
                            languageLabel = new com.badlogic.gdx.scenes.scene2d.ui.Label(
                                    locale.getCountry()+" "+locale.getDisplayLanguage(), style);
                            languageLabel.pack();
                            languageLabel.setPosition(Layout.width / 2 - languageLabel.getWidth() / 2, 700);
                            screen.viewport.addActor(languageLabel);
                        }
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void render(float delta) {
        com.badlogic.gdx.Gdx.gl.glClearColor(GameConstants.clearRed, GameConstants.clearGreen, GameConstants.clearBlue, 1.0F);
        // clear the colour buffer
        com.badlogic.gdx.Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // The projection covers window pixels and the view transform is multiplied in, so the
        // batch draws through that mapping.
        projection.setToOrtho2D(0, 0, com.badlogic.gdx.Gdx.graphics.getWidth(), com.badlogic.gdx.Gdx.graphics.getHeight());
        projection.mul(viewport.viewTransform());
        stage.getBatch().setProjectionMatrix(projection);

        if (GameConstants.debugOverlayEnabled) {
            debugRenderer.render(stage.getBatch());
        }

        stage.act(delta);
        stage.draw();
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void hide() {
        com.badlogic.gdx.Gdx.input.setInputProcessor(null);
    }

    @Override
    public final void dispose() {
        System.out.println("Screen dispose");
        stage.dispose();
    }

    public final com.badlogic.gdx.scenes.scene2d.Group getViewport() {
        return viewport;
    }
}
