package com.galtara.engine.motion;

/**
 * How fast a bubble moves, in design units per second.
 */
public final class BubbleMotion {
	/**
	 * Public and mutable, changed in place rather than replaced.
	 */
	public float x;
	public float y;

	public BubbleMotion(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
