/*
 * Tracks playback time for one libGDX Animation. update advances stateTime by delta times
 * playbackSpeed, and getKeyFrame samples the animation at that time. setAnimation swaps the clip
 * and restarts it from zero. While no animation is set, update does nothing and getKeyFrame
 * returns null.
 */
package com.galtara.piggyengine.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

public final class AnimationPlayer {

	public Animation animation;
	public float stateTime;
	private float playbackSpeed = 1;
	private boolean playing = false;

	public AnimationPlayer(Animation animation) {
		this.animation = animation;
		this.playing = true;
	}
	
	public AnimationPlayer() {
		this.playing = true;
	}
	
	final public AtlasRegion getKeyFrame() {
		// The cast assumes the frames are AtlasRegions, which is how AnimationCache builds them.
		return animation == null ? null : (AtlasRegion) animation.getKeyFrame(stateTime);
	}
	
	final public void update(float delta) {
		if (animation != null) {
			if (playing) {
				stateTime += playbackSpeed * delta;
			}
		}
	}

	public final void setAnimation(Animation animation) {
		this.animation = animation;
		this.stateTime = 0;
		this.playing = true;
	}
}
