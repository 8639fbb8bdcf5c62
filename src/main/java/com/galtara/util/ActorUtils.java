/*
 * Scene2d helpers: moveCenterTo places an actor by its centre, and addPressFeedback shrinks and
 * tints an actor while it is pressed.
 */
package com.galtara.util;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class ActorUtils {

	public static void moveCenterTo(Actor actor, float x, float y) {
		actor.setPosition(x - actor.getWidth() / 2, y - actor.getHeight() / 2);
		// Setting the origin to the centre makes later scaling or rotation pivot on the point just
		// placed.
		actor.setOrigin(actor.getWidth() / 2.0f, actor.getHeight() / 2.0f);
	}

	public static void addPressFeedback(final Actor actor) {
		actor.setOrigin(actor.getWidth() / 2.0f, actor.getHeight() / 2.0f);
		actor.addListener(new InputListener() {
			@Override
			public final void touchUp(InputEvent ev, float x, float y, int pointer, int button) {
				actor.setScale(1);
				actor.setColor(1, 1, 1, 1);
			}

			@Override
			public final boolean touchDown(InputEvent ev, float x, float y, int pointer, int button) {
				actor.setScale(0.9f);
				actor.setColor(0.95f, 1, 1, 1);

				// Returning true claims the touch, so touchUp is then delivered to this listener.
				return true;
			}
		});
	}
}
