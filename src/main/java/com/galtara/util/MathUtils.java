/*
 * Static helpers for clamping, random draws from one shared java.util.Random, angles in degrees,
 * aspect-ratio fitting and building a 2D linear mapping into a Matrix4. The helpers are
 * independent except that the random ones build on randomUnit and randomUpTo, and
 * angleRelativeToDown builds on angleOf.
 */
package com.galtara.util;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public final class MathUtils {
	private static Random random = new Random();
	
	final public static float clamp(float n, float min, float max) {
        if (n < min) {
        	return min;
        }
        if (n > max) {
        	return max;
        }
        return n;
    }
	
	final public static int mod2(int mod) {
		// Java's % keeps the sign, so -3 % 2 is -1 and is corrected to 1; the result is 0 or 1.
		int m = mod % 2;
		if (m < 0) {
			m += 2;
		}
		return m;
	}

	final public static float clamp01(float alpha) {
		if (alpha < 0) {
			return 0;
		} else if (alpha > 1) {
			return 1;
		}
		return alpha;
	}

	final public static float pulse(float t) {
		// The 3π/2 phase starts the sine at -1, so the result is 0 at t=0, 1 at t=0.5 and 0 again
		// at t=1.
		return (float) (1 + Math.sin(3f / 2f * Math.PI + 2 * Math.PI * t)) / 2f;
	}

	final public static float cosine(float angle) {
		return (float) Math.cos(angle);
	}

	final public static float sine(float angle) {
		return (float) Math.sin(angle);
	}

	final public static float randomSign() {
		// nextInt() can be negative, and a negative odd value gives remainder -1, which also maps
		// to -1; only even values give +1.
		return random.nextInt() % 2 == 0 ? 1 : -1;
	}

	final public static float alphaFromUnit(float unit) {
		// Maps 0..1 onto 0.2..1, so a unit of 0 still gives an alpha of 0.2.
		return 0.2f + unit * 0.8f;
	}

	final public static int randomUpTo(int max) {
		// max is inclusive, so randomUpTo(3) returns 0 to 3; a max below 0 makes nextInt throw.
		return random.nextInt(max + 1);
	}
	
	final public static float randomUnit() {
		return random.nextFloat();
	}
	
	final public static float randomFloat(float min, float max) {
		float alpha = randomUnit();
		return min + (max-min) * alpha;
	}
	
	final public static int randomInt() {
		return random.nextInt();
	}

	final public static int randomInt(int min, int max) {
		// Both ends are inclusive: randomInt(2, 5) returns 2, 3, 4 or 5.
		return randomUpTo(max-min) + min;
	}

	final public static boolean inRange(float p, float min, float max) {
		return p >= min && p <= max;
	}

	public static float angleRelativeToDown(float x, float y) {
		// angleOf(0, -1) is -90, so a vector pointing down gives 0 and (1, 0) gives -90.
		return	angleOf(0, -1) -
				angleOf(x, y);
	}

	private static float angleOf(float x, float y) {
		return (float) Math.atan2(y, x) / com.badlogic.gdx.math.MathUtils.PI * 180f;
	}
	
	public static Vector2 clampAngle(Vector2 value, Vector2 dir, float maxAngle) {
		dir = dir.cpy().nor();
		Vector2 v = value.cpy().nor();
		// Gives the angle between the two unit vectors in degrees, from the acos of their dot
		// product.
		float dist = (float) (Math.acos(v.dot(dir)) / Math.PI * 180);
		if (dist > maxAngle){
			// ndir is dir turned 90 degrees counter-clockwise. The sign of its dot product with
			// value shows which side of dir value lies on, and that picks the rotation that brings
			// value back to exactly maxAngle from dir. When clamped, a new vector of the same
			// length is returned and the argument is left unchanged.
			Vector2 ndir = new Vector2(-dir.y, dir.x);
			if (ndir.dot(value) > 0) {
				value = ndir.set(value.x, value.y).rotateDeg(maxAngle - dist);
			} else {
				value = ndir.set(value.x, value.y).rotateDeg(dist - maxAngle);
			}
		}
		return value;
	}

	public static float distanceSquared(float x1, float y1, float x2, float y2) {
		float dx = x2 - x1;
		float dy = y2 - y1;
		
		return dx*dx + dy*dy;
	}

	/**
	 * Random sample from gaussian (ish) distribution skewed to middle
	 * @return float from [-4, 8) centred on 2
	 */
	public static float randomSkew() {
		// A sum of three uniforms in [-1, 1) is peaked at 0, much more than a single uniform is.
		float gauss1 = (2 * random.nextFloat() - 1) + (2 * random.nextFloat() - 1) + (2 * random.nextFloat() - 1);

		return 2 * gauss1 + 2;
	}
	
	/**
	 * Expands a {@link Rectangle <b>src</b>} to fit into a {@link Rectangle <b>dst</b>},
	 * saving aspect ratio.
	 */
	public final static void fitRectangle(final Rectangle src, final Rectangle dst) {
		// src is resized in place so one axis matches dst; its position is untouched. For src 4x3
		// into dst 16x9, 1.33 < 1.78, so pillarboxing makes src 12x9.
		final float originalAspectRatio = src.width / src.height;
		final float dstAspectRatio = dst.width / dst.height;

		if (originalAspectRatio < dstAspectRatio) {
			//apply pillarboxing
			src.width = originalAspectRatio * dst.height;
			src.height = dst.height;
		} else {
			//apply letterboxing
			src.width = dst.width;
			src.height = dst.width / originalAspectRatio;
		}
	}
	
	public final static void setLinearMapping(
			final Matrix4 matrix, 
			final float fromWidth, final float fromHeight, 
			final float toMinX, final float toMinY, final float toMaxX, final float toMaxY
	) {
		
		// The source origin is fixed at zero, so (0, 0) maps to (toMinX, toMinY) and (fromWidth,
		// fromHeight) maps to (toMaxX, toMaxY); a width of 100 mapped to -1..1 gives scaleX 0.02.
		final float fromMinX = 0f;
		final float fromMinY = 0f;
		
		final float scaleX = (toMaxX - toMinX) / (fromWidth	- fromMinX);
		final float scaleY = (toMaxY - toMinY) / (fromHeight - fromMinY);
		
		float translateX = toMinX - scaleX * fromMinX;
		float translateY = toMinY - scaleY * fromMinY;
		float translateZ = 0;
		
		// The matrix is reset to identity first. translate and scale then multiply on the right,
		// so a point is scaled before it is translated.
		matrix.idt();
		
		matrix.translate(translateX, translateY, translateZ);
		matrix.scale(scaleX, scaleY, 1);
	}


}
