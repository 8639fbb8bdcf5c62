package com.galtara.bubbles;

import com.badlogic.gdx.math.Rectangle;

/**
 * Per-bubble state. The static fields are shared defaults, set once in the static block.
 */
public final class Bubble2 {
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
        Bubble2.wallMargin = 20.0f;
        Bubble2.ceilingLimit = 70.0f;
        Bubble2.pulseSize = 4.0f;
        Bubble2.pulseSpeed = 8.0f;
        Bubble2.popRate = 2.0f;
        Bubble2.popDelay = 9.0f;
        Bubble2.strength = 1;
    }

    public Bubble2() {
        this.rotation = 0.0f;
        // Each bubble owns one Rectangle, allocated here, so bounds is never null after
        // construction.
        this.bounds = new Rectangle();
    }
}
