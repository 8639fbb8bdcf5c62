package com.galtara.util;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * Touch state of one actor, in its own coordinates: where the pointer is, whether it is down, and
 * whether it was let go since the last poll (a tap).
 */
public final class InputHandler extends InputListener {

	public boolean touched;
	public boolean dragging;
	public boolean tapped;
	/**
	 * Off drops the touch in progress; the next touch-down turns it back on.
	 */
	public boolean enabled = true;
	public final Vector2 touch = new Vector2();
	/**
	 * All four names are the same vector; writing one changes them all.
	 */
	public final Vector2 touchPoint = touch, pointer = touch, touchPos = touch;
	public final Vector2 previousTouch = new Vector2();
	private boolean released;

	public InputHandler(Actor actor) {
		actor.addListener(this);
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Any new touch re-enables input, even after it was turned off.
		enabled = true;
		touched = true;
		// Every pointer writes the same vector, so multitouch is not told apart.
		touch.set(x, y);
		// Returning true makes scene2d send this touch's drag and up events here.
		return true;
	}

	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
		touch.set(x, y);
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		touch.set(x, y);
		// A touch taken away through touched = false does not end in a tap.
		released = touched && enabled;
		touched = false;
	}

	/**
	 * Called once a frame before the state is read.
	 */
	public void poll() {
		// tapped holds true for one poll only, then clears.
		tapped = released;
		released = false;
		dragging = touched;
	}

	public void update() {
		poll();
	}

	public boolean isTapped() {
		return tapped;
	}

	public boolean wasReleased() {
		// Same as isTapped: true for one poll after a release.
		return tapped;
	}
}
