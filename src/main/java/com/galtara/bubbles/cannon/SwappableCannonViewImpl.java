/*
 * Animates a cannon's loaded bubble (primary) and its next bubble (secondary). Each frame, update
 * advances two state machines and draw renders both textures, with sizes scaled by the alpha
 * fields. startReplace shrinks the primary away over replaceFadeDuration, then slides the
 * secondary from targetX to startX along a straight line. startShoot hides the primary at once and
 * slides the secondary over the shorter shootMoveDuration. When a slide ends, both bubbles snap
 * back to their rest spots at full size, and setTextures only takes effect once both states are
 * NONE again.
 */
package com.galtara.bubbles.cannon;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.galtara.util.DrawUtil;

public final class SwappableCannonViewImpl implements Cannon {

    protected enum ShootState {
        PRIMARY_DISAPPEAR,
        SECONDARY_MOVE,
        NONE
    }

    protected enum ReplaceState {
        PRIMARY_FADE_OUT,
        SECONDARY_MOVE,
        NONE
    }

    /**
     * startX is the primary's x and the point the secondary slides to; targetX is the secondary's
     * resting x, and offsetY is its resting height relative to the primary.
     */
    protected float startX;
    protected float targetX;
    protected float offsetY;
    /**
     * At rest the secondary is drawn at size*secondaryScale; the alpha cap in update keeps it no
     * larger than size while it slides.
     */
    protected float secondaryScale;

    protected float size;
    protected float currentY;
    protected float secondaryX;
    protected float secondaryY;
    /**
     * Both alphas scale the drawn size rather than opacity: 1 is full size, and primaryAlpha
     * reaches 0 when the primary is gone.
     */
    protected float primaryAlpha;
    protected float secondaryAlpha;

    protected TextureRegion primaryTexture;
    protected TextureRegion secondaryTexture;

    protected ReplaceState replaceState;
    protected ShootState shootState;

    /**
     * Each slide moves dx/duration per unit of dt, so a full slide covers dx in exactly its
     * duration of total dt, for example 0.1 for replace.
     */
    public final float replaceFadeDuration = 0.1f;
    public final float replaceMoveDuration = 0.1f;
    public final float shootMoveDuration = 0.07f;

    public SwappableCannonViewImpl(float startX, float targetX, float offsetY, float size, float secondaryScale) {
        this.replaceState = ReplaceState.NONE;
        this.shootState = ShootState.NONE;
        this.primaryTexture = null;
        this.secondaryTexture = null;

        this.startX = startX;
        this.targetX = targetX;
        this.offsetY = offsetY;
        this.secondaryScale = secondaryScale;

        this.size = size;
        this.secondaryX = targetX;
        this.secondaryY = currentY + offsetY;
        this.primaryAlpha = 1f;
        this.secondaryAlpha = 1f;
    }

    @Override
    public final void startReplace() {
        replaceState = ReplaceState.PRIMARY_FADE_OUT;
    }

    @Override
    public final void startShoot() {
        shootState = ShootState.PRIMARY_DISAPPEAR;
    }

    @Override
    public final void update(float dt, float currentY) {
        this.currentY = currentY;
        // Outside the replace slide, the secondary follows the primary's height every frame;
        // during that slide the slide code sets y itself.
        if( replaceState != ReplaceState.SECONDARY_MOVE)
            this.secondaryY = this.currentY + offsetY;
        switch(replaceState) {
            case PRIMARY_FADE_OUT:
                // With dt=0.05 the alpha drops to 0.5 after the first frame and to 0 after the
                // second, which starts the slide.
                primaryAlpha = Math.max(primaryAlpha -dt/replaceFadeDuration, 0);
                if( primaryAlpha == 0 ) {
                    replaceState = ReplaceState.SECONDARY_MOVE;
                }
                break;
            case SECONDARY_MOVE:
                // the secondary bubble travels along the line through (startX, currentY) and (targetX, currentY + offsetY)
                float k = offsetY / (targetX-startX);
                float dx = startX - targetX;
                // The clamp to targetX+dx, the primary's x on either side, lets the exact equality
                // test below end the move; with startX=0 and targetX=10 the bubble stops at x=0.
                secondaryX = dx > 0 ? Math.min(secondaryX + (dt/replaceMoveDuration)*dx, targetX+dx) : Math.max(secondaryX + (dt/replaceMoveDuration)*dx, targetX+dx);
                // At secondaryX=targetX this gives currentY+offsetY, and at startX just currentY.
                // For example, with startX=20, targetX=10 and offsetY=20: k=-2 and dx=10, so
                // dt=0.05 moves x from 10 to 15 and y to currentY+10.
                secondaryY = k*(secondaryX-startX) + this.currentY;
                // The alpha is the x one step ahead as a fraction of startX, capped at
                // 1/secondaryScale so that the drawn size size*secondaryScale*alpha never exceeds
                // size.
                secondaryAlpha = Math.min(((secondaryX + (dt/replaceMoveDuration)*dx)/(targetX+dx)) * (1f/secondaryScale), 1f / secondaryScale);

                if( secondaryX == (targetX+dx) ) {
                    // Both bubbles snap back to their rest values, so the next draw shows them at
                    // full size in their starting spots.
                    replaceState = ReplaceState.NONE;
                    secondaryX = targetX;
                    secondaryY = this.currentY + offsetY;
                    secondaryAlpha = 1f;
                    primaryAlpha = 1f;
                }
            default:
                break;
        }

        switch(shootState) {
            case PRIMARY_DISAPPEAR:
                // The primary vanishes in a single frame; the slide begins on the next update.
                primaryAlpha = 0;
                shootState = ShootState.SECONDARY_MOVE;
                break;
            case SECONDARY_MOVE:
                float k = offsetY / (targetX-startX);
                float dx = startX - targetX;
                secondaryX = dx > 0 ? Math.min(secondaryX + (dt/shootMoveDuration)*dx, targetX+dx) : Math.max(secondaryX + (dt/shootMoveDuration)*dx, targetX+dx);
                secondaryY = k*(secondaryX-startX) + this.currentY;
                secondaryAlpha = Math.min(((secondaryX + (dt/shootMoveDuration)*dx)/(targetX+dx)) * (1f/secondaryScale), 1f / secondaryScale);

                if( secondaryX == (targetX+dx) ) {
                    shootState = ShootState.NONE;
                    secondaryX = targetX;
                    secondaryY = this.currentY + offsetY;
                    secondaryAlpha = 1f;
                    primaryAlpha = 1f;
                }
            default:
                break;
        }
    }

    @Override
    public final void draw(com.badlogic.gdx.graphics.g2d.Batch spriteBatch) {
        // Nothing is drawn until setTextures has supplied both regions.
        if( primaryTexture == null || secondaryTexture == null ) {
            return;
        }

        // the alpha values are applied as size factors
        DrawUtil.drawRegion(spriteBatch, startX, currentY, size*primaryAlpha, primaryTexture);
        DrawUtil.drawRegion(spriteBatch, secondaryX, secondaryY, size*secondaryScale*secondaryAlpha, secondaryTexture);
    }

    @Override
    public final void setTextures(TextureRegion primaryTexture, TextureRegion secondaryTexture) {
        // Texture changes made during an animation are dropped, not queued, so callers must set
        // them again once both states are NONE.
        if( replaceState == ReplaceState.NONE && shootState == ShootState.NONE ) {
            this.primaryTexture = primaryTexture;
            this.secondaryTexture = secondaryTexture;
        }
    }
}
