package com.galtara.bubbles.screens;

import com.badlogic.gdx.Application;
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

/**
 * Base for menu-style screens: content is built lazily on first show, and the back key closes the
 * top popup before calling onBackPressed.
 */
public abstract class BaseScreen implements com.badlogic.gdx.l, GameListener {

    protected abstract void populate(com.badlogic.gdx.scenes.scene2d.e root);
    protected abstract void onBackPressed();

    protected com.badlogic.gdx.scenes.scene2d.g stage;
    /**
     * Same letterbox mapping as the popper screen, but always uses the shared layout size.
     */
    protected ViewportActor viewport = new ViewportActor() {
        Matrix4 transform = new Matrix4();
        Rectangle viewRect = new Rectangle();
        Rectangle screenRect = new Rectangle();

        @Override
        public final Matrix4 computeTransform() {
            float screenW = com.badlogic.gdx.e.b.a();
            float screenH = com.badlogic.gdx.e.b.b();

            viewRect.a(0, 0, Layout.width, Layout.height);
            screenRect.a(0, 0, screenW, screenH);
            MathUtils.fitRectangle(viewRect, screenRect);
            viewRect.c = (screenW - viewRect.e) / 2;
            viewRect.d = (screenH - viewRect.f) / 2;
            MathUtils.setLinearMapping(transform, Layout.width, Layout.height,
                    viewRect.c, viewRect.d, viewRect.c + viewRect.e, viewRect.d + viewRect.f);

            return transform;
        }

    };

    GameLoopTimer debugRenderer = new GameLoopTimer();

    boolean needsSetup = true;

    Matrix4 projection = new Matrix4();
    com.badlogic.gdx.scenes.scene2d.ui.d languageLabel;

    public BaseScreen() {
        // Any popup left over from the previous screen is hidden as this one is built.
        PopupManager.hideAll();
        com.badlogic.gdx.graphics.i cam = new com.badlogic.gdx.graphics.i();
        cam.b();
        com.badlogic.gdx.utils.b.c vp = new com.badlogic.gdx.utils.b.c(cam);
        this.stage = new com.badlogic.gdx.scenes.scene2d.g(vp);
    }

    @Override
    public final void a(int width, int height) {
        stage.b.a(width, height);
    }

    @Override
    public void onMessage(String message) {
        // no-op
    }

    @Override
    public final void a() {
        com.badlogic.gdx.e.d.a(stage);
        // Content and the key listener are added once; showing the screen again only reassigns
        // input.
        if (needsSetup) {
            needsSetup = false;
            stage.a(viewport);
            populate(viewport);
            stage.a(new com.badlogic.gdx.scenes.scene2d.f() {
                @Override
                public final boolean c(int keycode) {
                    // back key or backspace
                    if (keycode == 4 || keycode == 67) {
                        // Back closes the top popup if one is open; only when none is does the
                        // screen itself handle back.
                        if (!PopupManager.hideTop()) {
                            SoundPlayer.playButtonBack();
                            onBackPressed();
                        }
                    }
                    // Development desktop shortcut: arrow keys switch locale, reload strings and
                    // fonts, and open a fresh rate screen to preview it.
                    if (com.badlogic.gdx.e.a.c() == Application.ApplicationType.Desktop && DeviceInfo.isDevelopment()) {
                        // right arrow: next locale
                        if (keycode == 22) {
                            Locale locale = LocaleRotator.next();
                            Assets.bundle = com.badlogic.gdx.utils.h.a(com.badlogic.gdx.e.e.b("localized/keys"), locale);
                            Assets.loadFonts();
                            com.badlogic.gdx.l screen = new RateUsScreen(new MainMenuScreen());
                            GameHost.instance.a(screen);
                            com.badlogic.gdx.scenes.scene2d.ui.d.a skin = new com.badlogic.gdx.scenes.scene2d.ui.d.a(
                                    Assets.headerFont, GameConstants.shadowColor);
                            languageLabel = new com.badlogic.gdx.scenes.scene2d.ui.d(
                                    locale.getCountry()+" "+locale.getDisplayLanguage(), skin);
                            languageLabel.l();
                            // Places the locale name centred horizontally, 700 units up.
                            languageLabel.a(Layout.width / 2 - languageLabel.f() / 2, 700);
                            ((RateUsScreen) screen).viewport.b(languageLabel);
                        }
                        // left arrow: previous locale
                        if (keycode == 21) {
                            Locale locale = LocaleRotator.previous();
                            Assets.bundle = com.badlogic.gdx.utils.h.a(com.badlogic.gdx.e.e.b("localized/keys"), locale);
                            Assets.loadFonts();
                            com.badlogic.gdx.l screen = new RateUsScreen(new MainMenuScreen());
                            GameHost.instance.a(screen);
                            com.badlogic.gdx.scenes.scene2d.ui.d.a skin = new com.badlogic.gdx.scenes.scene2d.ui.d.a(
                                    Assets.headerFont, GameConstants.shadowColor);
                            languageLabel = new com.badlogic.gdx.scenes.scene2d.ui.d(
                                    locale.getCountry()+" "+locale.getDisplayLanguage(), skin);
                            languageLabel.l();
                            languageLabel.a(Layout.width / 2 - languageLabel.f() / 2, 700);
                            ((RateUsScreen) screen).viewport.b(languageLabel);
                        }
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void a(float delta) {
        com.badlogic.gdx.e.g.glClearColor(GameConstants.clearRed, GameConstants.clearGreen, GameConstants.clearBlue, 1.0F);
        // clear the colour buffer
        com.badlogic.gdx.e.g.glClear(16384);
        // Projection is rebuilt each frame from the window size and viewport transform.
        projection.a(com.badlogic.gdx.e.b.a(), com.badlogic.gdx.e.b.b());
        projection.b(viewport.computeTransform());
        stage.c.a(projection);

        if (GameConstants.introSkipped) {
            debugRenderer.render(stage.c);
        }

        stage.a(delta);
        stage.a();
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void resume() {
    }

    @Override
    public final void b() {
        com.badlogic.gdx.e.d.a(null);
    }

    @Override
    public final void c() {
        System.out.println("Screen dispose");
        stage.c();
    }

    public final com.badlogic.gdx.scenes.scene2d.e getViewport() {
        return viewport;
    }
}
