/*
 * Base scene2d actor for a game mode: act runs the subclass's update each frame and draw hands off
 * to render. The constructor sizes the actor to the layout width and twenty layout heights, and
 * subscribes to the event bus so win and lose events disable touch and a start event enables it
 * again. Popup callbacks go through pauseGame and resumeGame to pause and resume, which flip
 * paused and clear the pending touch.
 */
package com.galtara.bubbles.games;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galtara.bubbles.GameNames;
import com.galtara.bubbles.screens.Layout;
import com.galtara.bubbles.widgets.GameListener;
import com.galtara.util.InputHandler;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.EventListener;
import com.galtara.util.events.GameEventType;

public abstract class GameMode extends com.badlogic.gdx.scenes.scene2d.Actor implements GameListener {

	public static enum State {
		INSTR, ONGOING, WON, LOST
	}

	public EventBus<EventFactory> events;

	protected State gameState;

	/**
	 * The handler is created with this actor at construction time, before the constructor body
	 * runs.
	 */
	protected InputHandler input = new InputHandler(this);

	protected boolean paused = false;

	/**
	 * Set while the level is over or paused: input and rules stop, the animations go on.
	 */
	protected boolean hasFinished;

	public GameMode(EventBus<EventFactory> events) {
		this.events = events;
		setBounds(0, 0, Layout.width, Layout.height * 20);
		this.events.addListener(new EventListener() {
			@Override
			public final void handle(Object data) {
				EventFactory e = (EventFactory) data;
				if (e.getType() instanceof GameEventType) {
					switch ((GameEventType) e.getType()) {
					case WIN_GAME:
						GameMode.this.setTouchable(Touchable.disabled);
						break;
					case LOSE_GAME:
						GameMode.this.setTouchable(Touchable.disabled);
						break;
					case START_GAME:
						GameMode.this.setTouchable(Touchable.enabled);
						break;
					default:
						break;
					}

				}
			}

		});
	}

	public abstract GameNames getGameName();

	@Override
	public void onCommand(String command) {
		// Clears the pending touch so the mode stops treating it as active.
		if (command.equals("touch_handled")) {
			input.touched = false;
		}
	}

	public abstract float getCameraY();

	/**
	 * One frame of the mode, run from act.
	 */
	public abstract void update(float delta);

	@Override
	public void act(float delta) {
		// super.act runs the actor's actions first, then the mode's update for the same delta.
		super.act(delta);
		update(delta);
	}

	/**
	 * Draws the mode, from draw. Modes that override draw itself leave it empty.
	 */
	public void render(Batch batch, float parentAlpha) {
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		render(batch, parentAlpha);
	}

	public void pauseGame() {
		pause();
	}

	public void resumeGame() {
		resume();
	}

	@Override
	public void onPopupShown() {
		pauseGame();
	}

	@Override
	public void onPopupHidden() {
		resumeGame();
	}

	@Override
	public void pause() {
		// The guard makes repeated pause calls do nothing after the first, until resume.
		if (!paused) {
			input.touched = false;
			paused = true;
		}
	}

	@Override
	public void resume() {
		if (paused) {
			paused = false;
		}
	}

	public abstract void endGame();

	public final InputHandler getInput() {
		return input;
	}

}
