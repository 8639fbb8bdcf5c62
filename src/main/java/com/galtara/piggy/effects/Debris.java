/*
 * Spark debris whose life counts down on each update and whose sideways velocity follows a sine of
 * its height.
 */
package com.galtara.piggy.effects;

import com.badlogic.gdx.math.Rectangle;
import com.galtara.piggyengine.BouncingParticle;
import com.galtara.piggyengine.particles.Particle;
import com.galtara.util.MathUtils;

public final class Debris extends BouncingParticle implements Particle {
    float velocityY;
    float life;

    @Override
    public final boolean isDead() {
        return life < 0;
    }

    @Override
    public final void update(float deltaTime) {
        velocityY += 10*deltaTime;
        life -= deltaTime;

        // Acceleration and sway are set before super.update so that the base motion uses this
        // frame's values.
        accY = -5;
        velX = 10 * MathUtils.sine(posY / 20);

        super.update(deltaTime);
    }

    @Override
    public final boolean isOutside(Rectangle area, float overdraw) {
        return false;
    }
}
