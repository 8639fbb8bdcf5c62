package com.galtara.piggy.effects;

import com.badlogic.gdx.math.Rectangle;
import com.galtara.piggyengine.BouncingParticle;
import com.galtara.piggyengine.particles.Particle;

/**
 * Particle for an air bubble. When this particle
 * is created, it will bounce within the boundaries
 * specified.
 */
public final class AirBub extends BouncingParticle implements Particle {
    static float minLaunchSpeed = 80;
    static float maxLaunchSpeed = 100;

    private static float fadeRate = 2;
    private static float bounceRange = 5;

    static float minBounceSpeed = 10;
    static float maxBounceSpeed = 20;

    private static int hitLimit = 0;

    /** Rectangular area that this bubble can bounce in */
    Rectangle bounds = new Rectangle();

    /** Speed of the depth oscillation */
    float speed;

    /** Number of bounces off the boundaries */
    private int hits;

    public float phase;

    /**
     * Dead only after more than hitLimit bounces, once its depth has fallen below 1.
     */
    @Override
    public final boolean isDead() {
        return hits > hitLimit && posZ < 1;
    }

    @Override
    public final void update(float deltaTime) {
        super.update(deltaTime);

        // oscillate depth, reversing at the range limits
        posZ += speed*deltaTime;
        // Reverses direction when depth leaves the range 0 to bounceRange.
        if (posZ < 0 || posZ > bounceRange)
            speed *= -1;

        // after the first bounces keep the depth decreasing
        if (hits > 1 && speed > 0)
            speed *= -1;

        // count bounces off the boundaries
        if (bounceInside(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height, 0))
            ++hits;
    }

    /**
     * Clears the bounds and counters so a pooled bubble starts fresh; spawnAirBubbles sets the
     * bounds again.
     */
    @Override
    public final void reset() {
        if (bounds != null)
            bounds.set(0, 0, 0, 0);

        speed = 0;
        hits = 0;
    }
}
