/*
 * Tracks remaining time; it is active while remaining is above zero.
 */
package com.galtara.bubbles.flow;

public final class Cooldown {
    public int count;
    public float phase;
    public float remaining;

    public final boolean isActive() {
        return remaining > 0;
    }

    public final float getFraction() {
        // Progress through the current unit: remaining 2.25 gives 0.75, and a whole 2.0 gives 0.
        return 1 - (remaining - (int) (Math.ceil(remaining) - 1.0));
    }
}
