/*
 * A spark particle with the same motion as ScorePopup: it loses life on each update and hangs in
 * place vertically until gravity pulls it down faster than 25.
 */
package com.galtara.piggy.effects;

import com.badlogic.gdx.math.Rectangle;
import com.galtara.piggyengine.BouncingParticle;
import com.galtara.piggyengine.particles.Particle;

public final class Spark extends BouncingParticle implements Particle {
    public static float SPEED = 1.4f;
    public static float FADE = 0.35f;
    /**
     * Derived from SPEED, so it equals 0.35.
     */
    public static float GRAVITY = SPEED/4;

    float life;

    @Override
    public final boolean isDead() {
        return life < 0;
    }

    @Override
    public final void update(float deltaTime) {
        life -= deltaTime;

        accY = -35;
        velY += accY*deltaTime;
        velX += accX*deltaTime;

        posX += velX*deltaTime;

        if (velY < -25) {
            posY += velY*deltaTime;
        }
    }

    @Override
    public final boolean isOutside(Rectangle area, float overdraw) {
        return false;
    }
}
