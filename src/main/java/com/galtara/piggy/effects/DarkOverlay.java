/*
 * A screen-darkening overlay that never dies. Its alpha grows by the elapsed seconds on each
 * update, starting from 0 on a fresh instance.
 */
package com.galtara.piggy.effects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.galtara.piggyengine.particles.Particle;

public final class DarkOverlay implements Particle {
    public float alpha;

    public Texture texture;

    private float peakAlpha;
    private float phaseOne;
    private float phaseTwo;
    private float phaseThree;

    public DarkOverlay(Texture texture) {
        this.texture = texture;

        // The peak is 0.8, and the phase marks accumulate to 0.1, 0.5 and 0.7.
        peakAlpha = 0.8f;
        phaseOne = 0.1f;
        phaseTwo = phaseOne + 0.4f;
        phaseThree = phaseTwo + 0.2f;
    }

    @Override
    public final boolean isDead() {
        return false;
    }

    @Override
    public final void update(float deltaTime) {
        alpha += deltaTime;
    }

    @Override
    public final boolean isOutside(Rectangle area, float overdraw) {
        return false;
    }
}
