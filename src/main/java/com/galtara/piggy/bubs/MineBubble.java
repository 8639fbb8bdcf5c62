/*
 * A mine bubble that draws a glowing eye over its normal frame. The glow's alpha pulses with
 * elapsed time and is clamped between 0.3 and 1. On explode, it takes a shock effect from the
 * shared pool, places it at the mine with a fixed offset, and gives it a fresh mine explosion
 * animation at 15 frames per second.
 */
package com.galtara.piggy.bubs;

import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.galtara.bubbles.Assets;
import com.galtara.piggy.effects.AnimationEffect;
import com.galtara.piggy.effects.Effects;
import com.galtara.piggyengine.animation.AnimationCache;
import com.galtara.piggyengine.animation.AnimationPlayer;
import com.galtara.util.MathUtils;

public final class MineBubble extends Bubble {
  
  TextureRegion eyeGlow;
  float glowWidth;
  float glowHeight;
  /**
   * Random starting phase, so mines do not pulse together.
   */
  double phase = MathUtils.randomFloat(0.0f, 0.25f);
    
  public MineBubble(Type type_) {
    super(type_);
    eyeGlow = Assets.atlas.findRegion("misc/mine_eye_glow");
    // The glow is drawn at 90% of its atlas region size, centred on the mine and raised by one
    // unit.
    glowWidth = eyeGlow.getRegionWidth()*0.9f;
    glowHeight = eyeGlow.getRegionHeight()*0.9f;
  }
  
  @Override
  public final void draw(SpriteBatch batch, final float radius) {
    super.draw(batch, radius);
    batch.setColor(1, 1, 1, MathUtils.clamp(MathUtils.pulse((float)phase/2.0f), 0.3f, 1.0f));
    batch.draw(eyeGlow, x-glowWidth/2.0f, y-glowHeight/2.0f + 1, glowWidth, glowHeight);
    // Resets the batch tint to opaque white; otherwise later draws would keep the glow's alpha.
    batch.setColor(1, 1, 1, 1);
  }
  
  @Override
  public final void update(final float delta) {
    super.update(delta);
    phase += delta;
  }
  
  // plays the explosion animation at the mine's position
  @Override
  public final void explode() {
    final AnimationEffect effect = Effects.getInstance().shockPool.obtain();
    effect.x = x;
    effect.y = y;
    effect.offsetX = -63.0f;
    effect.offsetY = -56.0f;
    effect.animState = new AnimationPlayer();
    effect.animState.setAnimation(AnimationCache.get("effects/mine_explode", 15.0f, PlayMode.NORMAL));
  }
}
