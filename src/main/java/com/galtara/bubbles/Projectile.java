/*
 * Data for a moving sprite: position and speed per instance, gravity shared statically.
 */
package com.galtara.bubbles;

public final class Projectile {
    public static float gravityX;
    public static float gravityY;
    public com.badlogic.gdx.graphics.g2d.TextureRegion image;
    public float posX;
    public float posY;
    public float speedX;
    public float speedY;
}
