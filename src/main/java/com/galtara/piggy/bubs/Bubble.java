/*
 * Base game bubble: an entity holding a type and an animation player whose frames come from the
 * shared cache, under names built from the type and an animation name. Subclasses override draw,
 * update, spawn, kill and the hit and release hooks. collide and release cast the other entity to
 * a bubble and forward it to onHit and onRelease. The constructor starts a looping idle animation
 * at 30 frames per second.
 */
package com.galtara.piggy.bubs;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.galtara.piggy.Sounds;
import com.galtara.piggyengine.Body;
import com.galtara.piggyengine.Entity;
import com.galtara.piggyengine.animation.AnimationCache;
import com.galtara.piggyengine.animation.AnimationPlayer;
import com.galtara.util.MathUtils;

public class Bubble extends Entity {

  public static enum Type {
    RED,
    GREEN,
    BLUE,
    MAGENTA,
    CYAN,
    YELLOW,
    RED_DUCK,
    GREEN_DUCK,
    BLUE_DUCK,
    MAGENTA_DUCK,
    CYAN_DUCK,
    YELLOW_DUCK,
    AIR,
    SPONGE,
    VENT,
    SOAP,
    FOAM,
    MAGIC,
    MOLD,
    RAINBOW,
    RAINBOW_BOOST,
    MINE,
    ROW_CLEARING,
    GRAVITY,
    RANDOM,
    RED_PLUS,
    GREEN_PLUS,
    BLUE_PLUS,
    CYAN_PLUS,
    MAGENTA_PLUS,
    YELLOW_PLUS;
    
    private final static Type[] VALUES = values();
    /**
     * Indexes a cached copy of the constants, so a value from getType maps back to the same
     * constant; an index out of range throws.
     */
    public static Type fromOrdinal(final int i) { return VALUES[i]; }
  }

  protected Type type;
  protected AnimationPlayer animator;
  
  public Bubble(Type type_) {
    type = type_;
    body = new Body();
    
    animator = new AnimationPlayer();
    playAnimation("idle", 30, PlayMode.LOOP);
  }
  
  public static Animation loadAnimation(Type type, String animationName) {
    return loadAnimation(type, animationName, 0.0f, PlayMode.NORMAL);
  }
  
  public static Animation loadAnimation(Type type, String animationName, float frameRate, PlayMode playMode) {
    // Example: type RED_DUCK and name idle give the cache key bubbles/red_duck_bub_idle.
    return AnimationCache.get("bubbles/" + type.toString().toLowerCase() + "_bub_" + animationName, frameRate, playMode);
  }
  
  @Override
  public void draw(SpriteBatch batch, final float radius) {
    TextureAtlas.AtlasRegion frame = animator.getKeyFrame();
    // The frame is drawn as a radius-by-radius square centred on x and y, shifted by the atlas
    // region's trim offsets.
    batch.draw(frame, x + frame.offsetX - radius*0.5f, y + frame.offsetY -radius*0.5f, radius, radius);
  }
  
  public final void playAnimation(final String animationName, final float frameRate, final PlayMode playMode) {
    animator.setAnimation(loadAnimation(type, animationName, frameRate, playMode));
  }
  
  @Override
  public void update(final float delta) {
    super.update(delta);
    animator.update(delta);
  }
  
  @Override
  public void spawn() {
    maxY = 800.0f;
    // Sets maxY to 800 and a random vertical velocity between 60 and 120.
    velocityY = MathUtils.randomFloat(60f, 120f);
  }
  
  @Override
  public final int getType() {
    // Uses the enum ordinal, so reordering the constants changes the values returned here.
    return type.ordinal();
  }
  
  @Override
  public void onIdle() {
  }
  
  @Override
  public final void onPark() {
    Sounds.play("bub_park");
  }
  
  public void onHit(final Bubble other) {
  }
  
  // every entity a bubble collides with is itself a bubble
  @Override
  public final void collide(final Entity other) {
    onHit((Bubble) other);
  }
  
  public void onRelease(final Bubble other) {
  }
  
  @Override
  public final void release(final Entity other) {
    onRelease((Bubble) other);
  }
  
  @Override
  public void kill() {
    dead = true;
  }
}
