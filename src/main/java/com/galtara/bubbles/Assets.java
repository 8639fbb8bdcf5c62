package com.galtara.bubbles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.I18NBundle;
import com.galtara.bubbles.services.Breadcrumb;
import com.galtara.piggy.Sounds;

public final class Assets {

    public static TextureAtlas atlas;
    public static Skin skin;
    public static BitmapFont bodyFont;
    public static BitmapFont headerFont;
    public static BitmapFont shadowFont;
    public static BitmapFont[] bubbleFonts;
    public static BitmapFont pointsFont;
    public static BitmapFont buttonFont;
    public static BitmapFont[] rateFonts;
    public static I18NBundle bundle;
    public static AssetManager assets;
    public static LevelFile levelsWad;
    public static LevelFile floatingCamWad;
    public static m[] bubbleSprites;
    public static m stoneSprite;
    public static m bombSprite;
    public static Texture background;
    public static String levelsFile = "levels_local.wad";

    public static m bubbleSprite(Bubble.Type type) {
        switch (type) {
            case STONE:
                return stoneSprite;
            case BOMB:
                return bombSprite;
            default: {
                Bubble.Group group = Bubble.toGroup(type);
                return bubbleSprites[group.ordinal()];
            }
        }
    }

    private static LevelFile copyLevelsWad(String wadName) {
        FileHandle dst = Gdx.files.c("local_" + wadName);
        Breadcrumb.log("Copying levels wad.");
        FileHandle sourceFile = Gdx.files.b(wadName);
        boolean directory = sourceFile.d();
        if (!directory) {
            FileHandle destFile = dst.d() ? dst.a(sourceFile.file.getName()) : dst;
            FileHandle.a(sourceFile, destFile);
        } else {
            if (!dst.e()) {
                dst.o();
                if (!dst.d())
                    throw new GdxRuntimeException("Destination directory cannot " +
                            "be created: " + dst);
            } else
            if (!dst.d())
                throw new GdxRuntimeException("Destination exists but is not a " +
                        "directory: " + dst);
            FileHandle dstFile = !directory ? dst.a(sourceFile.file.getName()) : dst;
            FileHandle.b(sourceFile, dstFile);
        }
        Gdx.app.a("Resources", "copying levels wad.");
        return new LevelFile(dst);
    }

    public static void loadSprites() {
        String newLevelPrefix = GameConstants.newLevelPrefix;
        if (Prefs.isColorBlind())
            newLevelPrefix = GameConstants.newLevelKey;
        String newLevelSuffix = GameConstants.extraTag;
        bubbleSprites = new m[8];
        bubbleSprites[Bubble.Group.RED.ordinal()] =
                atlas.a(newLevelPrefix + "red" + newLevelSuffix);
        bubbleSprites[Bubble.Group.GREEN.ordinal()] =
                atlas.a(newLevelPrefix + "green" + newLevelSuffix);
        bubbleSprites[Bubble.Group.BLUE.ordinal()] =
                atlas.a(newLevelPrefix + "blue" + newLevelSuffix);
        bubbleSprites[Bubble.Group.CYAN.ordinal()] =
                atlas.a(newLevelPrefix + "cyan" + newLevelSuffix);
        bubbleSprites[Bubble.Group.MAGENTA.ordinal()] =
                atlas.a(newLevelPrefix + "magenta" + newLevelSuffix);
        bubbleSprites[Bubble.Group.YELLOW.ordinal()] =
                atlas.a(newLevelPrefix + "yellow" + newLevelSuffix);
        bubbleSprites[Bubble.Group.ORANGE.ordinal()] =
                atlas.a(newLevelPrefix + "orange" + newLevelSuffix);
        bubbleSprites[Bubble.Group.BROWN.ordinal()] =
                atlas.a(newLevelPrefix + "brown" + newLevelSuffix);
        stoneSprite =
                atlas.a(newLevelPrefix + "stone" + newLevelSuffix);
        bombSprite =
                atlas.a(newLevelPrefix + "bomb" + newLevelSuffix);
    }

    private static void queueTextures(AssetManager assets,
                                      TextureLoader.TextureParameter params,
                                      String... names)
    {
        for (String s : names)
            assets.a(s, Texture.class, params);
    }

    private static void queueSounds(AssetManager assets, String... names) {
        for (String s : names) assets.b(s, com.badlogic.gdx.b.b.class);
    }

    public static void loadFonts() {
        FreeTypeFontGenerator[] fontGenerators = new FreeTypeFontGenerator[GameConstants.fontFiles.length];
        for (int i = 0; i < GameConstants.fontFiles.length; ++i) {
            fontGenerators[i] = new FreeTypeFontGenerator(Gdx.files.b(GameConstants.fontFiles[i]));
        }

        FreeTypeFontGenerator.FreeTypeFontParameter params = new FreeTypeFontGenerator.FreeTypeFontParameter();
        params.v = Texture.TextureFilter.Linear;
        params.u = Texture.TextureFilter.Linear;

        // rate request fonts
        rateFonts = new BitmapFont[7];
        params.s = true;
        params.p = bundle.a("chars");

        FreeTypeFontGenerator fontGenerator = new FreeTypeFontGenerator(Gdx.files.b(bundle.a("fontName")));
        params.a = (int)(GameConstants.menuAnimFrames * Float.parseFloat(bundle.a("wellDoneSizeFactor")));
        params.d = GameConstants.menuBackgroundColor;
        params.h = GameConstants.menuTextColor;
        params.g = GameConstants.menuStrokeWidth;
        rateFonts[0] = fontGenerator.a(params);

        params.a = (int)(GameConstants.menuRowHeight * Float.parseFloat(bundle.a("rateRequestLine1SizeFactor")));
        params.d = GameConstants.menuAccentColor;
        params.h = GameConstants.menuBorderColor;
        params.g = GameConstants.menuBorderWidth;
        rateFonts[1] = fontGenerator.a(params);

        params.a = (int)(GameConstants.hudRowHeight * Float.parseFloat(bundle.a("rateRequestLine2SizeFactor")));
        params.d = GameConstants.hudBackgroundColor;
        params.h = GameConstants.hudTextColor;
        params.g = GameConstants.hudStrokeWidth;
        rateFonts[2] = fontGenerator.a(params);

        if (GameConstants.hudVisible) {
            params.d = GameConstants.hudHighlightColor;
            params.h = GameConstants.hudAccentColor;
            params.g = GameConstants.hudAlpha;
            params.a = (int)(GameConstants.hintFontSize * Float.parseFloat(bundle.a("rateButtonSizeFactor")));
            rateFonts[3] = fontGenerator.a(params);

            params.a = (int)(GameConstants.subtitleFontSize * Float.parseFloat(bundle.a("laterButtonSizeFactor")));
            rateFonts[4] = fontGenerator.a(params);

            params.a = (int)(GameConstants.tipFontSize * Float.parseFloat(bundle.a("rateMainSizeFactor")));
            rateFonts[5] = fontGenerator.a(params);

            params.a = (int)(GameConstants.scoreFontSize * Float.parseFloat(bundle.a("adsFreeMaiSizeFactor")));
            rateFonts[6] = fontGenerator.a(params);
        }

        // default font
        params.p = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz&!1234567890+-%():";
        params.s = true;
        params.a = GameConstants.iconSize;
        params.d = GameConstants.trailColor;
        params.h = GameConstants.warningColor;
        params.g = GameConstants.pulseScale;
        params.i = GameConstants.pulseEnabled;
        bodyFont = fontGenerators[GameConstants.scoreMultiplier].a(params);

        params.s = true;
        params.a = GameConstants.rowHeightPx;
        params.d = GameConstants.shadowColor;
        params.h = GameConstants.highlightColor;
        params.g = GameConstants.shadowOffset;
        params.i = GameConstants.vibrateOnPop;
        headerFont = fontGenerators[GameConstants.startLevel].a(params);

        params.d = Color.c;
        params.s = true;
        params.a = 20;
        params.d = Color.b;
        params.g = 0;
        shadowFont = fontGenerators[GameConstants.startLevel].a(params);

        bubbleFonts = new BitmapFont[6];

        Color[] lightColors = {
                new Color(1.00f, 0.85f, 0.85f, 1.0f),	        // RED
                new Color(0.85f, 1.00f, 0.85f, 1.0f),			// GREEN
                new Color(0.85f, 0.85f, 1.0f, 1.0f),			// BLUE
                new Color(0.85f, 1.00f, 1.00f, 1.0f),			// CYAN
                new Color(1.00f, 0.85f, 1.00f, 1.0f),			// MAGENTA
                new Color(1.00f, 1.00f, 0.85f, 1.0f)	        // YELLOW
        };

        Color[] darkColors = {
                new Color(0.65f, 0.00f, 0.00f, 1.0f),	        // RED
                new Color(0.00f, 0.65f, 0.00f, 1.0f),			// GREEN
                new Color(0.00f, 0.00f, 0.65f, 1.0f),			// BLUE
                new Color(0.00f, 0.65f, 0.65f, 1.0f),			// CYAN
                new Color(0.65f, 0.00f, 0.65f, 1.0f),			// MAGENTA
                new Color(0.65f, 0.65f, 0.00f, 1.0f)	        // YELLOW
        };

        for (int i = 0; i < bubbleFonts.length; ++i) {
            params.s = true;
            params.a = 21;
            params.d = lightColors[i];
            params.h = darkColors[i];
            params.g = 3.2f;
            params.p = "+0123456789";
            bubbleFonts[i] = fontGenerators[0].a(params);
        }

        // points font
        params.s = true;
        params.a = 22;
        params.d = new Color(0.95f, 0.95f, 1.0f, 1.0f);
        params.h = new Color(0.60f, 0.50f, 0.80f, 1.0f);
        params.g = 3.5f;
        params.p = "0123456789/points";
        pointsFont = fontGenerators[0].a(params);

        params.d = Color.c;
        params.h = Color.c;
        params.g = .6f;
        params.i = true;
        params.p = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz&!1234567890+-%():";
        params.a = 22;
        buttonFont = fontGenerators[0].a(params);

        fontGenerators[0].c();
    }

    public static void queueAssets() {
        assets = new AssetManager();
        assets.b("localized/keys", I18NBundle.class);
        assets.b("sprites.atlas", TextureAtlas.class);
        assets.b("skin.json", Skin.class);

        TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();
        params.f = Texture.TextureFilter.Linear;
        params.g = Texture.TextureFilter.Linear;
        TextureLoader.TextureParameter nearParams = new TextureLoader.TextureParameter();
        nearParams.f = Texture.TextureFilter.Nearest;
        nearParams.g = Texture.TextureFilter.Nearest;
        queueTextures(assets, nearParams, "layer_background.png");
        queueSounds(assets, SoundPlayer.popSounds);
        queueSounds(assets, SoundPlayer.bonusSounds);

        queueSounds(assets,
                "sounds/bub_park.wav",
                "sounds/bub_impact_1.wav",
                "sounds/bub_impact_2.wav",
                "sounds/bub_impact_3.wav",
                "sounds/button_press.wav",
                "sounds/button_back.wav",
                "sounds/cannon_pop.wav",
                "sounds/down.wav",
                "sounds/lose.wav",
                "sounds/win.wav",
                "sounds/looping.wav",
                "sounds/winner_screen.wav",
                "sounds/target_reached.wav",
                "sounds/suspense.mp3");

        queueTextures(assets, params, BackgroundTextures.getLoadedPaths());

        if (GameConstants.hardMode)
            Sounds.loadSounds(assets);
    }

    public static void finishLoading() {
        bundle = assets.a("localized/keys", I18NBundle.class);
        loadFonts();
        atlas = assets.a("sprites.atlas");
        for (TextureAtlas.AtlasRegion reg : atlas.b)
            reg.a(false, true);
        skin = assets.a("skin.json");
        GamePlayHandlerTransfer.GamePlayType mode = GamePlayHandlerTransfer.getType();
        levelsWad = copyLevelsWad(mode == GamePlayHandlerTransfer.GamePlayType.CLASSIC ? "classic.wad" : "cats.wad");
        if (GameConstants.hardMode) {
            floatingCamWad = copyLevelsWad("floating_cam.wad");
        }
        background = assets.a("layer_background.png");
        for (TextureAtlas.AtlasRegion reg : skin.b_3.b)
            reg.a(false, true);
        loadSprites();
        BackgroundTextures.loadTextures();
    }

    public static void dispose() {
        bodyFont.c();
        headerFont.c();
        buttonFont.c();
        for (int i = 0; i < bubbleFonts.length; i++) {
            bubbleFonts[i].c();
        }
        assets.c();
        assets = null;
        atlas = null;
        skin = null;
        bodyFont = null;
        headerFont = null;
        buttonFont = null;
        bubbleFonts = null;
    }
}
