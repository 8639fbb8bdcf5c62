/*
 * Asks the player to rate the game, then returns to the screen given at construction. populate
 * places a background, a rate button that opens the store page, logs the choice and saves a RATED
 * preference, and a later button that only logs and returns. When rate text is enabled, an image
 * of the request text is picked by the default locale's language, falling back to English; if no
 * image is found, three localized labels are drawn instead. Back does nothing beyond the base
 * screen's popup handling and sound.
 */
package com.galtara.bubbles.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.BackgroundTextures;
import com.galtara.bubbles.GameConstants;
import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.GameState;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.services.Analytics;
import com.galtara.bubbles.services.Breadcrumb;
import com.galtara.bubbles.services.DeviceInfo;
import com.galtara.bubbles.widgets.WidgetFactory;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class RateUsScreen extends BaseScreen {

    /**
     * Target of both buttons; it is switched to, not created, so the caller supplies a ready
     * screen.
     */
    com.badlogic.gdx.Screen returnScreen;
    /**
     * Set once the text image is placed; the label fallback runs only while it is false.
     */
    private boolean rateTextShown = false;


    public RateUsScreen (com.badlogic.gdx.Screen returnScreen) {
        this.returnScreen = returnScreen;
    }

    @Override
    public final void populate(com.badlogic.gdx.scenes.scene2d.Group root) {
        // Marks the game state as an other screen, with both numeric arguments 0, while this
        // prompt is up.
        GameState.getInstance().setScreen(GameState.Screen.OTHER, 0, 0);
        BackgroundTextures.addToStage(root, BackgroundTextures.Texture.RATE_US);
        com.badlogic.gdx.scenes.scene2d.ui.Image btnRate = WidgetFactory.createButton("rate/rate-us-btn",
                GameConstants.rateUsButtonX, GameConstants.rateUsButtonY);
        btnRate.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                // The game's application id is the store id in the link.
                com.badlogic.gdx.Gdx.net.openURI("http://play.google.com/store/apps/details?id=" + GameConstants.appId);
                // Each choice is logged twice: once as a plain event with the language code, once
                // as a parameter map with Rate and Language.
                Analytics.logEvent("RateUs", "rate", Locale.getDefault().getLanguage(), 0L);

                Map<String, String> table = new HashMap<String, String>();
                table.put("Rate", "Yes");
                table.put("Language", Locale.getDefault().getLanguage());
                Analytics.logEventWithParams("RateUs", table);

                // RATED is written and flushed at once, so the choice is stored before leaving the
                // screen.
                Prefs.getPrefs().putBoolean("RATED", true);
                Prefs.getPrefs().flush();
                // The screen switch comes last, after logging and saving.
                GameHost.instance.setScreen(returnScreen);
            }
        });
        root.addActor(btnRate);
        if (GameConstants.buttonLabelsEnabled) {
            com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle();
            // The rate fonts are used by position: 3 for the rate button label, 4 for later, and 0
            // to 2 for the three fallback lines.
            style.font = Assets.rateFonts[3];
            root.addActor(WidgetFactory.createLabel(btnRate, style, Assets.bundle.get("rateButton"),
                    GameConstants.rateUsLabelX, GameConstants.rateUsLabelY));
        }

        com.badlogic.gdx.scenes.scene2d.ui.Image btnDismiss = WidgetFactory.createButton("rate/later-btn",
                GameConstants.laterButtonX, GameConstants.laterButtonY);
        btnDismiss.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                // Later switches screens before logging and leaves RATED unset.
                GameHost.instance.setScreen(returnScreen);
                Analytics.logEvent("RateUs", "later", Locale.getDefault().getLanguage(), 0L);

                Map<String, String> table = new HashMap<String, String>();
                table.put("Rate", "No");
                table.put("Language", Locale.getDefault().getLanguage());
                Analytics.logEventWithParams("RateUs", table);
            }
        });
        root.addActor(btnDismiss);
        if (GameConstants.buttonLabelsEnabled) {
            com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle();
            style.font = Assets.rateFonts[4];
            root.addActor(WidgetFactory.createLabel(btnDismiss, style, Assets.bundle.get("laterButton"),
                    GameConstants.laterLabelX, GameConstants.laterLabelY));

        }
        if (GameConstants.rateTextEnabled) {
            // Takes the language part of the default locale: pt_BR gives pt and the portuguese
            // image, while a language not listed, such as fi, gives the english image.
            String language = Locale.getDefault().toString().split("_")[0];
            String textKey = language.equals("ru") ? "rate/text/russian" :
                    language.equals("es") ? "rate/text/spanish" :
                    language.equals("de") ? "rate/text/german" :
                    language.equals("pt") ? "rate/text/portuguese" :
                    language.equals("fr") ? "rate/text/french" :
                    language.equals("it") ? "rate/text/italian" :
                    language.equals("tr") ? "rate/text/turkish" :
                    language.equals("ar") ? "rate/text/arabic" :
                    language.equals("th") ? "rate/text/thai" :
                    language.equals("bg") ? "rate/text/bulgarian" :
                    language.equals("hr") ? "rate/text/croatian" :
                    language.equals("cs") ? "rate/text/czech" :
                    language.equals("nl") ? "rate/text/dutch" :
                    language.equals("el") ? "rate/text/greek" :
                    language.equals("ja") ? "rate/text/japanese" :
                    language.equals("hi") ? "rate/text/hindi" :
                    language.equals("hu") ? "rate/text/hungarian" :
                    language.equals("ko") ? "rate/text/korean" :
                    language.equals("pl") ? "rate/text/polish" :
                    language.equals("zh") ? "rate/text/chinese-s" :
                    language.equals("ro") ? "rate/text/romanian" :
                    language.equals("sr") ? "rate/text/serbian" :
                    language.equals("sv") ? "rate/text/swedish" :
                    language.equals("vi") ? "rate/text/vietnamese" :
                            "rate/text/english";
            // The skin's atlas is searched for the chosen image; a missing one falls back to the
            // english region, and if that is absent too no image is added.
            com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion region = Assets.skin.getAtlas().findRegion(textKey);
            if (region == null) region = Assets.skin.getAtlas().findRegion("rate/text/english");
            if (region != null) {
                // The text image is centered across Layout.width at GameConstants.rateTextY.
                final com.badlogic.gdx.scenes.scene2d.ui.Image textImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(
                        new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(region));
                textImage.setPosition(Layout.width / 2f - textImage.getWidth() / 2,
                        GameConstants.rateTextY);

                // The stars image is optional; when present it sits at x = 145 and y = text y +
                // text height + 50.
                final com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable starsRegion = Assets.skin.getAtlas().findRegion("rate/stars") != null ?
                        new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(Assets.skin.getAtlas().findRegion("rate/stars")) : null;
                if (starsRegion != null) {
                    final com.badlogic.gdx.scenes.scene2d.ui.Image starImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(starsRegion);
                    starImage.setPosition(145, textImage.getY() + textImage.getHeight() + 50);
                    root.addActor(starImage);
                }
                root.addActor(textImage);

                rateTextShown = true;
            }
            // Labels are the fallback when no text image was placed.
            if (!rateTextShown) {
                String text1, text2, text3;
                try {
                    text1 = Assets.bundle.get("wellDone");
                    text2 = Assets.bundle.get("rateRequestLine1");
                    text3 = Assets.bundle.get("rateRequestLine2");
                } catch (Exception e) {
                    text1 = "Well Done!";
                    text2 = "Like the game?";
                    text3 = "Please rate it";
                    Breadcrumb.log("failed reading localized strings, putting default strings");
                    Breadcrumb.logError(e);
                    if (com.badlogic.gdx.Gdx.app.getType() == Application.ApplicationType.Desktop &&
                            DeviceInfo.isDevelopment()) {
                        throw new RuntimeException("failed reading localized strings", e);
                    }
                }

                com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style1 = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle();
                style1.font = Assets.rateFonts[0];

                com.badlogic.gdx.scenes.scene2d.ui.Label wellDone = new com.badlogic.gdx.scenes.scene2d.ui.Label(text1, style1);
                // Each label is centered on Layout.width; its y is a constant plus a per-locale
                // offset parsed from the bundle, so a constant of 200 with an offset of -10 gives
                // y = 190. These lookups and parses sit outside the try, so a missing key or a
                // non-integer value throws from populate.
                wellDone.setPosition(Layout.width / 2f - wellDone.getWidth() / 2,
                        GameConstants.wellDoneY + Integer.parseInt(Assets.bundle.get("wellDoneY0Add")));

                com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style2 = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle();
                style2.font = Assets.rateFonts[1];

                com.badlogic.gdx.scenes.scene2d.ui.Label like = new com.badlogic.gdx.scenes.scene2d.ui.Label(text2, style2);
                like.setPosition(Layout.width / 2f - like.getWidth() / 2,
                        GameConstants.rateLine1Y + Integer.parseInt(Assets.bundle.get("rateRequestLine1Y0Add")));

                com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style3 = new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle();
                style3.font = Assets.rateFonts[2];

                com.badlogic.gdx.scenes.scene2d.ui.Label please = new com.badlogic.gdx.scenes.scene2d.ui.Label(text3, style3);
                please.setPosition(Layout.width / 2f - please.getWidth() / 2,
                        GameConstants.rateLine2Y + Integer.parseInt(Assets.bundle.get("rateRequestLine2Y0Add")));

                root.addActor(wellDone);
                root.addActor(like);
                root.addActor(please);
            }
        }
    }

    @Override
    protected final void onBackPressed() {
        // no-op
    }

}
