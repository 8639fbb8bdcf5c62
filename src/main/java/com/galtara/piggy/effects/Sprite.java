package com.galtara.piggy.effects;

import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.math.Rectangle;
import com.galtara.piggyengine.particles.Particle;

/**
 * Particle that is a scene2d Actor
 */
public final class Sprite extends com.badlogic.gdx.scenes.scene2d.b implements Particle {
    m sprite;
    boolean visible = false;

    @Override
    public final boolean isDead() {
        return visible;
    }

    @Override
    public final void update(float deltaTime) {
        a(deltaTime);
    }

    @Override
    public final boolean isOutside(Rectangle area, float overdraw) {
        return false;
    }

    /**
     * Marks the particle as finished before handing on to the actor's own handling.
     */
    @Override
    public final boolean b() {
        visible = true;
        return super.b();
    }
}
