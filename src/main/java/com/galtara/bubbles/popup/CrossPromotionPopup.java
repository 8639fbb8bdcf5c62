/*
 * Shows a tagged promo dialog as a popup and hides it when the app reports a dismiss or when the
 * dialog could not be shown.
 */
package com.galtara.bubbles.popup;

import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.screens.AppListenerAdapter;
import com.galtara.bubbles.widgets.GameListener;
import com.galtara.bubbles.widgets.PromoDialog;
import com.galtara.util.events.Event;

public final class CrossPromotionPopup extends BasePopup {
    protected String tag;

    public CrossPromotionPopup(GameListener listener, String tag) {
        super(listener);
        this.tag = tag;

        // The adapter unregisters itself on its first dismiss, so each popup reacts only once;
        // until then it stays registered even if the popup is hidden by other means.
        AppListenerAdapter appListener = new AppListenerAdapter() {
            @Override
            public final void onDismiss() {
                PopupManager.hide(CrossPromotionPopup.this);
                GameHost.appListeners.removeListener(this);
            }
        };

        GameHost.appListeners.addListener(appListener);
    }

    @Override
    final void onHide() {
        // The popup is detached from its parent before the listener is notified.
        super.remove();
        super.onHide();
    }

    @Override
    final void onShow(Event event) {
        super.onShow(event);
        // super.onShow has already set visible, so when the dialog declines, hide reaches onHide
        // and the popup detaches and notifies.
        if (!PromoDialog.show(tag, this, false)) {
            PopupManager.hide(this);
        }
    }
}
