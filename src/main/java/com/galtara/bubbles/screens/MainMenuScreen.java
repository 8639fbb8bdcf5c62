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
import com.galtara.bubbles.services.DeviceInfo;
import com.galtara.bubbles.services.PurchaseService;
import com.galtara.bubbles.widgets.WidgetFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class MainMenuScreen extends BaseScreen {

    public static void trackMenuSelection(Analytics.UserProperty stat) {
        AnalyticsTracker.trackCounter(stat);
        AnalyticsTracker.trackGameMode(stat.key);
        Analytics.logSelectContent("Main Menu Button", stat.key);
        FirstSessionTracker.recordProperty(stat);
    }

    private SettingsPopup settingsPopup;
    static boolean firstLaunch = true;
    static boolean refreshPending = true;

    Boolean audioState;
    private com.badlogic.gdx.scenes.scene2d.ui.c audioButton;

    @Override
    public final void populate(final com.badlogic.gdx.scenes.scene2d.e screen) {
        Ads.setAdsEnabled(false);
        screen.k();

        FirstSessionTracker.start();
        BackgroundTextures.addToStage(screen, BackgroundTextures.Texture.MAIN_MENU);


        GameState.getInstance().setScreen(GameState.Screen.MAIN_MENU, 0, (int) Prefs.getMainMenuCounter());

        String screenState = GameState.getInstance().screen.label;
        audioState = false;

        BubbleBoardScreen.firstLevel = true;
        if (Prefs.getMainMenuCounter() == 0)
            firstLaunch = true;

        if (Prefs.getMainMenuCounter() == 0) {
            AnalyticsTracker.ensureGameMode();
            AnalyticsTracker.trackStartBubbleSize();
            AnalyticsTracker.trackStartDifficulty();

            AnalyticsTracker.trackFirstLaunch();

            Analytics.setUserProperty(Analytics.UserProperty.ARCADE_LEVEL, "0");
            Analytics.setUserProperty(Analytics.UserProperty.PUZZLE_LEVEL, "0");
            Analytics.setUserProperty(Analytics.UserProperty.BLASTER_LEVEL, "0");
            Analytics.setUserProperty(Analytics.UserProperty.POPPER_LEVEL, "0");
            String date = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
            Prefs.getPrefs().putString("DATE", date);
            Prefs.save();
        }

        if (refreshPending) {
            AnalyticsTracker.trackFirstSession();
        }

        Analytics.getInstance().logRetention();
        if (GameConstants.musicEnabled) {
            com.badlogic.gdx.scenes.scene2d.ui.c button = WidgetFactory.createButton("main/play-btn", GameConstants.menuButtonWidth, GameConstants.menuTitleY);

            button.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
                public void a(InputEvent event) {
                    trackMenuSelection(Analytics.UserProperty.START_PUZZLE);
                    GameHost.game.setScreen(new PuzzleMode());
                }
            });
            screen.b(button);
            if (GameConstants.vibrationEnabled)
                button.a(new ButtonClickEffect());
        }

        if (GameConstants.debugLog) {
            com.badlogic.gdx.scenes.scene2d.ui.c button = WidgetFactory.createButton("main/classic-btn", GameConstants.panelWidth, GameConstants.panelHeight);
            button.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
                public void a(InputEvent event) {
                    trackMenuSelection(Analytics.UserProperty.START_CLASSIC);
                    BubbleBoardScreen gameScreen = GameScreenFactory.createClassic(ClassicParamTable.paramsFor(Prefs.getDifficulty(), Prefs.getBubbleSize(), ClassicParamTable.DeviceSize.NORMAL), false);
                    GameHost.game.setScreen(gameScreen);
                }
            });
            screen.b(button);
            if (GameConstants.vibrationEnabled)
                button.a(new ButtonClickEffect());
        }


        if (GameConstants.fastMode) {
            com.badlogic.gdx.scenes.scene2d.ui.c button = WidgetFactory.createButton("main/arcade-btn", GameConstants.buttonSpacing, GameConstants.buttonWidth);
            button.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
                public void a(InputEvent event) {
                    trackMenuSelection(Analytics.UserProperty.START_ARCADE);
                    GameHost.game.setScreen(new ArcadeMode());
                }
            });
            screen.b(button);


            if (GameConstants.vibrationEnabled)
                button.a(new ButtonClickEffect());
        }

        if (GameConstants.hardMode) {
            com.badlogic.gdx.scenes.scene2d.ui.c button = WidgetFactory.createButton("main/floating-btn", GameConstants.scoreWidth, GameConstants.bottomBarY);
            button.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
                public void a(InputEvent event) {
                    GameHost.game.setScreen(new FloatingCamLevelSelect());
                }
            });
            screen.b(button);


            if (GameConstants.vibrationEnabled)
                button.a(new ButtonClickEffect());
        }

        if (GameConstants.showFps) {
            com.badlogic.gdx.scenes.scene2d.ui.c button = WidgetFactory.createButton("main/blaster-btn", GameConstants.bigButtonWidth, GameConstants.logoY);

            button.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
                public void a(InputEvent event) {
                    trackMenuSelection(Analytics.UserProperty.START_BLASTER);
                    GameHost.game.setScreen(new BlasterMode());
                }
            });
            screen.b(button);
            if (GameConstants.vibrationEnabled)
                button.a(new ButtonClickEffect());
        }

        if (GameConstants.adsDisabled) {
            com.badlogic.gdx.scenes.scene2d.ui.c button = WidgetFactory.createButton("main/popper-btn", GameConstants.logoHeight, GameConstants.scoreY);

            button.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
                public void a(InputEvent event) {
                    trackMenuSelection(Analytics.UserProperty.START_POPPER);
                    GameHost.game.setScreen(new PopperMode());
                }
            });
            screen.b(button);
            if (GameConstants.vibrationEnabled)
                button.a(new ButtonClickEffect());
        }

        if (GameConstants.rateDialogEnabled && !Prefs.getPrefs().getBoolean(PurchaseService.PurchaseItems.FREE_ADS.sku, false) || com.badlogic.gdx.e.a.c() == Application.ApplicationType.Desktop) {
            final com.badlogic.gdx.scenes.scene2d.ui.c adsFreeButton = WidgetFactory.createButton("main/adsfree-btn", GameConstants.shotOffsetY, GameConstants.pauseButtonY);
            adsFreeButton.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
                public void a(InputEvent event) {
                    adsFreeButton.f_3 = Touchable.disabled;

                    PurchaseService.PurchaseCallback callback = new PurchaseService.PurchaseCallback() {
                        public void onSuccess(PurchaseService.PurchaseResult result) {
                            adsFreeButton.f_3 = Touchable.enabled;
                            // on Android, result code 7 is handled like a completed purchase
                            if (com.badlogic.gdx.e.a.c() == Application.ApplicationType.Android) {
                                if (result.code == 7) {
                                    Prefs.getPrefs().putBoolean(PurchaseService.PurchaseItems.FREE_ADS.sku, true);
                                    Prefs.getPrefs().commit();
                                    Ads.setAdsEnabled(false);
                                    adsFreeButton.b();
                                }
                            }
                        }

                        public void onFailure() {
                            adsFreeButton.f_3 = Touchable.enabled;
                        }

                        public void onComplete() {
                            Prefs.getPrefs().putBoolean(PurchaseService.PurchaseItems.FREE_ADS.sku, true);
                            Prefs.getPrefs().commit();
                            Ads.setAdsEnabled(false);
                            adsFreeButton.b();
                        }
                    };

                    PurchaseService.PurchaseItems item = PurchaseService.PurchaseItems.FREE_ADS;
                    if (PurchaseService.instance == null) {
                        PurchaseService.instance = new PurchaseService.MockPurchaseService();
                    }

                    PurchaseService.instance.purchase(item, callback);
                }
            });

            screen.b(adsFreeButton);

            if (GameConstants.hudVisible) {

                com.badlogic.gdx.scenes.scene2d.ui.d.a style = new com.badlogic.gdx.scenes.scene2d.ui.d.a();
                style.a = Assets.rateFonts[6];
                com.badlogic.gdx.scenes.scene2d.ui.d label = WidgetFactory.createLabel(adsFreeButton, style, Assets.bundle.get("adsFreeMain"), GameConstants.timerFontSize, GameConstants.counterFontSize);
                screen.b(label);
            }

            if (GameConstants.vibrationEnabled)
                adsFreeButton.a(new ButtonClickEffect());
        }

        if (GameConstants.autoAim) {
            com.badlogic.gdx.scenes.scene2d.ui.c button = WidgetFactory.createButton("main/rate-btn", GameConstants.shotOffsetX, GameConstants.hintY);
            button.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
                public void a(InputEvent event) {
                    Analytics.logCurrentContent("Rate");

                    String appId = DeviceInfo.getModel();
                    com.badlogic.gdx.e.f.a("http://play.google.com/store/apps/details?id=" + appId);
                }
            });
            screen.b(button);

            if (GameConstants.hudVisible) {
                com.badlogic.gdx.scenes.scene2d.ui.d.a style = new com.badlogic.gdx.scenes.scene2d.ui.d.a();
                style.a = Assets.rateFonts[5];
                com.badlogic.gdx.scenes.scene2d.ui.d label = WidgetFactory.createLabel(button, style, Assets.bundle.get("rateMain"), GameConstants.bannerFontSize, GameConstants.captionFontSize);
                screen.b(label);
            }


            if (GameConstants.vibrationEnabled)
                button.a(new ButtonClickEffect());
        }



        if (GameConstants.shareEnabled) {
            com.badlogic.gdx.scenes.scene2d.ui.c share = WidgetFactory.createButton("social/share-btn",GameConstants.gridSpacing, GameConstants.gridPaddingLeft);
            share.a( new com.badlogic.gdx.scenes.scene2d.utils.b() {
                public void a( InputEvent event) {
                    Analytics.logCurrentContent("Share");
                    Events.trigger();
                    Analytics.logEvent("Share", "Main menu", "0", 0L);
                }
            });
            screen.b(share);
        }


        audioButton = new com.badlogic.gdx.scenes.scene2d.ui.c(new com.badlogic.gdx.scenes.scene2d.utils.h(Assets.skin.stringTable.get("main/audio-off-btn")));
        audioButton.a(GameConstants.centerY, GameConstants.gridPadding);

        audioButton.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
            public void a(InputEvent event) {
                setSoundOn(!Prefs.isSoundOn());
                if (Prefs.isSoundOn())
                    SoundPlayer.playButtonPress();
                AnalyticsTracker.trackSoundPreference();
            }
        });
        setSoundOn(Prefs.isSoundOn());
        AnalyticsTracker.trackSoundPreference();

        screen.b(audioButton);


        if(GameConstants.slowMotion){

            final com.badlogic.gdx.scenes.scene2d.ui.c propertyButton = new com.badlogic.gdx.scenes.scene2d.ui.c(Assets.skin.stringTable.get("settings-menu/gear"));
            propertyButton.a(GameConstants.centerY-150, GameConstants.gridPadding);
            screen.b(propertyButton);
            settingsPopup = new SettingsPopup(this);
            screen.b(settingsPopup);


            propertyButton.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
                @Override
                public void a(InputEvent event) {
                    settingsPopup.showPopup();
                }
            });

        }

        long counter = Prefs.getMainMenuCounter() + 1;
        Prefs.getPrefs().putLong("MAINMENU_COUNTER", counter);
        Prefs.save();

        refreshPending = false;

    }

    public final void setSoundOn(Boolean soundState) {
        System.out.println("soundOn :" + soundState);
        if (soundState) {
            audioButton.a(new com.badlogic.gdx.scenes.scene2d.utils.h(Assets.skin.stringTable.get("main/audio-on-btn")));

            Prefs.setSound(true);

        } else {
            audioButton.a(new com.badlogic.gdx.scenes.scene2d.utils.h(Assets.skin.stringTable.get("main/audio-off-btn")));
            Prefs.setSound(false);
        }
    }

    @Override
    public final void onMessage( String messageCode) {
    }


    @Override
    protected final void onBackPressed() {
        if(settingsPopup != null && settingsPopup.active)
            settingsPopup.onHide();
        else
            GameHost.game.setScreen(new ExitScreen());
    }

}
