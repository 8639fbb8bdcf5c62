package com.galtara.bubbles.widgets;

import com.badlogic.gdx.i;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.ae;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.popup.BasePopup;
import com.galtara.bubbles.popup.PopupManager;
import com.galtara.bubbles.screens.AppListenerAdapter;
import com.galtara.bubbles.screens.Layout;
import com.galtara.bubbles.services.Analytics;
import com.galtara.bubbles.services.CrossPromotionService;

public final class PromoDialog {
    public static boolean show(final String tag, final BasePopup popup, final boolean animation) {
        final CrossPromotionService.CampaignOptions options = CrossPromotionService.getRandomCampaign(tag);
        // With no campaign for the tag the popup is hidden right away and false tells the caller
        // nothing was shown.
        if (options == null) {
            PopupManager.hide(popup);
            return false;
        }
        final CrossPromotionService.CampaignOptions.PromoOptions promo = options.getRandomPromo();
        Analytics.logSelectContent("CrossPromotionShow", options.campaignName);
        Analytics.logEvent("CrossPromotion", "Show", options.campaignName, 1L);
        com.badlogic.gdx.scenes.scene2d.ui.c adArea = new com.badlogic.gdx.scenes.scene2d.ui.c(Assets.background);
        // Background spans three design sizes from a negative origin so it covers the screen at
        // any aspect ratio and swallows touches.
        adArea.a(-GameConstants.designWidth, -GameConstants.designHeight);
        adArea.b(GameConstants.designWidth * 3, GameConstants.designHeight * 3);
        adArea.f_3 = Touchable.enabled;
        final com.badlogic.gdx.scenes.scene2d.ui.c imageButton = promo.getImage();
        // Images wider than the screen minus margins on both sides are scaled down to fit;
        // narrower ones keep scale 1.
        float scale = imageButton.f() >= Layout.width - GameConstants.resultNumberLimit * 2
                ? (Layout.width - GameConstants.resultNumberLimit * 2) / imageButton.f()
                : 1.0f;
        imageButton.d(scale);
        imageButton.a(Layout.width / 2 - imageButton.f() / 2, Layout.height / 2 - imageButton.g() / 2);
        final com.badlogic.gdx.scenes.scene2d.e overlay = new com.badlogic.gdx.scenes.scene2d.e();
        final com.badlogic.gdx.scenes.scene2d.e layer = new com.badlogic.gdx.scenes.scene2d.e();

        overlay.f_3 = Touchable.enabled;
        final com.badlogic.gdx.scenes.scene2d.ui.c closeButton = WidgetFactory.createButton("x-btn", imageButton.i, imageButton.j);
        // Close button straddles the image's lower-left corner, offset by a third of its own size.
        closeButton.a(imageButton.i - closeButton.f() / 3, imageButton.j - closeButton.g() / 3);

        layer.f_3 = Touchable.childrenOnly;
        layer.b(imageButton);
        layer.b(closeButton);
        layer.b(Layout.width, Layout.height);
        layer.c(Layout.width / 2, Layout.height / 2);
        if (animation) {
            // Layer starts at scale 0 and grows to full size over 0.3 s around its centre.
            layer.a(com.badlogic.gdx.scenes.scene2d.a.a.a(1.0f, 1.0f, 0.3f));
            layer.d(0, 0);
        }
        overlay.b(adArea);
        overlay.b(layer);
        overlay.a(0, 0, Layout.width, Layout.height);

        // Touch handlers are attached with a delay so the opening touch does not trigger them
        ae.a action = new ae.a() {
            @Override
            public void run() {
                overlay.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
                    @Override
                    public void a(InputEvent event) {
                        // Marks the touch as handled on the popup manager before dismissing.
                        popup.getPopupManager().a("touch_handled");
                        overlay.b();
                        PopupManager.hide(popup);
                    }
                });
                imageButton.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
                    @Override
                    public void a(InputEvent event) {
                        popup.getPopupManager().a("touch_handled");
                        // Opens the campaign URL, then hides the popup and logs the entry under
                        // two event names.
                        com.badlogic.gdx.e.f.a(promo.getTargetUrl());
                        PopupManager.hide(popup);
                        Analytics.logSelectContent("CrossPromotionEnter", options.campaignName);
                        Analytics.logEvent("CrossPromotion", "Enter", options.campaignName, 1L);
                        Analytics.logEvent("CrossPromotionEnter", "Enter", options.campaignName, 1L);
                    }
                });
            }
        };
        // Same 0.3 s as the open animation.
        new ae().a(action, 0.3f);
        // App-level listener hides the promo when the app event fires, then unregisters itself.
        final i closeListener = new AppListenerAdapter() {
            @Override
            public void a() {
                PopupManager.hide(popup);
                overlay.b();
                GameHost.listeners.a(this);
            }
        };
        closeButton.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
            @Override
            public void a(InputEvent event) {
                overlay.b();
                popup.getPopupManager().a("touch_handled");
                PopupManager.hide(popup);
                // Removing the listener here keeps it from firing after the dialog is already
                // closed.
                GameHost.listeners.a(closeListener);
            }
        });
        GameHost.listeners.b(closeListener);
        popup.b(overlay);
        return true;
    }
}
