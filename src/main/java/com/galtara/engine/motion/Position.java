package com.galtara.engine.motion;

/**
 * Where a bubble is, in design units with y growing downward.
 */
public final class Position {
	/**
	 * Public and mutable, changed in place rather than replaced.
	 */
	public float x;
	public float y;

	public Position(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
