/*
 * Group whose scale and position follow a matrix from its subclass: each act reads viewTransform,
 * applies its translation and scale to the group, then acts the children, so content laid out in
 * fixed design units is placed by whatever mapping the subclass builds.
 */
package com.galtara.bubbles.screens;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

public abstract class ViewportActor extends com.badlogic.gdx.scenes.scene2d.Group {
    private Vector3 position = new Vector3();

    public abstract Matrix4 viewTransform();

    @Override
    public final void act(float delta) {
        Matrix4 transform = viewTransform();
        // translation part of the matrix
        position.x = transform.val[12];
        position.y = transform.val[13];
        position.z = transform.val[14];
        // scale from the length of the first two matrix rows
        float scaleX = !com.badlogic.gdx.math.MathUtils.isZero(transform.val[4]) ||
                    !com.badlogic.gdx.math.MathUtils.isZero(transform.val[8])
                ? (float) Math.sqrt(transform.val[0] * transform.val[0] +
                 transform.val[4] * transform.val[4] +
                 transform.val[8] * transform.val[8]) :
                Math.abs(transform.val[0]);

        float scaleY = !com.badlogic.gdx.math.MathUtils.isZero(transform.val[1]) ||
                        !com.badlogic.gdx.math.MathUtils.isZero(transform.val[9]) ?
                    (float) Math.sqrt(transform.val[1] * transform.val[1] +
                            transform.val[5] * transform.val[5] +
                            transform.val[9] * transform.val[9]) :
                    Math.abs(transform.val[5]);

            setScale(scaleX, scaleY);
            setPosition(position.x, position.y);
        super.act(delta);
    }

}
