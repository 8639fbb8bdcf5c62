/*
 * A short-lived bolt particle that ages out after 0.35 seconds while advancing its ring animation,
 * which spawnElectro must set before the first update. drawBolt renders one straight bolt segment
 * as a single textured quad sent directly to a SpriteBatch.
 */
package com.galtara.piggy.effects;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.galtara.piggyengine.animation.AnimationPlayer;
import com.galtara.piggyengine.particles.Particle;

public final class Lightning implements Particle {
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public float midX;
    public float midY;

    public float age;

    public float spin;

    private static float speed = 800;

    /** Animated ring effect */
    public AnimationPlayer ring;

    @Override
    public final boolean isDead() {
        return age > 0.35f;
    }

    @Override
    public final void update(float deltaTime) {
        age += deltaTime;

        ring.update(deltaTime);
    }

    /**
     * Writes one vertex in SpriteBatch's five-float layout (position, packed colour, then texture
     * coordinates) and returns the next free index.
     */
    private static int writeVertex(float[] vertices, int idx, float x, float y, Color color, float u, float v) {
        vertices[idx++] = x;
        vertices[idx++] = y;
        vertices[idx++] = color.toFloatBits();
        vertices[idx++] = u;
        vertices[idx++] = v;
        return idx;
    }

    public static void drawBolt(SpriteBatch batch, float startX, float startY, float endX, float endY, float forkLength, float width, float spinOffset, Texture texture, Color color) {
        float[] vertices = new float[20];

        // Start and end must differ, because the normal below is divided by this length.
        float length = (float)Math.sqrt((endX-startX)*(endX-startX)+(endY-startY)*(endY-startY));

        // direction of bolt
        float dirX = (endX-startX);
        float dirY = (endY-startY);
        // normal
        float normX = -dirY;
        // Rotating the direction a quarter turn gives the side offset. For example, from (0,0) to
        // (100,0) with a 64 by 32 texture and width 1, the normal becomes (0,16), making the quad
        // 32 units thick.
        float normY = dirX;
        // normalise
        normX /= length;
        normY /= length;
        // multiply by half width of bolt
        normX *= (texture.getHeight()/2)*width;
        normY *= (texture.getHeight()/2)*width;

        // scale texture so it corresponds with the length
        float texScaleX = (length/texture.getWidth()) / forkLength;

        float u1 = 0+spinOffset;
        float u2 = texScaleX+spinOffset;

        // add all the required vertices that construct the bolt line segment
        int idx = 0;
        // The corners go start-low, start-high, end-high, end-low to form one 20-float SpriteBatch
        // quad, with v set to 0 on one edge and 1 on the other.
        idx = writeVertex(vertices, idx, startX-normX, startY-normY, color, u1, 0);
        idx = writeVertex(vertices, idx, startX+normX, startY+normY, color, u1, 1);
        idx = writeVertex(vertices, idx, endX+normX,   endY+normY, color, u2, 1);
        idx = writeVertex(vertices, idx, endX-normX,   endY-normY, color, u2, 0);

        // draw the bolt
        batch.draw(texture, vertices, 0, 20);
    }

    @Override
    public final boolean isOutside(Rectangle area, float overdraw) {
        return false;
    }
}
