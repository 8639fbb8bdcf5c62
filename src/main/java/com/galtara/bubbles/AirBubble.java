/*
 * Holds the state of one bubble (bounds rectangle, sprite, colour index, radius, velocity,
 * vertical acceleration, rotation, fall time), plus package-visible tuning numbers that every
 * bubble shares and that the static initializer sets once.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.math.Rectangle;

public final class AirBubble {
     static float wallMargin;
     static float ceilingLimit;
     static float pulseSize;
     static float pulseSpeed;
     static float popRate;
     static float popDelay;
     static int strength;
    public float angle;
    Rectangle bounds;
    com.badlogic.gdx.graphics.g2d.TextureRegion sprite;
    int colorIndex;
    public float radius;
    public float velocityX;
    public float velocityY;
    public float accelerationY;
    public float rotation;
    float fallTime;

    static {
        AirBubble.wallMargin = 20.0f;
        AirBubble.ceilingLimit = 70.0f;
        AirBubble.pulseSize = 4.0f;
        AirBubble.pulseSpeed = 8.0f;
        AirBubble.popRate = 2.0f;
        AirBubble.popDelay = 9.0f;
        AirBubble.strength = 1;
    }

    /**
     * Gives each bubble its own Rectangle, so a new bubble's bounds is non-null and not shared
     * with another bubble; rotation starts at 0.
     */
    public AirBubble() {
        this.rotation = 0.0f;
        this.bounds = new Rectangle();
    }
}
