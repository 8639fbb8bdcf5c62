/*
 * Keeps one lazily created stack of popups. show pushes a popup, moving it to the top if already
 * present, and calls onShow. Each hide path removes entries but calls onHide only on popups whose
 * isShowing is true.
 */
package com.galtara.bubbles.popup;

import com.badlogic.gdx.utils.Array;

public final class PopupManager {

    private Array<BasePopup> popups;
    private static PopupManager instance;

    private PopupManager() {
        popups = new Array<BasePopup>();
    }

    public static void show(BasePopup popup) {
        PopupManager instance = getInstance();
        // Comparison is by identity, so each popup appears at most once and a re-shown popup moves
        // to the top.
        if (instance.popups.contains(popup, true)) {
            instance.popups.removeValue(popup, true);
        }
        instance.popups.add(popup);

        popup.onShow(null);
    }

    public static boolean hideTop() {
        PopupManager instance = getInstance();
        int n = instance.popups.size;
        if (n > 0) {
            // The top entry is popped even if it is not showing; false is returned both then and
            // on an empty stack.
            BasePopup popup = instance.popups.pop();
            if (popup.isShowing()) {
                popup.onHide();
                return true;
            }
        }
        return false;
    }

    public static void hideAll() {
        PopupManager instance = getInstance();
        while (instance.popups.size > 0) {
            BasePopup popup = instance.popups.pop();
            if (popup.isShowing()) {
                popup.onHide();
            }
        }
    }

  
    public static boolean hide(BasePopup basePopup) {
        PopupManager instance = getInstance();
        // Removal is by identity; a popup not in the stack returns false and onHide is not called.
        if (instance.popups.size > 0 && instance.popups.removeValue(basePopup, true)) {
            if (basePopup.isShowing()) {
                basePopup.onHide();
                return true;
            }
        }
        return false;
    }

    private static PopupManager getInstance() {
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }
}
