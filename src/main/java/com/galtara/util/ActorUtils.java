package com.galtara.util;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.f;

public class ActorUtils {

	/**
	 * Positions the actor so that (x, y) is its centre, and sets the origin to the centre so that
	 * scaling and rotation pivot there.
	 */
	public static void moveCenterTo(Actor actor, float x, float y) {
		actor.a(x - actor.f() / 2, y - actor.g() / 2);
		actor.c(actor.f() / 2.0f, actor.g() / 2.0f);
	}

	public static void addPressFeedback(final Actor actor) {
		actor.c(actor.f() / 2.0f, actor.g() / 2.0f);
		// On press, the actor shrinks to 90 % and tints; on release, it restores full scale and
		// white. Returning true claims the touch so that release is delivered.
		actor.a(new f() {
			@Override
			public final void a(InputEvent ev, float x, float y, int pointer, int button) {
				actor.d(1);
				actor.b(1, 1, 1, 1);
			}

			@Override
			public final boolean a(float x, float y, int pointer, int button) {
				actor.d(0.9f);
				actor.b(0.95f, 1, 1, 1);

				return true;
			}
		});
	}
}
