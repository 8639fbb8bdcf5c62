/*
 * Carries a keycode that reset sets to 0; every subclass keeps the type KEYBOARD_PRESS.
 */
package com.galtara.util.events;

public class KeyboardPressEvent extends EventFactory {

	public int keycode;

	@Override
	public final Object getType() {
		return GameEventType.KEYBOARD_PRESS;
	}

	@Override
	public final void reset() {
		keycode = 0;
	}

}
