/*
 * Builds libGDX animations from the shared atlas in Assets and caches them, so each combination of
 * name, frame rate and play mode is built once. The static get creates the single cache instance
 * on first use and passes the call to getAnimation. That method looks up a string key and calls
 * createAnimation on a miss. Assets.atlas must be loaded before the first request for a
 * combination that is not cached yet.
 */
package com.galtara.piggyengine.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;
import com.galtara.bubbles.Assets;

import java.util.HashMap;
import java.util.Map;

public final class AnimationCache {
	public static Animation get(String name, float frameRate, Animation.PlayMode mode) 
    {    	
		if (instance == null) {
			instance = new AnimationCache();
		}
		return instance.getAnimation(name, frameRate, mode);
    }

	/**
	 * Collects every atlas region with this exact name, in atlas order, as the frames; frameRate is
	 * in frames per second, so 10 gives 0.1 s per frame.
	 */
	private static Animation createAnimation(String name, float frameRate, Animation.PlayMode mode) {
		TextureAtlas atlas = Assets.atlas;
        Array<AtlasRegion> images = new Array<AtlasRegion>();
        int count = atlas.getRegions().size;
        for (int i = 0; i < count; i++) {
        	AtlasRegion r = atlas.getRegions().get(i);
        	if (r.name.equals(name)) {
        		// Each region is copied, so the animation holds its own AtlasRegion objects rather
        		// than the atlas's instances.
        		images.add(new AtlasRegion(r));
        	}
        }
        if (images.size > 0) {
			return new Animation(1.0f / frameRate, images, mode);
        }
		// An unknown name throws instead of returning null, and nothing is stored, so a later call
		// with the same arguments tries again.
		throw new RuntimeException("Animation "+name+" doesn't exist!");
	}

	private Map<String, Animation> animations = null;
	
	private AnimationCache() {
		animations = new HashMap<String, Animation>();
	}
	
	private Animation getAnimation(String name, float frameRate, Animation.PlayMode mode) {
		// The key joins all three arguments, so the same frames at 10 and 12 fps are cached as two
		// separate Animation objects, for example "run_10.0_LOOP".
		String key = name+"_"+frameRate+"_"+mode;
		Animation animation = animations.get(key);
		if (animation == null) {
			animation = createAnimation(name, frameRate, mode);
			animations.put(key, animation);
		}
		return animation;
	}

	private static AnimationCache instance;
}
