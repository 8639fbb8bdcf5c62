/*
 * Base for popups driven by PopupManager. onShow notifies the listener and sets visible; onHide
 * clears it and notifies. isShowing is what the manager checks before it calls onHide.
 */
package com.galtara.bubbles.popup;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.galtara.bubbles.widgets.GameListener;
import com.galtara.util.events.Event;

public abstract class BasePopup extends Group {
    protected GameListener listener;
    private boolean visible;

    public BasePopup() {
        listener = null;
        visible = false;
    }

    public BasePopup(GameListener listener) {
        this.listener = listener;
        visible = false;
    }

    void onHide() {
        // The guard makes a second hide a no-op, so the listener hears about each hide only once.
        if (!visible) return;
        visible = false;
        // Throws if the popup was built with the no-argument constructor and then shown, because
        // listener is null.
        listener.onPopupHidden();
    }

    void onShow(Event event) {
        // The listener is told before the flag is set, so during the callback isShowing still
        // returns false.
        listener.onPopupShown();
        visible = true;
    }

    public final GameListener getListener() {
        return listener;
    }

    public boolean isShowing() {
        return visible;
    }
}
