/*
 * Builds the main menu: game-mode buttons, an ads-free purchase button, rate, share, sound and
 * settings controls, each gated by a GameConstants flag. On the first menu opening ever, persisted
 * as a counter of zero, populate sets up the first-launch analytics and stores the date. At its
 * end it increments and saves that counter. Mode buttons report the choice through
 * trackMenuSelection before switching the host game to that mode's screen. setSoundOn keeps the
 * sound button image and the stored sound preference in step. Back closes an open settings popup
 * first, otherwise it moves to the exit screen.
 */
package com.galtara.bubbles.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.AnalyticsTracker;
import com.galtara.bubbles.BackgroundTextures;
import com.galtara.bubbles.Events;
import com.galtara.bubbles.FirstSessionTracker;
import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.GameState;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.SoundPlayer;
import com.galtara.bubbles.effects.ButtonClickEffect;
import com.galtara.bubbles.games.BubbleBoardScreen;
import com.galtara.bubbles.games.ClassicParamTable;
import com.galtara.bubbles.popup.SettingsPopup;
import com.galtara.bubbles.services.Ads;
import com.galtara.bubbles.services.Analytics;
import com.galtara.bubbles.services.PurchaseService;
import com.galtara.bubbles.widgets.WidgetFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class MainMenuScreen extends BaseScreen {

    /**
     * Reports one menu choice to four trackers: a counter, the game mode by the property's key, a
     * select-content event under "Main Menu Button", and the first-session record.
     */
    public static void trackMenuSelection(Analytics.UserProperty stat) {
        AnalyticsTracker.trackCounter(stat);
        AnalyticsTracker.trackGameMode(stat.key);
        Analytics.logSelectContent("Main Menu Button", stat.key);
        FirstSessionTracker.recordProperty(stat);
    }

    private SettingsPopup settingsPopup;
    /**
     * Both flags are static, so they survive new MainMenuScreen instances within one process.
     * Because refreshPending starts true and populate clears it, trackFirstSession runs only on
     * the first menu shown per process.
     */
    static boolean firstLaunch = true;
    static boolean refreshPending = true;

    Boolean audioState;
    private com.badlogic.gdx.scenes.scene2d.ui.Image audioButton;

    @Override
    public final void populate(final com.badlogic.gdx.scenes.scene2d.Group screen) {
        // Ads are off while the menu is visible. Clearing the group first means a repeated
        // populate does not stack widgets.
        Ads.setAdsEnabled(false);
        screen.clearChildren();

        FirstSessionTracker.start();
        BackgroundTextures.addToStage(screen, BackgroundTextures.Texture.MAIN_MENU);


        // The stored counter is a long; it is narrowed to int for the game state.
        GameState.getInstance().setScreen(GameState.Screen.MAIN_MENU, 0, (int) Prefs.getMainMenuCounter());

        audioState = false;

        BubbleBoardScreen.firstLevel = true;
        if (Prefs.getMainMenuCounter() == 0)
            firstLaunch = true;

        // A counter of zero means the menu has never been populated before. The counter is only
        // incremented at the end of this method, so both checks see the old value.
        if (Prefs.getMainMenuCounter() == 0) {
            AnalyticsTracker.ensureGameMode();
            AnalyticsTracker.trackStartBubbleSize();
            AnalyticsTracker.trackStartDifficulty();

            AnalyticsTracker.trackFirstLaunch();

            Analytics.setUserProperty(Analytics.UserProperty.ARCADE_LEVEL, "0");
            Analytics.setUserProperty(Analytics.UserProperty.PUZZLE_LEVEL, "0");
            Analytics.setUserProperty(Analytics.UserProperty.BLASTER_LEVEL, "0");
            Analytics.setUserProperty(Analytics.UserProperty.POPPER_LEVEL, "0");
            // Stores the first-launch date as year/month/day text under the DATE key and saves it
            // right away.
            String date = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
            Prefs.getPrefs().putString("DATE", date);
            Prefs.save();
        }

        if (refreshPending) {
            AnalyticsTracker.trackFirstSession();
        }

        // Retention is logged on every menu opening, not just the first.
        Analytics.getInstance().logRetention();
        if (GameConstants.puzzleEnabled) {
            com.badlogic.gdx.scenes.scene2d.ui.Image button = WidgetFactory.createButton("main/play-btn", GameConstants.playButtonX, GameConstants.playButtonY);

            button.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    trackMenuSelection(Analytics.UserProperty.START_PUZZLE);
                    GameHost.game.setScreen(new PuzzleMode());
                }
            });
            screen.addActor(button);
            if (GameConstants.clickEffectEnabled)
                button.addListener(new ButtonClickEffect());
        }

        if (GameConstants.classicEnabled) {
            com.badlogic.gdx.scenes.scene2d.ui.Image button = WidgetFactory.createButton("main/classic-btn", GameConstants.classicButtonX, GameConstants.classicButtonY);
            button.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    trackMenuSelection(Analytics.UserProperty.START_CLASSIC);
                    // Classic parameters come from the stored difficulty and bubble size at the
                    // time of the tap, always with the NORMAL device size.
                    com.badlogic.gdx.Screen gameScreen = GameScreenFactory.createClassic(ClassicParamTable.paramsFor(Prefs.getDifficulty(), Prefs.getBubbleSize(), ClassicParamTable.DeviceSize.NORMAL), false);
                    GameHost.game.setScreen(gameScreen);
                }
            });
            screen.addActor(button);
            if (GameConstants.clickEffectEnabled)
                button.addListener(new ButtonClickEffect());
        }


        if (GameConstants.arcadeEnabled) {
            com.badlogic.gdx.scenes.scene2d.ui.Image button = WidgetFactory.createButton("main/arcade-btn", GameConstants.arcadeButtonX, GameConstants.arcadeButtonY);
            button.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    trackMenuSelection(Analytics.UserProperty.START_ARCADE);
                    GameHost.game.setScreen(new ArcadeScreen());
                }
            });
            screen.addActor(button);


            if (GameConstants.clickEffectEnabled)
                button.addListener(new ButtonClickEffect());
        }

        if (GameConstants.floatingCamEnabled) {
            com.badlogic.gdx.scenes.scene2d.ui.Image button = WidgetFactory.createButton("main/floating-btn", GameConstants.floatingButtonX, GameConstants.floatingButtonY);
            button.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    // Unlike the other mode buttons, this one does not call trackMenuSelection.
                    GameHost.game.setScreen(new FloatingCamLevelSelect());
                }
            });
            screen.addActor(button);


            if (GameConstants.clickEffectEnabled)
                button.addListener(new ButtonClickEffect());
        }

        if (GameConstants.blasterEnabled) {
            com.badlogic.gdx.scenes.scene2d.ui.Image button = WidgetFactory.createButton("main/blaster-btn", GameConstants.blasterButtonX, GameConstants.blasterButtonY);

            button.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    trackMenuSelection(Analytics.UserProperty.START_BLASTER);
                    GameHost.game.setScreen(new BlasterMode());
                }
            });
            screen.addActor(button);
            if (GameConstants.clickEffectEnabled)
                button.addListener(new ButtonClickEffect());
        }

        if (GameConstants.popperEnabled) {
            com.badlogic.gdx.scenes.scene2d.ui.Image button = WidgetFactory.createButton("main/popper-btn", GameConstants.popperButtonX, GameConstants.popperButtonY);

            button.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    trackMenuSelection(Analytics.UserProperty.START_POPPER);
                    GameHost.game.setScreen(new PopperMode());
                }
            });
            screen.addActor(button);
            if (GameConstants.clickEffectEnabled)
                button.addListener(new ButtonClickEffect());
        }

        // Java gives && higher precedence than ||, so this reads as (rate dialog enabled and
        // ads-free not bought) or running on desktop. On desktop the button is shown whatever the
        // flags or purchase state.
        if (GameConstants.rateDialogEnabled && !Prefs.getPrefs().getBoolean(PurchaseService.PurchaseItems.FREE_ADS.sku, false) || com.badlogic.gdx.Gdx.app.getType() == Application.ApplicationType.Desktop) {
            final com.badlogic.gdx.scenes.scene2d.ui.Image adsFreeButton = WidgetFactory.createButton("main/adsfree-btn", GameConstants.adsFreeButtonX, GameConstants.adsFreeButtonY);
            adsFreeButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    // Touch is disabled until a callback answers, so repeated taps cannot start
                    // overlapping purchases.
                    adsFreeButton.setTouchable(Touchable.disabled);

                    PurchaseService.PurchaseCallback callback = new PurchaseService.PurchaseCallback() {
                        public void onSuccess(PurchaseService.PurchaseResult result) {
                            adsFreeButton.setTouchable(Touchable.enabled);
                            // on Android, result code 7 is handled like a completed purchase
                            if (com.badlogic.gdx.Gdx.app.getType() == Application.ApplicationType.Android) {
                                if (result.code == 7) {
                                    Prefs.getPrefs().putBoolean(PurchaseService.PurchaseItems.FREE_ADS.sku, true);
                                    Prefs.getPrefs().flush();
                                    Ads.setAdsEnabled(false);
                                    adsFreeButton.remove();
                                }
                            }
                        }

                        public void onFailure() {
                            adsFreeButton.setTouchable(Touchable.enabled);
                        }

                        // Completion stores and flushes the ads-free flag, turns ads off and
                        // removes the button. The button is not re-enabled here because it leaves
                        // the stage.
                        public void onComplete() {
                            Prefs.getPrefs().putBoolean(PurchaseService.PurchaseItems.FREE_ADS.sku, true);
                            Prefs.getPrefs().flush();
                            Ads.setAdsEnabled(false);
                            adsFreeButton.remove();
                        }
                    };

                    PurchaseService.PurchaseItems item = PurchaseService.PurchaseItems.FREE_ADS;
                    // When no purchase service has been installed, a MockPurchaseService is
                    // created on the first tap and kept in the shared static field for later taps.
                    if (PurchaseService.instance == null) {
                        PurchaseService.instance = new PurchaseService.MockPurchaseService();
                    }

                    PurchaseService.instance.purchase(item, callback);
                }
            });

            screen.addActor(adsFreeButton);

            if (GameConstants.buttonLabelsEnabled) {

                com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle();
                // The two button labels use different entries of rateFonts: index 6 here and index
                // 5 for the rate label. Each label is its own actor added to the screen, placed
                // through WidgetFactory relative to its button.
                style.font = Assets.rateFonts[6];
                com.badlogic.gdx.scenes.scene2d.ui.Label label = WidgetFactory.createLabel(adsFreeButton, style, Assets.bundle.get("adsFreeMain"), GameConstants.adsFreeLabelX, GameConstants.adsFreeLabelY);
                screen.addActor(label);
            }

            if (GameConstants.clickEffectEnabled)
                adsFreeButton.addListener(new ButtonClickEffect());
        }

        if (GameConstants.rateButtonEnabled) {
            com.badlogic.gdx.scenes.scene2d.ui.Image button = WidgetFactory.createButton("main/rate-btn", GameConstants.rateButtonX, GameConstants.rateButtonY);
            button.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    Analytics.logCurrentContent("Rate");

                    // Opens the store page for this app by appending the configured app id to the
                    // store URL.
                    com.badlogic.gdx.Gdx.net.openURI("http://play.google.com/store/apps/details?id=" + GameConstants.appId);
                }
            });
            screen.addActor(button);

            if (GameConstants.buttonLabelsEnabled) {
                com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle();
                style.font = Assets.rateFonts[5];
                com.badlogic.gdx.scenes.scene2d.ui.Label label = WidgetFactory.createLabel(button, style, Assets.bundle.get("rateMain"), GameConstants.rateLabelX, GameConstants.rateLabelY);
                screen.addActor(label);
            }


            if (GameConstants.clickEffectEnabled)
                button.addListener(new ButtonClickEffect());
        }



        if (GameConstants.shareEnabled) {
            com.badlogic.gdx.scenes.scene2d.ui.Image share = WidgetFactory.createButton("social/share-btn",GameConstants.shareButtonX, GameConstants.shareButtonY);
            share.addListener( new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                public void clicked( InputEvent event, float x, float y) {
                    Analytics.logCurrentContent("Share");
                    // Logs the share tap, triggers the shared Events hook, then logs a "Share"
                    // event with value 0.
                    Events.trigger();
                    Analytics.logEvent("Share", "Main menu", "0", 0L);
                }
            });
            screen.addActor(share);
        }


        // The button starts with the off image. The setSoundOn call below replaces it with the
        // image matching the stored preference.
        audioButton = new com.badlogic.gdx.scenes.scene2d.ui.Image(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(Assets.skin.getAtlas().findRegion("main/audio-off-btn")));
        audioButton.setPosition(GameConstants.audioButtonX, GameConstants.audioButtonY);

        audioButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Toggles the stored setting. The press sound plays only when sound has just been
                // turned on, since it is silenced otherwise.
                setSoundOn(!Prefs.isSoundOn());
                if (Prefs.isSoundOn())
                    SoundPlayer.playButtonPress();
                AnalyticsTracker.trackSoundPreference();
            }
        });
        // Syncs the icon to the stored preference and writes that value back. The preference is
        // reported once per menu opening.
        setSoundOn(Prefs.isSoundOn());
        AnalyticsTracker.trackSoundPreference();

        screen.addActor(audioButton);


        if(GameConstants.settingsEnabled){

            final com.badlogic.gdx.scenes.scene2d.ui.Image propertyButton = new com.badlogic.gdx.scenes.scene2d.ui.Image(Assets.skin.getAtlas().findRegion("settings-menu/gear"));
            // The gear sits 150 units left of the sound button, on the same row.
            propertyButton.setPosition(GameConstants.audioButtonX-150, GameConstants.audioButtonY);
            screen.addActor(propertyButton);
            // The popup is added after the other widgets so it draws above them. The settingsPopup
            // field stays null when settings are disabled, which onBackPressed checks.
            settingsPopup = new SettingsPopup(this);
            screen.addActor(settingsPopup);


            propertyButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    settingsPopup.showPopup();
                }
            });

        }

        // Incrementing only after all first-launch checks ensures they ran with the old value.
        // Saving persists it, so the next opening is no longer treated as the first.
        long counter = Prefs.getMainMenuCounter() + 1;
        Prefs.getPrefs().putLong("MAINMENU_COUNTER", counter);
        Prefs.save();

        refreshPending = false;

    }

    /**
     * The Boolean argument is unboxed by the if, so passing null would throw a
     * NullPointerException. Each branch both swaps the icon and persists the setting.
     */
    public final void setSoundOn(Boolean soundState) {
        System.out.println("soundOn :" + soundState);
        if (soundState) {
            audioButton.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(Assets.skin.getAtlas().findRegion("main/audio-on-btn")));

            Prefs.setSound(true);

        } else {
            audioButton.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(Assets.skin.getAtlas().findRegion("main/audio-off-btn")));
            Prefs.setSound(false);
        }
    }

    /**
     * The main menu ignores all message codes.
     */
    @Override
    public final void onMessage( String messageCode) {
    }


    @Override
    protected final void onBackPressed() {
        // The first back press closes an active settings popup. Only when none is open does back
        // leave for the exit screen.
        if(settingsPopup != null && settingsPopup.active)
            settingsPopup.onHide();
        else
            GameHost.game.setScreen(new ExitScreen());
    }

}
