package com.galtara.effects;

/**
 * Offset, velocity and force of a spring-damped shake.
 */
public final class ShakeState {
	public float posX, posY;
	public float velX, velY;
	public float forceX, forceY;
	/**
	 * Mass starts at 1; every other field starts at zero.
	 */
	public float mass = 1;
}
