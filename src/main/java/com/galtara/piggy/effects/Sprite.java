/*
 * Wraps a scene2d Actor as a pooled particle, so its Actions run through act, and it dies once
 * remove has been called.
 */
package com.galtara.piggy.effects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.galtara.piggyengine.particles.Particle;

/**
 * Particle that is a scene2d Actor
 */
public final class Sprite extends com.badlogic.gdx.scenes.scene2d.Actor implements Particle {
    TextureRegion sprite;
    /**
     * Cleared by Effects.spawnScore when the actor is reused from the pool.
     */
    boolean removed = false;

    @Override
    public final boolean isDead() {
        return removed;
    }

    @Override
    public final void update(float deltaTime) {
        act(deltaTime);
    }

    @Override
    public final boolean isOutside(Rectangle area, float overdraw) {
        return false;
    }

    @Override
    public final boolean remove() {
        // The flag is set even when the actor has no parent and super.remove returns false.
        removed = true;
        return super.remove();
    }

    /**
     * Draws the region with the actor's position, origin, size, scale, rotation and colour.
     */
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // Leaves this colour set on the batch for whatever it draws next.
        batch.setColor(getColor());
        batch.draw(sprite, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }
}
