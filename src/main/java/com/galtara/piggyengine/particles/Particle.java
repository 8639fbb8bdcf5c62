package com.galtara.piggyengine.particles;

import com.badlogic.gdx.math.Rectangle;

/** Something a ParticlePool updates and drops once it is dead or outside the bounds. */
public interface Particle {

	boolean isDead();

	void update(float deltaTime);

	boolean isOutside(Rectangle area, float overdraw);
}
