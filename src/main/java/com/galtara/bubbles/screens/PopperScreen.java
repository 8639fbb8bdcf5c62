/*
 * Hosts one popper level: the constructor builds a PopperGame on its own event bus, stacks the
 * game, overlay, HUD and effects inside a ViewportActor on a y-down stage, and registers those
 * plus analytics, progress, screen-tracking and ad listeners before starting the bus. The viewport
 * transform centers the Layout-sized play area in the window; render clears, sets the batch
 * projection through that transform, then acts and draws. Back and backspace go to the game's
 * handleBack. In development builds a label shows how many frames were rendered in the last
 * second.
 */
package com.galtara.bubbles.screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Timer;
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
import com.galtara.bubbles.popper.PopperLevelAnalytics;
import com.galtara.bubbles.services.DeviceInfo;
import com.galtara.util.MathUtils;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.EventFactory;

public final class PopperScreen implements com.badlogic.gdx.Screen {

    PopperGame game;

    com.badlogic.gdx.scenes.scene2d.Stage stage;
    /**
     * Same centering transform as the menu screens, but sized from this screen's width and height
     * fields; those are copied from Layout later in the constructor, before act or render first
     * calls viewTransform.
     */
    private ViewportActor viewport = new ViewportActor() {
        Matrix4 transform = new Matrix4();
        Rectangle viewRect = new Rectangle();
        Rectangle screenRect = new Rectangle();

        @Override
        public final Matrix4 viewTransform() {
            float screenW = com.badlogic.gdx.Gdx.graphics.getWidth();
            float screenH = com.badlogic.gdx.Gdx.graphics.getHeight();

            viewRect.set(0, 0, width, height);
            screenRect.set(0, 0, screenW, screenH);
            MathUtils.fitRectangle(viewRect, screenRect);
            viewRect.x = (screenW - viewRect.width) / 2;
            viewRect.y = (screenH - viewRect.height) / 2;
            MathUtils.setLinearMapping(transform, width, height,
                    viewRect.x, viewRect.y, viewRect.x + viewRect.width, viewRect.y + viewRect.height);

            return transform;
        }
    };

    GameLoopTimer debugRenderer = new GameLoopTimer();

    Matrix4 projection = new Matrix4();

    /**
     * Layout size copied in the constructor; zero until then.
     */
    float width;
    float height;
    EventBus<EventFactory> eventBus;
    /**
     * Frames rendered since the counter task last ran; render increments it and the task resets
     * it.
     */
    int frameCount = 0;
    Timer.Task counterTask;

    public PopperScreen(int levelIndex) {
        // The bus is shared by the game and every listener below, all of which are added before
        // start is called at the end of the constructor.
        eventBus = new EventBus<>(PopperGame.class);
        game = new PopperGame(eventBus, levelIndex);
        com.badlogic.gdx.graphics.OrthographicCamera cam = new com.badlogic.gdx.graphics.OrthographicCamera();
        cam.setToOrtho(true);
        com.badlogic.gdx.utils.viewport.ScreenViewport vp = new com.badlogic.gdx.utils.viewport.ScreenViewport(cam);
        stage = new com.badlogic.gdx.scenes.scene2d.Stage(vp);
        // The background joins the stage before the viewport, so everything in the viewport draws
        // over it.
        BackgroundTextures.addToGroup(this.stage, BackgroundTextures.Texture.INGAME);

        // draw playfield
        this.viewport.addActor(game);
        this.stage.addActor(viewport);

        GameOverlay overlay = new GameOverlay(game);
        eventBus.addListener(overlay);
        viewport.addActor(overlay);

        // draw HUD
        PopperHud hud = new PopperHud();
        eventBus.addListener(hud);
        viewport.addActor(hud);

        PopperEffects effects = new PopperEffects();
        eventBus.addListener(effects);
        viewport.addActor(effects);
        // Analytics, progress, tracking and ad listeners receive bus events but are not added as
        // actors.
        PopperLevelAnalytics levelAnalytics = new PopperLevelAnalytics(GameNames.POPPER.key);
        eventBus.addListener(levelAnalytics);

        eventBus.addListener((new LevelProgressListener(GameHost.instance.progress, GameNames.POPPER.key)));
        eventBus.addListener(new ScreenTracker(GameState.Screen.POPPER, levelIndex));
        eventBus.addListener(new AdEventListener.Builder(eventBus).forMode(GameNames.POPPER).build());


        this.width = Layout.width;
        this.height = Layout.height;

        stage.addListener(new com.badlogic.gdx.scenes.scene2d.InputListener() {
            @Override
            public final boolean keyUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, int keycode) {
                // back key or backspace
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.BACKSPACE) {
                    game.handleBack();
                }
                SoundPlayer.playButtonBack();

                return false;
            }
        });

        if (DeviceInfo.isDevelopment()) {
            final com.badlogic.gdx.scenes.scene2d.ui.Label frameCounter = new com.badlogic.gdx.scenes.scene2d.ui.Label("",
                    new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(Assets.headerFont,
                            new com.badlogic.gdx.graphics.Color(0, 0, 0, 1)));
            // Fires after one second and then every second: the label takes the frames counted
            // since the last run and the count resets, so it reads frames per second.
            counterTask = Timer.schedule(new Timer.Task() {
                @Override
                public final void run() {
                    frameCounter.setText("" + frameCount);
                    frameCount = 0;
                }
            }, 1, 1);
            frameCounter.setPosition(100, 700);
            viewport.addActor(frameCounter);
        }
        // Started last, once every listener is registered.
        eventBus.start();
    }

    @Override
    public final void show() {
        com.badlogic.gdx.Gdx.input.setInputProcessor(stage);
    }

    @Override
    public final void render(float delta) {
        // Caps the step at 0.1 s: a 0.5 s stall is treated as 0.1 s, so the stage never acts on
        // more than that in one frame.
        if (delta > 0.1) {
            delta = 0.1f;
        }

        // clear the colour buffer and enable alpha blending
        com.badlogic.gdx.Gdx.gl.glClearColor(0.83137256F, 0.8235294F, 0.9882353F, 1.0F);
        com.badlogic.gdx.Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Blending by source alpha lets translucent sprites mix over what is already drawn.
        com.badlogic.gdx.Gdx.gl.glEnable(GL20.GL_BLEND);
        com.badlogic.gdx.Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        projection.setToOrtho2D(0, 0, com.badlogic.gdx.Gdx.graphics.getWidth(), com.badlogic.gdx.Gdx.graphics.getHeight());
        projection.mul(viewport.viewTransform());
        stage.getBatch().setProjectionMatrix(projection);

        // Here the debug timer draws every frame, with no flag check.
        debugRenderer.render(stage.getBatch());

        stage.act(delta);
        stage.draw();

        frameCount++;
    }

    @Override
    public final void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public final void hide() {
        com.badlogic.gdx.Gdx.input.setInputProcessor(null);
    }

    @Override
    public final void dispose() {
        // counterTask is set only in development builds, hence the null check; cancelling stops
        // the timer from touching the label after disposal.
        if (counterTask != null) counterTask.cancel();
        stage.dispose();
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void resume() {
    }

}
