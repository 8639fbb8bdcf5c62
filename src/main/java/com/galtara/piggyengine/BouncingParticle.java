/*
 * A point particle with position, velocity, acceleration and radius, moved by update and kept
 * inside a box by bounceInside, which mirrors the velocity at each wall it crosses. Through
 * Particle and Pool.Poolable it plugs into ParticlePool, which calls update, isDead and isOutside
 * every frame and reset when the particle is freed. Because isDead always returns false, such a
 * particle leaves a pool only by drifting out of bounds or by being evicted.
 */
package com.galtara.piggyengine;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pool;
import com.galtara.piggyengine.particles.Particle;

public class BouncingParticle implements Pool.Poolable, Particle {

	public float posX, posY;
	public float posZ;
	public float velX, velY;
	public float accX, accY;
	public float radius;

	public BouncingParticle() {
		reset();
	}
	
	private BouncingParticle(float initx, float inity) {
		posX = initx;
		posY = inity;
		radius = 0;

		velX = 0;
		velY = 0;

		accX = 0;
		accY = 0;
	}

	/**
	 * The byte argument is ignored; it only gives callers a public way to reach the private
	 * positioning constructor.
	 */
	public BouncingParticle(float initx, float inity, byte unused) {
		this(initx, inity);
	}

	public final BouncingParticle setPosition(float posX, float posY) {
		this.posX = posX;
		this.posY = posY;
		return this;
	}

	@Override
	public boolean isDead() {
		return false;
	}

	/**
	 * Margin m is added to the radius, so the centre must stay radius+m inside every edge; with
	 * l=0, radius 5 and m 2, a posX of 3 is pushed to 7 and velX flips. Each axis is checked on
	 * its own, so a corner hit flips both velocities.
	 */
	final public boolean bounceInside(float l, float b, float r, float t, float m) {
		boolean bounced = false;
		float mx = radius + m;
		if (posX < l + mx) {
			posX = l + mx;
			velX *= -1;
			bounced = true;
		} else if (posX > r - mx) {
			posX = r - mx;
			velX *= -1;
			bounced = true;
		}

		if (posY < b + mx) {
			posY = b + mx;
			velY *= -1;
			bounced = true;
		} else if (posY > t - mx) {
			posY = t - mx;
			velY *= -1;
			bounced = true;
		}

		return bounced;
	}
	
	@Override
	public boolean isOutside(Rectangle bounds, float m) {
		float l = bounds.x;
		float b = bounds.y;
		float r = bounds.x + bounds.width;
		float t = bounds.y + bounds.height;
		
		// A negative m widens the box: ParticlePool passes -100, so a radius-0 particle counts as
		// outside only once it is more than 100 units past an edge.
		float mx = radius + m;
		if (posX < l + mx || posX > r - mx || 
			posY < b + mx || posY > t - mx) {
			return true;
		}
		return false;
	}

	@Override
	public void update(float deltaTime) {
		// Velocity changes before position, so this step's acceleration already moves the
		// particle; with accY -10, velY 0 and dt 0.1, velY becomes -1 and posY drops by 0.1.
		velX += accX * deltaTime;
		velY += accY * deltaTime;

		posX += velX * deltaTime;
		posY += velY * deltaTime;
	}

	public BouncingParticle setVerticalVelocity(float speed) {
		this.velX = 0;
		this.velY = speed;
		return this;
	}

	@Override
	public void reset() {
		posX = 0;
		posY = 0;
		radius = 0;
		velX = 0;
		velY = 0;
	}
}
