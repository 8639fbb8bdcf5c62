/*
 * Plays an animation inside a scene2d Image by swapping the region of one shared drawable as act
 * advances the elapsed time.
 */
package com.galtara.util;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * An image that plays an animation of texture regions.
 */
public class AnimatedImage extends Image {

	private final Animation<TextureRegion> animation;
	private final TextureRegionDrawable frame;
	private float stateTime = 0;

	public AnimatedImage(Animation<TextureRegion> animation) {
		// The first frame shows from construction, before act has ever run.
		this(animation, new TextureRegionDrawable(animation.getKeyFrame(0)));
	}

	private AnimatedImage(Animation<TextureRegion> animation, TextureRegionDrawable frame) {
		super(frame);
		this.animation = animation;
		this.frame = frame;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		stateTime += delta;
		// The animation's play mode decides what shows once stateTime passes its length.
		frame.setRegion(animation.getKeyFrame(stateTime));
	}

}
