/*
 * Builds a cross-promotion popup for each game-start event and shows the promo dialog only on some
 * launches. A static counter, a remote interval, a one-time first-run flag and the ad-removal
 * purchase decide each time. Only the newest instance's reset listener stays registered, and a
 * reset zeroes the counter and hides that popup.
 */
package com.galtara.bubbles.popup;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.flow.EventDispatcher.EventHandler;
import com.galtara.bubbles.screens.AppListenerAdapter;
import com.galtara.bubbles.services.PurchaseService;
import com.galtara.bubbles.services.RemoteConfig;
import com.galtara.bubbles.widgets.GameListener;
import com.galtara.bubbles.widgets.PromoDialog;
import com.galtara.util.events.Event;

public final class GameStartPromotion extends BasePopup {

    /**
     * Counts onShow calls across every instance in this process; onReset sets it back to 0.
     */
    private static long launchCount = 0;
    /**
     * The reset listener of the latest promotion; the next promotion replaces it.
     */
    private static AppListenerAdapter appListener;
    private boolean shown;
    private boolean disabled;


    public GameStartPromotion(GameListener listener) {
        super(listener);
        shown = false;

        // The previous promotion's listener is removed first, so resets never reach older
        // instances.
        if (appListener != null) GameHost.appListeners.removeListener(appListener);
        appListener = new AppListenerAdapter() {
            @Override
            public final void onReset() {
                launchCount = 0;
                PopupManager.hide(GameStartPromotion.this);
                GameHost.appListeners.removeListener(this);
            }
        };

        GameHost.appListeners.addListener(appListener);

        // Read with default true and then stored as false, so only the first construction ever is
        // disabled; later ones read false.
        disabled = Prefs.getPrefs().getBoolean("GameStartCrossPromotionPopup", true);
        Prefs.getPrefs().putBoolean("GameStartCrossPromotionPopup", false);

    }

    /**
     * Each event creates a fresh promotion, attaches it to parent and shows it at once.
     */
    public static EventHandler createListener(final GameListener listener, final Group parent) {
        return new EventHandler() {
            @Override
            public final void onEvent(Event event) {
                GameStartPromotion promotion = new GameStartPromotion(listener);
                parent.addActor(promotion);
                PopupManager.show(promotion);
            }
        };
    }

    @Override
    final void onHide() {
        super.remove();
        super.onHide();
    }

    @Override
    final void onShow(Event event) {
        // shown only every interval-th time, never on the first run and not when ads were removed
        long interval = RemoteConfig.getLong("CROSSPROMOTION_GAME_START_INTERVAL_KEY_LONG");
        // The check uses the count from before this call. With interval 3, counts 0, 3, 6 pass and
        // counts 1, 2, 4, 5 hide.
        if (launchCount % interval != 0 || disabled ||
                Prefs.getPrefs().getBoolean(PurchaseService.PurchaseItems.FREE_ADS.sku, false)) {
            // hide returns early here because visible is still false, so onHide, and with it the
            // detach, does not run: the popup detaches itself.
            PopupManager.hide(this);
            super.remove();
        } else {
            super.onShow(event);
            PromoDialog.show(RemoteConfig.getString("CROSSPROMOTION_GAME_START_TAG_KEY_STRING"), this, true);
        }

        // The counter increments whether or not the dialog appeared.
        launchCount++;
    }
}
