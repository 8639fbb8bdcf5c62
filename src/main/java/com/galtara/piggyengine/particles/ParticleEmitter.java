package com.galtara.piggyengine.particles;

import com.galtara.piggyengine.BouncingParticle;
import com.galtara.util.MathUtils;

/** Launches particles from a pool in random directions; initParticle sets up each one. */
public abstract class ParticleEmitter<T extends BouncingParticle> {

	public float rate;
	public int burstSize;
	public float minLife, maxLife;
	public float minSpeed, maxSpeed;

	private final ParticlePool<T> pool;

	public ParticleEmitter(ParticlePool<T> pool) {
		this.pool = pool;
	}

	public abstract void initParticle(BouncingParticle particle);

	/**
	 * Emits count particles at x,y, each at a speed between minSpeed and maxSpeed.
	 */
	public final void emit(float x, float y, int count) {
		for (int i = 0; i < count; ++i) {
			T p = pool.obtain();
			// Direction is uniform over the full circle, in radians.
			float angle = MathUtils.randomFloat(0, 2 * (float) Math.PI);
			float speed = MathUtils.randomFloat(minSpeed, maxSpeed);
			p.setPosition(x, y);
			// Angle pi/2 at speed 100 gives velX 0 and velY 100.
			p.velX = MathUtils.cosine(angle) * speed;
			p.velY = MathUtils.sine(angle) * speed;
			// Runs after position and velocity are set, so it may override them.
			initParticle(p);
		}
	}
}
