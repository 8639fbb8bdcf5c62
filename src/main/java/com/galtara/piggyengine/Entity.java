package com.galtara.piggyengine;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/** Something that moves in the floating-cam world: position, velocity and the calls the world makes. */
public abstract class Entity {

	public Body body;
	public float x, y;
	public float velocityX, velocityY;
	/**
	 * MAX_VALUE means no floor: the clamp in update never fires.
	 */
	public float maxY = Float.MAX_VALUE;
	public float mass = 1;
	public boolean dead;
	public boolean parked;
	/** The entity that takes this one's place in the world, set by absorb. */
	public Entity replacement;

	public abstract void draw(SpriteBatch batch, float size);

	/**
	 * Moves by the velocity; y stops at maxY.
	 */
	public void update(float delta) {
		x += velocityX * delta;
		y += velocityY * delta;
		// Only y is clamped; x and upward movement are not limited.
		if (y > maxY) {
			y = maxY;
		}
	}

	public void spawn() {
	}

	public abstract int getType();

	public void onIdle() {
	}

	public void onPark() {
	}

	public void collide(Entity other) {
	}

	public void release(Entity other) {
	}

	public void kill() {
		dead = true;
	}

	public boolean isAttached() {
		return true;
	}

	public void explode() {
	}

	/**
	 * Puts other in this entity's place, at the same position and velocity, and ends this one.
	 */
	public void absorb(Entity other) {
		// Body, mass and dead are not copied; other keeps its own.
		other.x = x;
		other.y = y;
		other.velocityX = velocityX;
		other.velocityY = velocityY;
		other.maxY = maxY;
		other.parked = parked;
		// replacement points at other so the successor can be found after this one is dead.
		replacement = other;
		dead = true;
	}
}
