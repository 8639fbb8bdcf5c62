package com.galtara.bubbles;

/**
 * Aim line with dots dotSpacing apart that ends once it is longer than maxLength.
 */
public final class HintAimRenderer extends BubbleTrail {

    private final float maxLength;

    public HintAimRenderer(float dotSpacing, float maxLength) {
        super(dotSpacing);
        this.maxLength = maxLength;
    }

    @Override
    protected boolean canPlace(int count, float pathLength, int bounceCount, boolean bounced) {
        // Depends on path length alone; neither count nor bounces end the line.
        return pathLength > maxLength;
    }
}
