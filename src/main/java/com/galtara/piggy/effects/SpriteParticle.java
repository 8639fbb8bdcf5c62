/*
 * A bouncing particle that carries a texture, alpha and scale, is adjusted on each update by an
 * optional Updater, and stays alive until something sets done.
 */
package com.galtara.piggy.effects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.galtara.piggyengine.BouncingParticle;
import com.galtara.piggyengine.particles.Particle;

public final class SpriteParticle extends BouncingParticle implements Particle {
    public float alpha;
    public float scale;

    public boolean done;

    public TextureRegion sprite;

    public Updater updater;

    public float age;

    public interface Updater {
        void update(SpriteParticle particle);
    }

    @Override
    public final boolean isDead() {
        return done;
    }

    @Override
    public final void update(float deltaTime) {
        // run custom updater
        if (updater != null) {
            // The updater runs before age advances, so on the first update it sees age 0; with
            // Effects.alphaUpdater, that means a starting value of 0.6.
            updater.update(this);
        }

        // update bouncing effect
        super.update(deltaTime);

        // update age
        age += deltaTime;
    }
}
