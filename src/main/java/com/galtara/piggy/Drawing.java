package com.galtara.piggy;

import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.g2d.m;

public final class Drawing {
    /**
     * Draws the region stretched to the given width and height.
     */
    public static void drawRegion(k batch, m region, float x, float y, float width, float height) {
        batch.a(region, x, y, width, height);
    }
}
