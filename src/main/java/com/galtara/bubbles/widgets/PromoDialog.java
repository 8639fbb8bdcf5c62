/*
 * Shows a cross-promotion inside a popup. It picks a random campaign for the tag and builds a
 * full-screen, touch-absorbing overlay holding the promo image and a close button, logging show
 * and enter events to Analytics. The popup can close by the close button, a tap on the overlay, a
 * tap on the image (which also opens the promo URL) or an app pause. The three tap paths hide the
 * popup and remove the pause listener from GameHost.appListeners. With no campaign it hides the
 * popup at once and returns false.
 */
package com.galtara.bubbles.widgets;

import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Timer;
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
        if (options == null) {
            PopupManager.hide(popup);
            return false;
        }
        final CrossPromotionService.CampaignOptions.PromoOptions promo = options.getRandomPromo();
        Analytics.logSelectContent("CrossPromotionShow", options.campaignName);
        Analytics.logEvent("CrossPromotion", "Show", options.campaignName, 1L);
        com.badlogic.gdx.scenes.scene2d.ui.Image adArea = new com.badlogic.gdx.scenes.scene2d.ui.Image(Assets.background);
        // Three design sizes wide and high, starting one size below and left of the origin, so the
        // background covers the screen with margin on every side. Being touchable, it catches taps
        // meant for what lies beneath.
        adArea.setPosition(-GameConstants.designWidth, -GameConstants.designHeight);
        adArea.setSize(GameConstants.designWidth * 3, GameConstants.designHeight * 3);
        adArea.setTouchable(Touchable.enabled);
        final com.badlogic.gdx.scenes.scene2d.ui.Image imageButton = promo.getImage();
        // Only images wider than the space between margins shrink. For example, a width of 720, a
        // margin of 20 and an image 1360 wide give a scale of 680/1360 = 0.5.
        float scale = imageButton.getWidth() >= Layout.width - GameConstants.promoMargin * 2
                ? (Layout.width - GameConstants.promoMargin * 2) / imageButton.getWidth()
                : 1.0f;
        imageButton.setScale(scale);
        imageButton.setPosition(Layout.width / 2 - imageButton.getWidth() / 2, Layout.height / 2 - imageButton.getHeight() / 2);
        final com.badlogic.gdx.scenes.scene2d.Group overlay = new com.badlogic.gdx.scenes.scene2d.Group();
        final com.badlogic.gdx.scenes.scene2d.Group layer = new com.badlogic.gdx.scenes.scene2d.Group();

        overlay.setTouchable(Touchable.enabled);
        final com.badlogic.gdx.scenes.scene2d.ui.Image closeButton = WidgetFactory.createButton("x-btn", imageButton.getX(), imageButton.getY());
        // Shifts the close button left and down by a third of its size from the image's lower-left
        // corner, so it overlaps that corner.
        closeButton.setPosition(imageButton.getX() - closeButton.getWidth() / 3, imageButton.getY() - closeButton.getHeight() / 3);

        // childrenOnly lets the image and button receive touches while the layer itself catches
        // none.
        layer.setTouchable(Touchable.childrenOnly);
        layer.addActor(imageButton);
        layer.addActor(closeButton);
        layer.setSize(Layout.width, Layout.height);
        layer.setOrigin(Layout.width / 2, Layout.height / 2);
        // The layer starts at zero scale about the screen centre and grows to full size over 0.3
        // s, the same delay used before touch handlers are attached.
        if (animation) {
            layer.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.0f, 1.0f, 0.3f));
            layer.setScale(0, 0);
        }
        overlay.addActor(adArea);
        overlay.addActor(layer);
        overlay.setBounds(0, 0, Layout.width, Layout.height);

        final LifecycleListener closeListener = new AppListenerAdapter() {
            @Override
            public void pause() {
                // On pause, the promo closes and the listener removes itself from
                // GameHost.appListeners.
                PopupManager.hide(popup);
                overlay.remove();
                GameHost.appListeners.removeListener(this);
            }
        };

        // Touch handlers are attached with a delay so the opening touch does not trigger them
        Timer.Task action = new Timer.Task() {
            @Override
            public void run() {
                overlay.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Marks the touch as handled on the listener before dismissing.
                        popup.getListener().onMessage("touch_handled");
                        overlay.remove();
                        PopupManager.hide(popup);
                        GameHost.appListeners.removeListener(closeListener);
                    }
                });
                imageButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        popup.getListener().onMessage("touch_handled");
                        // Opens the campaign's target URL through the platform before hiding the
                        // popup.
                        com.badlogic.gdx.Gdx.net.openURI(promo.getTargetUrl());
                        PopupManager.hide(popup);
                        GameHost.appListeners.removeListener(closeListener);
                        Analytics.logSelectContent("CrossPromotionEnter", options.campaignName);
                        Analytics.logEvent("CrossPromotion", "Enter", options.campaignName, 1L);
                        Analytics.logEvent("CrossPromotionEnter", "Enter", options.campaignName, 1L);
                    }
                });
            }
        };
        // Runs once on a new Timer after 0.3 seconds.
        new Timer().scheduleTask(action, 0.3f);
        closeButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                overlay.remove();
                popup.getListener().onMessage("touch_handled");
                PopupManager.hide(popup);
                GameHost.appListeners.removeListener(closeListener);
            }
        });
        // Registered through GameHost.listeners, while every dismissal path removes it through
        // GameHost.appListeners.
        GameHost.listeners.addLifecycleListener(closeListener);
        // The overlay becomes a child of the popup, so it is drawn and removed along with the
        // popup's actors.
        popup.addActor(overlay);
        return true;
    }
}
