/*
 * Builds the game screen's view transform on each call, so a resized window or a board width
 * changed through Layout.init shows up the next time it is asked for.
 */
package com.galtara.bubbles.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.galtara.util.MathUtils;

/**
 * The game screen's controller: letterboxes the Layout.width x Layout.height board into the window.
 */
public class GameInputHandler extends ViewportActor {
	/**
	 * One matrix is reused and returned, so a caller's reference changes on the next call.
	 */
	private final Matrix4 transform = new Matrix4();
	private final Rectangle viewRect = new Rectangle();
	private final Rectangle screenRect = new Rectangle();

	@Override
	public Matrix4 viewTransform() {
		float screenW = Gdx.graphics.getWidth();
		float screenH = Gdx.graphics.getHeight();

		viewRect.set(0, 0, Layout.width, Layout.height);
		screenRect.set(0, 0, screenW, screenH);
		MathUtils.fitRectangle(viewRect, screenRect);
		// Centres the fitted rectangle: a fitted width of 480 in a 960-wide window gives x = (960
		// - 480) / 2 = 240.
		viewRect.x = (screenW - viewRect.width) / 2;
		viewRect.y = (screenH - viewRect.height) / 2;
		MathUtils.setLinearMapping(transform, Layout.width, Layout.height,
				viewRect.x, viewRect.y, viewRect.x + viewRect.width, viewRect.y + viewRect.height);
		return transform;
	}
}
