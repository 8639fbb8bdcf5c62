/*
 * A pooled particle that advances an AnimationPlayer and counts as finished once a non-looping
 * animation has run past its last key frame.
 */
package com.galtara.piggy.effects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Rectangle;
import com.galtara.piggyengine.animation.AnimationPlayer;
import com.galtara.piggyengine.particles.Particle;

public final class AnimationEffect implements Particle {
    public float x, y, offsetX, offsetY;
    public float scale;
    public float rotation;

    public AnimationPlayer animState;

    public float lifetime;
    public float startDelay;

    @Override
    public final boolean isDead() {
        AnimationPlayer player = animState;
        // With no animation set, the effect is treated as dead at once.
        if (player.animation != null) {
            Animation.PlayMode mode = player.animation.getPlayMode();
            // looping animations never finish
            if (mode == Animation.PlayMode.LOOP || mode == Animation.PlayMode.LOOP_PINGPONG
                    || mode == Animation.PlayMode.LOOP_RANDOM || mode == Animation.PlayMode.LOOP_REVERSED) {
                return false;
            }
            Animation animation = player.animation;
            // The frame index comes from elapsed time. For example, 0.05 s frames, 10 key frames
            // and a stateTime of 0.52 give frame 10, which is past the last index 9, so the effect
            // is dead.
            int frame = (int) (player.stateTime / animation.getFrameDuration());
            if (animation.getKeyFrames().length - 1 >= frame) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final void update(float deltaTime) {
        // update state
        animState.update(deltaTime);
    }

    @Override
    public final boolean isOutside(Rectangle area, float overdraw) {
        return false;
    }
}
