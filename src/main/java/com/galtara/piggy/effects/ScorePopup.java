/*
 * A floating score label that counts down a timer and falls under a fixed gravity of 35, with its
 * scale driven by the time remaining.
 */
package com.galtara.piggy.effects;

import com.badlogic.gdx.math.Rectangle;
import com.galtara.piggyengine.BouncingParticle;
import com.galtara.piggyengine.particles.Particle;
import com.galtara.util.MathUtils;

public final class ScorePopup extends BouncingParticle implements Particle {
    public static float DURATION = 1.5f;

    public float timer;

    @Override
    public final boolean isDead() {
        return timer < 0;
    }

    @Override
    public final void update(float deltaTime) {
        timer -= deltaTime;

        accY = -35;
        velY += accY*deltaTime;
        velX += accX*deltaTime;

        posX += velX*deltaTime;

        // The vertical position stays put until the fall speed passes 25, about 0.71 s from rest,
        // which gives a hang before the drop.
        if (velY < -25) {
            posY += velY*deltaTime;
        }
    }

    @Override
    public final boolean isOutside(Rectangle area, float overdraw) {
        return false;
    }

    public final float getScale() {
        // If timer starts at DURATION, scale grows from 0 to 1 over the first 0.3 s and then holds
        // at 1.
        return MathUtils.clamp01(5*(1- timer /DURATION));
    }
}
