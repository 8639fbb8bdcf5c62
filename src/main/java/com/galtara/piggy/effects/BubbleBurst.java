package com.galtara.piggy.effects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.galtara.util.MathUtils;

/** Bursts of popped bubbles: copies of their sprite that swell and fade out in 0.3 seconds. */
public final class BubbleBurst {
    private static final float DURATION = 0.3f;

    private final SpriteParticle.Updater fade = new SpriteParticle.Updater() {
        @Override
        public final void update(SpriteParticle particle) {
            // At 0.15 s scale is 1.5 and alpha 0.5; scale reaches 2 at the end.
            particle.scale = 1 + particle.age / DURATION;
            // clamp01 stops alpha going below zero in the frame after DURATION.
            particle.alpha = MathUtils.clamp01(1 - particle.age / DURATION);
            // Done only once age passes 0.3, not at exactly 0.3.
            particle.done = particle.age > DURATION;
        }
    };

    /**
     * A pooled particle keeps its old fields, so every one the burst uses is set here.
     */
    public final void spawn(TextureRegion region, float x, float y, int count) {
        for (int i = 0; i < count; ++i) {
            final SpriteParticle particle = Effects.getInstance().bubblePool.obtain();
            particle.setPosition(x, y);
            particle.sprite = region;
            particle.age = 0;
            particle.alpha = 1;
            particle.scale = 1;
            particle.done = false;
            particle.updater = fade;
        }
    }
}
