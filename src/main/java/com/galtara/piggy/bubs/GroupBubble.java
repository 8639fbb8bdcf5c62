/*
 * A plain coloured bubble tied to one of six colour groups. Its type sets both the body's group
 * and a static sprite from the shared assets. Drawing adds a rainbow fade-out overlay for 0.5
 * seconds after resetFadeTimer, and a foam disperse overlay for 0.7 seconds after resetFoamTimer.
 * Once kill or pop sets popped, lifeTimer drops below zero on the next update with a positive
 * delta. The bubble is then marked dead, plays a pop and spawns a burst of its sprite.
 */
package com.galtara.piggy.bubs;

import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.galtara.bubbles.Assets;
import com.galtara.piggy.Sounds;
import com.galtara.piggy.effects.Effects;
import com.galtara.piggyengine.BubGroup;
import com.galtara.piggyengine.animation.AnimationCache;
import com.galtara.piggyengine.graphics.SpriteDrawer;

public final class GroupBubble extends Bubble {
  
  /**
   * Maps each of the six colour groups to its plain type; any other group gives null, and the
   * constructor that takes a group then throws when it switches on that null type.
   */
  public static Type typeFromGroup(final BubGroup g) {
    Type t;
    switch (g) {
    case RED:
      t = Type.RED;
      break;
    case GREEN:
      t = Type.GREEN;
      break;
    case BLUE:
      t = Type.BLUE;
      break;
    case CYAN:
      t = Type.CYAN;
      break;
    case MAGENTA:
      t = Type.MAGENTA;
      break;
    case YELLOW:
      t = Type.YELLOW;
      break;
    default:
      t = null;
      break;
    }
    return t;
  }
  
  // shared resources
  protected static SpriteDrawer sharedDrawer = new SpriteDrawer();

  // components
  protected TextureRegion sprite;
  
  public boolean autoPop;
  
  // state
  protected boolean popped;
  /**
   * Both timers start at 100, so neither overlay shows until its reset method sets it to zero.
   */
  protected float fadeTimer = 100.0f;
  protected float foamTimer = 100.0f;
  protected float lifeTimer = 0.0f;

  public GroupBubble(final Type type_) {
    super(type_);
    switch (type_) {
    case RED:
      body.setGroup(BubGroup.RED);
      break;
    case GREEN:
      body.setGroup(BubGroup.GREEN);
      break;
    case BLUE:
      body.setGroup(BubGroup.BLUE);
      break;
    case CYAN:
      body.setGroup(BubGroup.CYAN);
      break;
    case MAGENTA:
      body.setGroup(BubGroup.MAGENTA);
      break;
    case YELLOW:
      body.setGroup(BubGroup.YELLOW);
      break;
    default:
      break;
    }
    // The sprite is chosen by looking up this type's name in the other Bubble.Group enum; a name
    // with no match there makes valueOf throw.
    sprite = Assets.bubbleSprites[com.galtara.bubbles.Bubble.Group.valueOf(type_.name()).ordinal()];
  }
  
  public GroupBubble(final BubGroup g) {
    this(typeFromGroup(g));
  }
  
  @Override
  public final void draw(SpriteBatch batch, final float radius) {
    batch.draw(sprite, x - radius*0.5f, y - radius*0.5f, radius, radius);
    if (fadeTimer < 0.5f) {
      float r = radius*0.95f;
      // The keyframe is picked by the time since the reset, at 20 frames per second, so 0.25
      // seconds in gives the sixth frame.
      TextureAtlas.AtlasRegion frame = (TextureAtlas.AtlasRegion)loadAnimation(Type.RAINBOW, "fade_out", 20.0f, PlayMode.NORMAL).getKeyFrame(fadeTimer);
      batch.draw(frame, x + frame.offsetX - r*0.5f, y + frame.offsetY -r*0.5f, r, r);
    }
    if (foamTimer < 0.7f) {
      float r = radius*1.1f;
      TextureAtlas.AtlasRegion frame = (TextureAtlas.AtlasRegion)AnimationCache.get("bubbles/foam_disperse", 20.0f, PlayMode.NORMAL).getKeyFrame(foamTimer);
      batch.draw(frame, x + frame.offsetX - r*0.5f, y + frame.offsetY -r*0.5f, r, r);
    }
  }
  
  @Override
  public final void update(final float delta) {
    super.update(delta);
    animator.update(delta);
    fadeTimer += delta;
    foamTimer += delta;
    if (popped) {
      lifeTimer -= delta;
    }
    if (lifeTimer < 0.0f) {
      dead = true;
      Sounds.playPop();
      Effects.getInstance().burstPool.spawn(sprite, x, y, 1);
    }
    // With autoPop set, a vertical velocity above 600 pops the bubble through kill.
    if (autoPop && velocityY > 600.0f) {
      kill();
    }
  }
  
  @Override
  public final void kill() {
    popped = true;
    velocityX *= 0.1f;
    velocityY *= 0.1f;
  }

  /**
   * Starts the rainbow fade-out overlay, which draw shows while the timer is below 0.5.
   */
  public final void resetFadeTimer() {
    fadeTimer = 0.0f;
  }
  
  public final void resetFoamTimer() {
    foamTimer = 0.0f;
  }
  
  public final void pop() {
    popped = true;
    velocityX *= 0.1f;
    velocityY *= 0.1f;
  }
}
