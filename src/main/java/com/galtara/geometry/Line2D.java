/*
 * Forwards the squared point distance to MathUtils unchanged.
 */
package com.galtara.geometry;

import com.galtara.util.MathUtils;

/** Plane line helpers. */
public final class Line2D {

	public static float distanceSquared(float x0, float y0, float x1, float y1) {
		return MathUtils.distanceSquared(x0, y0, x1, y1);
	}
}
