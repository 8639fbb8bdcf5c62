package com.galtara.bubbles.games;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galtara.bubbles.GameNames;
import com.galtara.bubbles.screens.Layout;
import com.galtara.bubbles.widgets.GameListener;
import com.galtara.util.InputHandler;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.EventListener;
import com.galtara.util.events.GameEventType;

/**
 * Base for game modes; touch input is turned off on win or loss and back on at game start.
 */
public abstract class GameMode extends com.badlogic.gdx.scenes.scene2d.b implements GameListener {

	public static enum State {
		INSTR, ONGOING, WON, LOST
	}

	public EventBus<EventFactory> events;

	protected State gameState;

	protected InputHandler input = new InputHandler(this);

	protected boolean paused = false;

	public GameMode(EventBus<EventFactory> events) {
		this.events = events;
		// Height is twenty screens tall.
		a(0, 0, Layout.width, Layout.height * 20);
		this.events.addListener(new EventListener() {
			@Override
			public final void handle(Object data) {
				EventFactory e = (EventFactory) data;
				if (e.getType() instanceof GameEventType) {
					switch ((GameEventType) e.getType()) {
					case WIN_GAME:
						// Win and lose both stop touches reaching this actor until the next start.
						GameMode.this.f_3 = Touchable.disabled;
						break;
					case LOSE_GAME:
						GameMode.this.f_3 = Touchable.disabled;
						break;
					case START_GAME:
						GameMode.this.f_3 = Touchable.enabled;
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
		// Another handler took the touch, so this mode drops it.
		if (command.equals("touch_handled")) {
			input.touched = false;
		}
	}

	public abstract float getTimeScale();

	@Override
	public void pause() {
		// Clearing touched stops a held touch from firing a shot after resume.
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
