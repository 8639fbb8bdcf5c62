/*
 * Traces the aiming guide for a shot and draws it as a row of pulsing dots. plot walks from the
 * start point along the aim direction in small steps, reflecting off the side walls, and stores
 * sampled points. It stops when the subclass's canPlace ends the trail, when the path hits the
 * grid, or when y leaves the allowed range. draw then renders the stored points each frame.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.galtara.geometry.Line2D;
import com.galtara.util.MathUtils;

public abstract class BubbleTrail {

    /**
     * Preallocated and reused by every plot call, so only the first activePoints entries are
     * current.
     */
    private Vector2[] points;
    private int activePoints;
    private boolean unbounded;
    private float time = 0;
    private float spacing = 0.3f;
    private float length;
    private static int MAX_POINTS = 800;

    public BubbleTrail(float length) {
        this.length = length;
        this.points = new Vector2[MAX_POINTS];
        unbounded = false;
        for(int i=0;i<MAX_POINTS;i++) {
            points[i] = new Vector2(0,0);
        }
    }

    public void draw(Batch batch, float scale, TextureRegion sprite) {
        time+= Gdx.graphics.getDeltaTime();

        for(int i=0;i<activePoints;i++) {
            // The (i%3)*0.3 term shifts the phase, so neighbouring points pulse out of step in
            // repeating groups of three.
            float size = (MathUtils.pulse(time * 0.5f + (i%3)*0.3f) * 0.5f + 0.5f) * (1.06f * 0.5f * scale);
            batch.draw(sprite, points[i].x - size, points[i].y - size, size*2, size*2);
        }
    }

    public void plot(HexGrid<Bubble.BubbleItem> grid, float x0, float y0, float x1, float y1) {
        float size = grid.getScaledSize();
        // Stored points end up one length apart. For example, a length of 60 with a scaled size of
        // 25 gives pointCount 3 and a step of 20, and every third 20-unit step is kept.
        int pointCount = (int)Math.ceil(length/size);
        float step = length/pointCount;

        float fullLen = (float)Math.sqrt(Line2D.distanceSquared(x0,y0,x1,y1));
        float sx = (x1 - x0)/fullLen*step;
        float sy = (y1 - y0)/fullLen*step;
        float pathLength = 0;
        int bounceCount = 0;
        float radius = size/2;
        boolean bounced = false;
        activePoints = 0;
        // Walk along the aim line, bouncing off the side walls, and keep every pointCount-th step as a point.
        for(int i=0;activePoints< MAX_POINTS && !canPlace(activePoints, pathLength, bounceCount, bounced) && (!BubbleLogic.collides(x0,y0, radius * spacing, grid) || unbounded) && MathUtils.inRange(y0, radius, Float.MAX_VALUE); i++) {
            if(i%pointCount==0) {
                points[activePoints].set(x0,y0);
                activePoints ++;
            }
            x0 += sx;
            y0 += sy;
            pathLength += step;

            if(!MathUtils.inRange(x0, radius, grid.getPixelWidth() - radius)) {
                // Reverses the horizontal direction and clamps x back inside, so the trail stays
                // one radius from each wall; bounced holds only for the step that hit.
                sx*=-1;
                x0 = MathUtils.clamp(x0, radius, grid.getPixelWidth() - radius);
                bounced = true;
                bounceCount ++;
            } else {
                bounced = false;
            }

        }
    }

    /**
     * Returning true ends the trail; the method sees the point count, the distance travelled, the
     * bounces so far and whether the last step bounced.
     */
    protected abstract boolean canPlace(int count, float pathLength, int bounceCount, boolean bounced);
}
