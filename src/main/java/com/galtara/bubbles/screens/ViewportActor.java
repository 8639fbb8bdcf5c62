package com.galtara.bubbles.screens;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

/**
 * Group whose position and scale follow a transform matrix, recomputed each frame before children
 * act.
 */
public abstract class ViewportActor extends com.badlogic.gdx.scenes.scene2d.e {
    private Vector3 position = new Vector3();

    public abstract Matrix4 computeTransform();

    @Override
    public final void a(float delta) {
        Matrix4 transform = computeTransform();
        // translation part of the matrix
        position.a = transform.b[12];
        position.b = transform.b[13];
        position.c = transform.b[14];
        // scale from the length of the first two matrix rows
        float scaleX = !com.badlogic.gdx.math.e.g(transform.b[4]) ||
                    !com.badlogic.gdx.math.e.g(transform.b[8])
                ? (float) Math.sqrt(transform.b[0] * transform.b[0] +
                 transform.b[4] * transform.b[4] +
                 transform.b[8] * transform.b[8]) :
                Math.abs(transform.b[0]);

        float scaleY = !com.badlogic.gdx.math.e.g(transform.b[1]) ||
                        !com.badlogic.gdx.math.e.g(transform.b[9]) ?
                    (float) Math.sqrt(transform.b[1] * transform.b[1] +
                            transform.b[5] * transform.b[5] +
                            transform.b[9] * transform.b[9]) :
                    Math.abs(transform.b[5]);

            // Scale and position are applied before the children update, so they see this frame's
            // transform.
            d(scaleX, scaleY);
            a(position.a, position.b);
        super.a(delta);
    }

}
