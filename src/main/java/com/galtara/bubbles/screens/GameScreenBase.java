/*
 * Base libGDX Screen shared by every game mode. The constructor builds a y-down orthographic
 * stage, an event bus seeded with the host argument, an exit handler and the input controller. It
 * then calls the abstract createGame so a subclass can register listeners and add actors, and
 * starts the bus only after that. Each frame, render clamps the time step, clears the screen,
 * enables alpha blending and combines the screen projection with the controller's view transform.
 * The show/hide and pause/resume lifecycle calls attach or detach the stage's input and forward
 * pausing to the game mode.
 */
package com.galtara.bubbles.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Matrix4;
import com.galtara.bubbles.BackgroundTextures;
import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.SoundPlayer;
import com.galtara.bubbles.flow.ExitHandler;
import com.galtara.bubbles.games.GameMode;
import com.galtara.bubbles.popup.PopupManager;
import com.galtara.bubbles.services.DeviceInfo;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.KeyUpEvent;

public abstract class GameScreenBase implements com.badlogic.gdx.Screen {
	public GameMode gameMode;
	GameLoopTimer debugRenderer = new GameLoopTimer();
	private com.badlogic.gdx.scenes.scene2d.Stage stage;
	EventBus<EventFactory> eventBus;
	public ViewportActor controller;
	Matrix4 viewMatrix = new Matrix4();

	public GameScreenBase(Object host, float bubbleScale) {
		PopupManager.hideAll();
		
		com.badlogic.gdx.graphics.OrthographicCamera camera = new com.badlogic.gdx.graphics.OrthographicCamera();
		// Passing true makes the camera's y axis point down.
		camera.setToOrtho(true);
		com.badlogic.gdx.utils.viewport.ScreenViewport screenViewport = new com.badlogic.gdx.utils.viewport.ScreenViewport(camera);
		
		stage = new com.badlogic.gdx.scenes.scene2d.Stage(screenViewport);
		ExitHandler exitHandler = new ExitHandler(bubbleScale);
		BackgroundTextures.addToGroup(stage, BackgroundTextures.Texture.INGAME);
		
		controller = new GameInputHandler();
		eventBus = new EventBus<EventFactory>(host);
		eventBus.register(exitHandler);
		stage.addActor(controller);
				
		// createGame runs before any subclass field initialiser or constructor body, so subclasses
		// may read only what they were given through parameters, statics or captured locals.
		// eventBus and controller have to exist before this call.
		gameMode = createGame(eventBus, controller);
		
		stage.addListener(new com.badlogic.gdx.scenes.scene2d.InputListener() {
			@Override
			public boolean keyUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, int keyCode) {
				// back or delete key
				if(keyCode == Input.Keys.BACK || keyCode == Input.Keys.BACKSPACE) { 
					SoundPlayer.playButtonBack();
					// Back or backspace ends the game, and returning false leaves the event
					// unhandled for other listeners.
					gameMode.endGame();
				}
				
				// Key codes are forwarded as KeyUpEvents on the bus only on desktop builds in
				// development.
				if(com.badlogic.gdx.Gdx.app.getType() == Application.ApplicationType.Desktop) {
					if(DeviceInfo.isDevelopment()) {
						KeyUpEvent keyUpEvent =  EventFactory.obtain(KeyUpEvent.class);
						keyUpEvent.keycode = keyCode;
						eventBus.post(keyUpEvent);
					}
				}

				return false;
			}
		});
		
		DeviceInfo.isDevelopment();

		// The bus starts only after createGame has registered every listener.
		eventBus.start();
	}
	
	public abstract GameMode createGame(EventBus<EventFactory> eventBus, ViewportActor controller);

	@Override
	public void show() {
		com.badlogic.gdx.Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void render(float delta) {
		// Caps the time step so that a 0.25 s frame after a stall is simulated as 0.1 s.
		if (delta > 0.1f)
			delta = 0.1f;

		com.badlogic.gdx.Gdx.gl.glClearColor(GameConstants.gameClearRed, GameConstants.gameClearGreen, GameConstants.gameClearBlue, 1);
		// color buffer bit
		com.badlogic.gdx.Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// blending with source alpha / one minus source alpha
		com.badlogic.gdx.Gdx.gl.glEnable(GL20.GL_BLEND);
		com.badlogic.gdx.Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		// The projection is rebuilt each frame from the current window size, then multiplied by
		// the controller's view transform.
		viewMatrix.setToOrtho2D(0, 0, com.badlogic.gdx.Gdx.graphics.getWidth(), com.badlogic.gdx.Gdx.graphics.getHeight());
		viewMatrix.mul(controller.viewTransform());		
		stage.getBatch().setProjectionMatrix(viewMatrix);
		
		// The debug renderer is drawn before the stage acts and draws.
		if(GameConstants.debugOverlayEnabled) {
			debugRenderer.draw(stage.getBatch());			
		}
		
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// Passing true re-centres the camera on the new viewport.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
		gameMode.pause();
	}

	@Override
	public void resume() {
		gameMode.resume();
	}

	@Override
	public void hide() {
		// Clearing the processor stops the hidden screen's stage from receiving input.
		com.badlogic.gdx.Gdx.input.setInputProcessor(null);
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
}
