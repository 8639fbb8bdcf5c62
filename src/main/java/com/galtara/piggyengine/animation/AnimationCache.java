package com.galtara.piggyengine.animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;
import com.galtara.bubbles.Assets;

import java.util.HashMap;
import java.util.Map;

/**
 * Lazily created, process-wide cache; the lazy creation is not synchronized, so it assumes calls
 * come from one thread.
 */
public final class AnimationCache {
	public static Animation get(String name, float frames, Animation.PlayMode mode) 
    {    	
		if (instance == null) {
			instance = new AnimationCache();
		}
		return instance.getAnimation(name, frames, mode);
    }

	/**
	 * Collects every atlas region with this exact name, in atlas order, as the frames; frames is
	 * the rate in frames per second, so 10 gives 0.1 s per frame.
	 */
	private static Animation createAnimation(String name, float frames, Animation.PlayMode mode) {
		TextureAtlas m = Assets.atlas;
        Array<AtlasRegion> images = new Array<AtlasRegion>();
        int count = m.getRegions().size;
        for (int i = 0; i < count; i++) {
        	AtlasRegion r = m.getRegions().get(i);
        	if (r.name.equals(name)) {
        		images.add(new AtlasRegion(r));
        	}
        }
        if (images.size > 0) {
			Animation animation = new Animation(1.0f / frames, images, mode);
			return animation;
        }
		// Fails loudly when no region has this name, instead of caching an empty animation.
		throw new RuntimeException("Animation "+name+" doesn't exist!");
	}

	private Map<String, Animation> animations = null;
	
	private AnimationCache() {
		animations = new HashMap<String, Animation>();
	}
	
	private Animation getAnimation(String name, float frames, Animation.PlayMode mode) {
		// The key includes rate and mode, so the same name with a different rate or mode gets its
		// own Animation.
		String key = name+"_"+frames+"_"+mode;
		Animation animation = animations.get(key);
		if (animation == null) {
			animation = createAnimation(name, frames, mode);
			animations.put(key, animation);
		}
		return animation;
	}

	private static AnimationCache instance;
}
