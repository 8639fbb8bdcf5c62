package com.galtara.piggy.bubs;

import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.g2d.m;
import com.galtara.bubbles.Assets;
import com.galtara.piggy.effects.AnimationEffect;
import com.galtara.piggy.effects.Effects;
import com.galtara.piggyengine.animation.AnimationCache;
import com.galtara.piggyengine.animation.AnimationPlayer;
import com.galtara.util.MathUtils;

public final class MineBubble extends Bubble {
  
  m eyeGlow;
  float glowWidth;
  float glowHeight;
  /**
   * A random start phase keeps mines from pulsing in unison.
   */
  double phase = MathUtils.randomFloat(0.0f, 0.25f);
    
  public MineBubble(Type type_) {
    super(type_);
    eyeGlow = Assets.atlas.a("misc/mine_eye_glow");
    glowWidth = eyeGlow.q*0.9f;
    glowHeight = eyeGlow.r*0.9f;
  }
  
  @Override
  public final void draw(k batch, final float radius) {
    super.draw(batch, radius);
    // The glow alpha pulses but never drops below 0.3; the tint is reset to white afterwards so
    // later draws are not faded.
    batch.a(1, 1, 1, MathUtils.clamp(MathUtils.pulse((float)phase/2.0f), 0.3f, 1.0f));
    batch.a(eyeGlow, x-glowWidth/2.0f, y-glowHeight/2.0f + 1, glowWidth, glowHeight);
    batch.a(1, 1, 1, 1);
  }
  
  @Override
  public final void update(final float delta) {
    super.update(delta);
    phase += delta;
  }
  
  // plays the explosion animation at the mine's position
  @Override
  public final void explode() {
    // The effect comes from a pool; every field is set here because a reused instance keeps its
    // old values.
    final AnimationEffect effect = Effects.getInstance().animationEffects.obtain();
    final PlayMode mode = PlayMode.NORMAL;
    effect.x = x;
    effect.y = y;
    // Shifts the explosion frames so they sit centred on the mine.
    effect.offsetX = -63.0f;
    effect.offsetY = -56.0f;
    effect.player = new AnimationPlayer();
    effect.player.setAnimation(AnimationCache.get("effects/mine_explode", 15.0f, mode));
  }
}
