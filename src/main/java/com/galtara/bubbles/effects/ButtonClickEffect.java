package com.galtara.bubbles.effects;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Click listener the main menu adds to its buttons; the press feedback and the click sound come
 * from WidgetFactory.createButton, so it adds nothing of its own.
 */
public final class ButtonClickEffect extends ClickListener {
}
