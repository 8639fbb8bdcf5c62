/*
 * A coloured plus bubble whose type maps to a colour group on its body. Its burst sprite is the
 * first idle frame of the plain bubble for that group. It pops on kill, or when autoPop is set and
 * vertical velocity exceeds 600. After popping, a random delay below 0.2 seconds runs down before
 * it is marked dead, plays a pop and spawns a burst.
 */
package com.galtara.piggy.bubs;

import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.galtara.piggy.Sounds;
import com.galtara.piggy.effects.Effects;
import com.galtara.piggyengine.BubGroup;
import com.galtara.piggyengine.graphics.SpriteDrawer;
import com.galtara.util.MathUtils;

public final class PlusBubble extends Bubble {
  
  // shared resources
  protected static SpriteDrawer sharedDrawer = new SpriteDrawer();

  // components
  protected TextureRegion sprite;
  
  public boolean autoPop;
  
  // state
  protected boolean popped;
  /**
   * The death check uses less-or-equal, so a delay of exactly 0 ends the bubble on its first
   * update even if it never popped.
   */
  protected float lifeTimer = MathUtils.randomFloat(0.0f, 0.2f);

  public PlusBubble(final Type t) {
    super(t);
    switch (t) {
    case RED_PLUS:
      body.setGroup(BubGroup.RED);
      break;
    case GREEN_PLUS:
      body.setGroup(BubGroup.GREEN);
      break;
    case BLUE_PLUS:
      body.setGroup(BubGroup.BLUE);
      break;
    case CYAN_PLUS:
      body.setGroup(BubGroup.CYAN);
      break;
    case MAGENTA_PLUS:
      body.setGroup(BubGroup.MAGENTA);
      break;
    case YELLOW_PLUS:
      body.setGroup(BubGroup.YELLOW);
      break;
    default:
      // For group NONE, typeFromGroup returns null, and loading the sprite's animation then fails
      // on the null type.
      body.setGroup(BubGroup.NONE);
      break;
    }
    
    // Example: CYAN_PLUS sets group CYAN, which maps to type CYAN and the cache key
    // bubbles/cyan_bub_idle.
    sprite = (TextureRegion)loadAnimation(GroupBubble.typeFromGroup(body.getGroup()), "idle", 20.0f, PlayMode.NORMAL).getKeyFrame(0.0f);
  }
  
  @Override
  public final void draw(SpriteBatch batch, final float radius) {
    TextureAtlas.AtlasRegion frame = animator.getKeyFrame();
    batch.draw(frame, x + frame.offsetX - radius*0.5f, y + frame.offsetY -radius*0.5f, radius, radius);
  }
  
  @Override
  public final void update(final float delta) {
    super.update(delta);
    animator.update(delta);
    if (popped) {
      lifeTimer -= delta;
    }
    if (lifeTimer <= 0.0f) {
      dead = true;
      Sounds.playPop();
      Effects.getInstance().burstPool.spawn(sprite, x, y, 1);
    }
    if (autoPop && velocityY > 600.0f) {
      kill();
    }
  }
  
  @Override
  public final void kill() {
    // Keeps a tenth of the velocity, so the bubble nearly stops while its death delay runs.
    popped = true;
    velocityX *= 0.1f;
    velocityY *= 0.1f;
  }
}
