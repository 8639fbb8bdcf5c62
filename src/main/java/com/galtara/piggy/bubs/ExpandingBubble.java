/*
 * A bubble that wobbles by scaling its width and height on two separate pulse phases. Once killed,
 * it keeps a tenth of its velocity and grows an extra size at a random rate of 20 to 40 per
 * second. When that extra size passes 5, it plays a pop and marks itself dead. It never reports
 * itself attached and spawns with a mass of 100.
 */
package com.galtara.piggy.bubs;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.galtara.piggy.Sounds;
import com.galtara.util.MathUtils;

public final class ExpandingBubble extends Bubble {
  
  private float radius;
  private float growthRate;
  private boolean popping;
  private float wobblePhase = MathUtils.randomFloat(0.0f, 20.0f);
  
  public ExpandingBubble(Type type_) {
    super(type_);
  }
  
  @Override
  public final void draw(SpriteBatch batch, final float radius) {
    TextureAtlas.AtlasRegion frame = animator.getKeyFrame();
    final float wx = 1.0f + MathUtils.pulse(wobblePhase*0.08f)*0.2f;
    final float wy = 1.0f + MathUtils.pulse(-wobblePhase*0.1f)*0.2f;
    // The parameter radius is the base size; the field this.radius is the growth added after the
    // wobble scale.
    final float w = radius * wx + this.radius;
    final float h = radius * wy + this.radius;
    batch.draw(frame, x + frame.offsetX - w*0.5f, y + frame.offsetY -h*0.5f, w, h);
  }
  
  @Override
  public final void update(final float delta) {
    super.update(delta);
    wobblePhase += 10.0f*delta;
    if (popping) {
      radius += growthRate*delta;
    }
    // Example: at a growth rate of 20, the extra size passes 5 about a quarter second after kill.
    if ((this.radius) > 5.0f) {
      Sounds.playPop();
      dead = true;
    }
  }
  
  @Override
  public final void spawn() {
    mass = 100.0f;
  }
  
  @Override
  public final boolean isAttached() {
    return false;
  }
  
  @Override
  public final void kill() {
    popping = true;
    growthRate = MathUtils.randomFloat(20.0f, 40.0f);
    velocityX *= 0.1f;
    velocityY *= 0.1f;
  }
}
