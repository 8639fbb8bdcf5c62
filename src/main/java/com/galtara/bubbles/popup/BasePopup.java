package com.galtara.bubbles.popup;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.galtara.bubbles.widgets.GameListener;
import com.galtara.util.events.Event;

/**
 * The visible flag guards onHide, so the listener is told at most once per show.
 */
public abstract class BasePopup extends Group {
    protected GameListener popupManager;
    private boolean visible;

    public BasePopup() {
        popupManager = null;
        visible = false;
    }

    public BasePopup(GameListener listener) {
        popupManager = listener;
        visible = false;
    }

    void onHide() {
        if (!visible) return;
        visible = false;
        // Throws if the popup was built with the no-argument constructor and then shown, because
        // popupManager is null.
        popupManager.onPopupHidden();
    }

    void onShow(Event event) {
        // There is no guard here: showing twice notifies the listener twice.
        popupManager.onPopupShown();
        visible = true;
    }

    public final GameListener getPopupManager() {
        return popupManager;
    }

    public boolean isShowing() {
        return visible;
    }
}
