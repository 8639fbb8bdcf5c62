package com.galtara.bubbles.screens;

import com.badlogic.gdx.math.Matrix4;
import com.galtara.bubbles.games.GameMode;

/**
 * The game field: scrolled by the mode's camera position, which is asked for every frame.
 */
public class GameActor extends ViewportActor {
	private final GameMode mode;
	private final Matrix4 transform = new Matrix4();

	public GameActor(GameMode mode) {
		this.mode = mode;
	}

	@Override
	public Matrix4 viewTransform() {
		// Moves the field up by the camera's y; the one matrix is reused every frame instead of
		// being reallocated.
		return transform.setToTranslation(0, -mode.getCameraY(), 0);
	}
}
