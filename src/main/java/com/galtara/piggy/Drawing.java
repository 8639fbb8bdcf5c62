/*
 * Static helper that draws a texture region stretched to the given box through a SpriteBatch.
 */
package com.galtara.piggy;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class Drawing {
    public static void drawRegion(SpriteBatch batch, TextureRegion region, float x, float y, float width, float height) {
        batch.draw(region, x, y, width, height);
    }
}
