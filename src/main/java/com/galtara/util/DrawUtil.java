package com.galtara.util;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Draws a region as a square of the given size centred on a point.
 */
public final class DrawUtil {

	public static void draw(Batch batch, float x, float y, float size, TextureRegion region) {
		// Size 40 at 100,100 covers 80,80 to 120,120.
		batch.draw(region, x - size / 2f, y - size / 2f, size, size);
	}

	/**
	 * drawSprite and drawRegion are other names for draw.
	 */
	public static void drawSprite(Batch batch, float x, float y, float size, TextureRegion region) {
		draw(batch, x, y, size, region);
	}

	public static void drawRegion(Batch batch, float x, float y, float size, TextureRegion region) {
		draw(batch, x, y, size, region);
	}
}
