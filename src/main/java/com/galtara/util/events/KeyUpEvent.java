/*
 * Key event that inherits the KEYBOARD_PRESS type and the keycode reset.
 */
package com.galtara.util.events;

public class KeyUpEvent extends KeyboardPressEvent {
}
