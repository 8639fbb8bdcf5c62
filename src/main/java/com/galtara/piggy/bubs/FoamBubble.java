package com.galtara.piggy.bubs;

import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.g2d.l;
import com.galtara.piggy.Sounds;

public final class FoamBubble extends Bubble {
  
  public Type type2;
  
  public FoamBubble(Type type_) {
    super(type_);
  }
  
  @Override
  public final void draw(k batch, final float radius) {
    // When set, a second bubble type is drawn slightly smaller behind this one, using its first
    // idle frame.
    if (type2 != null) {
      final float r = radius*0.95f;
      l.a frame = (l.a)loadAnimation(type2, "idle").a(0.0f);
      batch.a(frame, x + frame.c - r*0.5f, y + frame.d -r*0.5f, r, r);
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
    // The foam bubble takes the group of the bubble it hit and starts with its foam animation
    // showing.
    final GroupBubble foamBub = new GroupBubble(other.body.getGroup());
    foamBub.resetFoamTimer();
    absorb(foamBub);
    Sounds.play("foam");
  }
}
