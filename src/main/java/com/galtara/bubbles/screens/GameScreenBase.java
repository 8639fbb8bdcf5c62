package com.galtara.bubbles.screens;

import com.badlogic.gdx.Application;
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

/**
 * Base for in-game screens. createGame is called from this constructor, so subclass instance
 * fields are still unassigned when it runs.
 */
public abstract class GameScreenBase implements com.badlogic.gdx.l {
	public GameMode gameMode;
	GameLoopTimer backdrop = new GameLoopTimer();
	private com.badlogic.gdx.scenes.scene2d.g stage;
	EventBus<EventFactory> eventBus;
	public ViewportActor controller;
	Matrix4 viewMatrix = new Matrix4();

	public GameScreenBase(Object host, float bubbleScale) {
		// Open popups are hidden before the new stage is built.
		PopupManager.hideAll();
		
		com.badlogic.gdx.graphics.i viewport = new com.badlogic.gdx.graphics.i();
		viewport.b();
		com.badlogic.gdx.utils.b.c screenViewport = new com.badlogic.gdx.utils.b.c(viewport);
		
		stage = new com.badlogic.gdx.scenes.scene2d.g(screenViewport);
		ExitHandler exitHandler = new ExitHandler(bubbleScale);
		BackgroundTextures.addToGroup(stage, BackgroundTextures.Texture.INGAME);
		
		controller = new GameInputHandler();
		eventBus = new EventBus<EventFactory>(host);
		// exitHandler is registered before createGame, which puts it ahead of every mode listener
		// in registration order.
		eventBus.register(exitHandler);
		stage.a(controller);
				
		// createGame expects the controller to be on the stage already and the bus to exist but
		// not yet be started.
		gameMode = createGame(eventBus, controller);
		
		stage.a(new com.badlogic.gdx.scenes.scene2d.f() {
			@Override
			public boolean c(int keyCode) {
				// back or delete key
				if(keyCode == 4 || keyCode == 67) { 
					SoundPlayer.playButtonBack();
					gameMode.endGame();
				}
				
				// Key events are forwarded to the bus only on desktop development builds.
				// Returning false leaves the event unhandled for other processors.
				if(com.badlogic.gdx.e.a.c() == Application.ApplicationType.Desktop) {
					if(DeviceInfo.isDevelopment()) {
						KeyUpEvent keyUpEvent =  EventFactory.obtain(KeyUpEvent.class);
						keyUpEvent.keyCode = keyCode;
						eventBus.post(keyUpEvent);
					}
				}

				return false;
			}
		});
		
		DeviceInfo.isDevelopment();

		// The bus starts only after createGame has registered all of its listeners.
		eventBus.start();
	}
	
	public abstract GameMode createGame(EventBus<EventFactory> eventBus, ViewportActor controller);

	@Override
	public void a() {
		com.badlogic.gdx.e.d.a(stage);
	}

	@Override
	public void a(float delta) {
		// Caps a frame at 0.1 s, so a 0.5 s stall advances the game by only 0.1 s.
		if (delta > 0.1f)
			delta = 0.1f;

		com.badlogic.gdx.e.g.glClearColor(GameConstants.zeroOffsetX, GameConstants.zeroOffsetY, GameConstants.backgroundRed, 1);
		// color buffer bit
		com.badlogic.gdx.e.g.glClear(16384);

		// blending with source alpha / one minus source alpha
		com.badlogic.gdx.e.g.glEnable(3042);
		com.badlogic.gdx.e.g.glBlendFunc(770, 771);
		
		// The view matrix is rebuilt every frame from the current size and controller before the
		// stage camera gets it.
		viewMatrix.a(com.badlogic.gdx.e.b.a(), com.badlogic.gdx.e.b.b());
		viewMatrix.b(controller.a());		
		stage.c.a(viewMatrix);
		
		// The backdrop is drawn before the stage acts and draws.
		if(GameConstants.introSkipped) {
			backdrop.draw(stage.c);			
		}
		
		stage.a(delta);
		stage.a();
	}

	@Override
	public void a(int width, int height) {
		stage.b.a(width, height);
	}

	@Override
	public void b() {
		com.badlogic.gdx.e.d.a(null);
	}

	@Override
	public void c() {
		stage.c();
	}
}
