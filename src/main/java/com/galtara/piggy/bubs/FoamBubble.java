/*
 * A bubble that may draw another type's idle frame inside itself. When it hits another bubble, it
 * creates a group bubble in that bubble's colour group, starts its foam overlay, absorbs it and
 * plays a foam sound.
 */
package com.galtara.piggy.bubs;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.galtara.piggy.Sounds;

public final class FoamBubble extends Bubble {
  
  public Type innerType;
  
  public FoamBubble(Type type_) {
    super(type_);
  }
  
  @Override
  public final void draw(SpriteBatch batch, final float radius) {
    if (innerType != null) {
      final float r = radius*0.95f;
      TextureAtlas.AtlasRegion frame = (TextureAtlas.AtlasRegion)loadAnimation(innerType, "idle").getKeyFrame(0.0f);
      batch.draw(frame, x + frame.offsetX - r*0.5f, y + frame.offsetY -r*0.5f, r, r);
    }
    super.draw(batch, radius);
  }
  
  @Override
  public final void update(final float delta) {
    super.update(delta);
  }
  
  @Override
  public final void spawn() {
    super.spawn();
  }
  
  @Override
  public final void onHit(final Bubble other) {
    final GroupBubble foamBub = new GroupBubble(other.body.getGroup());
    // Setting the timer to zero makes the new bubble draw the foam disperse overlay for its first
    // 0.7 seconds.
    foamBub.resetFoamTimer();
    absorb(foamBub);
    Sounds.play("foam");
  }
}
