package com.galtara.bubbles.screens;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.ae;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.BackgroundTextures;
import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.GameNames;
import com.galtara.bubbles.GameState;
import com.galtara.bubbles.SoundPlayer;
import com.galtara.bubbles.flow.AdEventListener;
import com.galtara.bubbles.flow.LevelProgressListener;
import com.galtara.bubbles.flow.ScreenTracker;
import com.galtara.bubbles.overlay.GameOverlay;
import com.galtara.bubbles.popper.PopperEffects;
import com.galtara.bubbles.popper.PopperGame;
import com.galtara.bubbles.popper.PopperHud;
import com.galtara.bubbles.popper.PopperLevel;
import com.galtara.bubbles.services.DeviceInfo;
import com.galtara.util.MathUtils;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.EventFactory;

/**
 * Game screen for the popper mode; builds its own stage and wires every listener to one event bus
 * before starting it.
 */
public final class PopperScreen implements com.badlogic.gdx.l {

    PopperGame game;

    com.badlogic.gdx.scenes.scene2d.g stage;
    /**
     * Letterboxes the fixed layout size into the window: scales it to fit, then centres it, so a
     * 480x800 layout on a 1080x1920 window lands in a centred rectangle.
     */
    private ViewportActor viewport = new ViewportActor() {
        Matrix4 transform = new Matrix4();
        Rectangle viewRect = new Rectangle();
        Rectangle screenRect = new Rectangle();

        @Override
        public final Matrix4 computeTransform() {
            float screenW = com.badlogic.gdx.e.b.a();
            float screenH = com.badlogic.gdx.e.b.b();

            viewRect.a(0, 0, width, height);
            screenRect.a(0, 0, screenW, screenH);
            MathUtils.fitRectangle(viewRect, screenRect);
            // Centre the fitted rectangle; the leftover space is split evenly on both sides.
            viewRect.c = (screenW - viewRect.e) / 2;
            viewRect.d = (screenH - viewRect.f) / 2;
            // Maps layout coordinates (0..width, 0..height) onto the centred screen rectangle.
            MathUtils.setLinearMapping(transform, width, height,
                    viewRect.c, viewRect.d, viewRect.c + viewRect.e, viewRect.d + viewRect.f);

            return transform;
        }
    };

    GameLoopTimer debugRenderer = new GameLoopTimer();

    Matrix4 projection = new Matrix4();

    float width;
    float height;
    EventBus<EventFactory> eventBus;
    int keyPressCount = 0;

    public PopperScreen(int levelIndex) {
        // The bus must exist before the game and every listener, since all of them are handed or
        // registered on it.
        eventBus = new EventBus<>(PopperGame.class);
        game = new PopperGame(eventBus, levelIndex);
        com.badlogic.gdx.graphics.i cam = new com.badlogic.gdx.graphics.i();
        cam.b();
        com.badlogic.gdx.utils.b.c vp = new com.badlogic.gdx.utils.b.c(cam);
        stage = new com.badlogic.gdx.scenes.scene2d.g(vp);
        BackgroundTextures.addToGroup(this.stage, BackgroundTextures.Texture.INGAME);

        // draw playfield
        this.viewport.b(game);
        // Playfield is added first so the overlay, HUD and effects added after it draw on top.
        this.stage.a(viewport);

        GameOverlay overlay = new GameOverlay(game);
        eventBus.addListener(overlay);
        viewport.b(overlay);

        // draw HUD
        PopperHud hud = new PopperHud();
        eventBus.addListener(hud);
        viewport.b(hud);

        PopperEffects effects = new PopperEffects();
        eventBus.addListener(effects);
        viewport.b(effects);
        PopperLevel popperLevel = new PopperLevel(GameNames.POPPER.key);
        eventBus.addListener(popperLevel);

        // Progress, screen tracking and ad listeners only observe events and add no actors.
        eventBus.addListener((new LevelProgressListener(GameHost.instance.progress, GameNames.POPPER.key)));
        eventBus.addListener(new ScreenTracker(GameState.Screen.POPPER, levelIndex));
        eventBus.addListener(new AdEventListener.Builder(eventBus).forMode(GameNames.POPPER).build());


        // Width and height are read by the viewport transform, so they must be set before the
        // first render.
        this.width = Layout.width;
        this.height = Layout.height;

        stage.a(new com.badlogic.gdx.scenes.scene2d.f() {
            @Override
            public final boolean c(int keycode) {
                // back key or backspace
                if (keycode == 4 || keycode == 67) {
                    game.handleBack();
                }
                // The back sound plays on every key press, not only the back keys.
                SoundPlayer.playButtonBack();

                return false;
            }
        });

        // Development-only counter that shows how many frames were rendered per timer tick, then
        // resets.
        if (DeviceInfo.isDevelopment()) {
            final com.badlogic.gdx.scenes.scene2d.ui.d keyCounter = new com.badlogic.gdx.scenes.scene2d.ui.d("",
                    new com.badlogic.gdx.scenes.scene2d.ui.d.a(Assets.headerFont,
                            new com.badlogic.gdx.graphics.b(0, 0, 0, 1)));
            ae.b(new ae.a() {
                @Override
                public final void run() {
                    keyCounter.a("" + keyPressCount);
                    keyPressCount = 0;
                }
            });
            keyCounter.a(100, 700);
            viewport.b(keyCounter);
        }
        // Started last so no event is dispatched before all listeners are registered.
        eventBus.start();
    }

    @Override
    public final void a() {
        com.badlogic.gdx.e.d.a(stage);
    }

    @Override
    public final void a(float delta) {
        // Clamp long frames to 0.1 s so a stall does not make the game jump ahead.
        if (delta > 0.1) {
            delta = 0.1f;
        }

        // clear the colour buffer and enable alpha blending
        com.badlogic.gdx.e.g.glClearColor(0.83137256F, 0.8235294F, 0.9882353F, 1.0F);
        com.badlogic.gdx.e.g.glClear(16384);
        com.badlogic.gdx.e.g.glEnable(3042);
        com.badlogic.gdx.e.g.glBlendFunc(770, 771);

        // Rebuilt every frame from the current window size, so resizes take effect without extra
        // handling.
        projection.a(com.badlogic.gdx.e.b.a(), com.badlogic.gdx.e.b.b());
        projection.b(viewport.computeTransform());
        stage.c.a(projection);

        debugRenderer.render(stage.c);

        stage.a(delta);
        stage.a();

        // Counts frames for the development counter; reset by its timer task.
        keyPressCount++;
    }

    @Override
    public final void a(int width, int height) {
        stage.b.a(width, height);
    }

    @Override
    public final void b() {
        com.badlogic.gdx.e.d.a(null);
    }

    @Override
    public final void c() {
        stage.c();
    }

}
