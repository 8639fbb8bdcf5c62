/*
 * A bubble that can draw another bubble type's first idle frame inside itself, plays a blink
 * animation from onIdle, and turns to look left or right at random once its countdown runs out,
 * restarting the countdown at 12 to 24 seconds.
 */
package com.galtara.piggy.bubs;

import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.galtara.util.MathUtils;

public final class BlinkingBubble extends Bubble {
  
  public Type innerType;
  
  /**
   * Starts at a random 0 to 20 seconds, so bubbles created together do not look around in step.
   */
  float blinkTimer = MathUtils.randomFloat(0.0f, 20.0f);
  
  public BlinkingBubble(Type type_) {
    super(type_);
  }
  
  @Override
  public final void draw(SpriteBatch batch, final float radius) {
    if (innerType != null) {
      // The inner frame is drawn first at 95% size, so the outer bubble's frame is drawn over it.
      final float r = radius*0.95f;
      TextureAtlas.AtlasRegion frame = (TextureAtlas.AtlasRegion)loadAnimation(innerType, "idle").getKeyFrame(0.0f);
      batch.draw(frame, x + frame.offsetX - r*0.5f, y + frame.offsetY -r*0.5f, r, r);
    }
    super.draw(batch, radius);
  }
  
  @Override
  public final void update(final float delta) {
    super.update(delta);
    blinkTimer -= delta;
    if (blinkTimer < 0) {
      playAnimation(MathUtils.randomInt() % 2 == 0 ? "look_left" : "look_right", 10f, PlayMode.NORMAL);
      blinkTimer = MathUtils.randomFloat(12.0f, 24.0f);
    }
  }
  
  @Override
  public final void onIdle() {
    playAnimation("blink", 20f, PlayMode.NORMAL);
  }
}
