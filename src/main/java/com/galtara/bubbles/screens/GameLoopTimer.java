package com.galtara.bubbles.screens;

import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * Debug overlay the screens can draw over their content; it draws nothing.
 */
public final class GameLoopTimer {

    /**
     * Both methods are empty, so calls to them draw nothing.
     */
    public void render(Batch batch) {
    }

    public void draw(Batch batch) {
    }
}
