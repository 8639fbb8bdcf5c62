/*
 * Loads the game's shared resources and holds them in static fields: fonts, sprite regions, the UI
 * skin, localized strings, sounds, background textures and the level wad files. queueAssets
 * enqueues files on a new AssetManager. The manager must finish loading before finishLoading runs,
 * because finishLoading reads its results with assets.get. finishLoading then generates fonts from
 * the bundle's settings, flips atlas regions vertically, resolves the level wads and fills the
 * sprite table. loadFonts needs bundle to be set, and loadSprites needs atlas. dispose releases
 * the generated fonts and the manager.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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
    /**
     * Six fonts, one per entry of the light and dark color arrays in loadFonts, in red, green,
     * blue, cyan, magenta, yellow order.
     */
    public static BitmapFont[] bubbleFonts;
    public static BitmapFont pointsFont;
    public static BitmapFont buttonFont;
    /**
     * Seven slots. Slots 3 to 6 stay null when GameConstants.buttonLabelsEnabled is false.
     */
    public static BitmapFont[] rateFonts;
    public static I18NBundle bundle;
    public static AssetManager assets;
    /**
     * Either the downloaded local wad or a local copy of the shipped one; LevelUpdater may replace
     * it while the game runs.
     */
    public static LevelFile levelsWad;
    public static LevelFile floatingCamWad;
    /**
     * Indexed by Bubble.Group ordinal.
     */
    public static TextureRegion[] bubbleSprites;
    public static TextureRegion stoneSprite;
    public static TextureRegion bombSprite;
    public static Texture background;
    /**
     * Local file that LevelUpdater writes downloaded levels into and that finishLoading prefers
     * over the shipped wad.
     */
    public static String levelsFile = "levels_local.wad";
    public static LevelSettings levelSettings;

    /**
     * STONE and BOMB have regions of their own. Every other type maps through Bubble.toGroup to
     * its group's slot, so loadSprites must have run first.
     */
    public static TextureRegion bubbleSprite(Bubble.Type type) {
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

    /**
     * Copies the internal file wadName to local storage as "local_" + wadName, so "classic.wad"
     * becomes "local_classic.wad", and returns a LevelFile on that local handle. The copy happens
     * on every call.
     */
    private static LevelFile copyLevelsWad(String wadName) {
        FileHandle dst = Gdx.files.local("local_" + wadName);
        Breadcrumb.log("Copying levels wad.");
        FileHandle sourceFile = Gdx.files.internal(wadName);
        boolean directory = sourceFile.isDirectory();
        if (!directory) {
            // If the local name is already a directory, the file goes inside it under its own
            // name, but the returned LevelFile still points at dst.
            FileHandle destFile = dst.isDirectory() ? dst.child(sourceFile.name()) : dst;
            sourceFile.copyTo(destFile);
        } else {
            // A directory source needs a directory destination: a missing one is created, and one
            // that can't be created or that exists as a plain file raises GdxRuntimeException.
            if (!dst.exists()) {
                dst.mkdirs();
                if (!dst.isDirectory())
                    throw new GdxRuntimeException("Destination directory cannot " +
                            "be created: " + dst);
            } else
            if (!dst.isDirectory())
                throw new GdxRuntimeException("Destination exists but is not a " +
                        "directory: " + dst);
            FileHandle dstFile = !directory ? dst.child(sourceFile.name()) : dst;
            sourceFile.copyTo(dstFile);
        }
        Gdx.app.log("Resources", "copying levels wad.");
        return new LevelFile(dst);
    }

    /**
     * Region names are prefix + color + suffix; the color-blind setting swaps the prefix for
     * GameConstants.newLevelKey so a different set of regions is used. Needs atlas to be set, and
     * findRegion yields null for a name the atlas lacks.
     */
    public static void loadSprites() {
        String newLevelPrefix = GameConstants.newLevelPrefix;
        if (Prefs.isColorBlind())
            newLevelPrefix = GameConstants.newLevelKey;
        String newLevelSuffix = GameConstants.extraTag;
        // Eight slots, one for each group assigned below.
        bubbleSprites = new TextureRegion[8];
        bubbleSprites[Bubble.Group.RED.ordinal()] =
                atlas.findRegion(newLevelPrefix + "red" + newLevelSuffix);
        bubbleSprites[Bubble.Group.GREEN.ordinal()] =
                atlas.findRegion(newLevelPrefix + "green" + newLevelSuffix);
        bubbleSprites[Bubble.Group.BLUE.ordinal()] =
                atlas.findRegion(newLevelPrefix + "blue" + newLevelSuffix);
        bubbleSprites[Bubble.Group.CYAN.ordinal()] =
                atlas.findRegion(newLevelPrefix + "cyan" + newLevelSuffix);
        bubbleSprites[Bubble.Group.MAGENTA.ordinal()] =
                atlas.findRegion(newLevelPrefix + "magenta" + newLevelSuffix);
        bubbleSprites[Bubble.Group.YELLOW.ordinal()] =
                atlas.findRegion(newLevelPrefix + "yellow" + newLevelSuffix);
        bubbleSprites[Bubble.Group.ORANGE.ordinal()] =
                atlas.findRegion(newLevelPrefix + "orange" + newLevelSuffix);
        bubbleSprites[Bubble.Group.BROWN.ordinal()] =
                atlas.findRegion(newLevelPrefix + "brown" + newLevelSuffix);
        stoneSprite =
                atlas.findRegion(newLevelPrefix + "stone" + newLevelSuffix);
        bombSprite =
                atlas.findRegion(newLevelPrefix + "bomb" + newLevelSuffix);
    }

    /**
     * Only enqueues; nothing is read until the manager updates or finishes loading.
     */
    private static void queueTextures(AssetManager assets,
                                      TextureLoader.TextureParameter params,
                                      String... names)
    {
        for (String s : names)
            assets.load(s, Texture.class, params);
    }

    private static void queueSounds(AssetManager assets, String... names) {
        for (String s : names) assets.load(s, com.badlogic.gdx.audio.Sound.class);
    }

    /**
     * Needs bundle, since sizes, glyph sets and the rate font file come from it. A single
     * FreeTypeFontParameter is mutated between fonts, so any field not reset carries over from the
     * font before. For example, the bubble and points fonts keep headerBorderStraight.
     */
    public static void loadFonts() {
        FreeTypeFontGenerator[] fontGenerators = new FreeTypeFontGenerator[GameConstants.fontFiles.length];
        for (int i = 0; i < GameConstants.fontFiles.length; ++i) {
            fontGenerators[i] = new FreeTypeFontGenerator(Gdx.files.internal(GameConstants.fontFiles[i]));
        }

        FreeTypeFontGenerator.FreeTypeFontParameter params = new FreeTypeFontGenerator.FreeTypeFontParameter();
        params.magFilter = Texture.TextureFilter.Linear;
        params.minFilter = Texture.TextureFilter.Linear;

        // rate request fonts
        rateFonts = new BitmapFont[7];
        params.flip = true;
        // Glyphs come from the bundle so the rate texts can be drawn in the active language.
        params.characters = bundle.get("chars");

        // Separate generator for the rate fonts; it is disposed once all rate fonts exist.
        FreeTypeFontGenerator fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal(bundle.get("fontName")));
        // Base size times the bundle's factor, truncated to int: a base of 40 with factor "1.25"
        // gives 50, and with "0.9" gives 36. A non-numeric factor throws NumberFormatException.
        params.size = (int)(GameConstants.wellDoneFontSize * Float.parseFloat(bundle.get("wellDoneSizeFactor")));
        params.color = GameConstants.wellDoneFontColor;
        params.borderColor = GameConstants.wellDoneBorderColor;
        params.borderWidth = GameConstants.wellDoneBorderWidth;
        rateFonts[0] = fontGenerator.generateFont(params);

        params.size = (int)(GameConstants.rateLine1FontSize * Float.parseFloat(bundle.get("rateRequestLine1SizeFactor")));
        params.color = GameConstants.rateLine1FontColor;
        params.borderColor = GameConstants.rateLine1BorderColor;
        params.borderWidth = GameConstants.rateLine1BorderWidth;
        rateFonts[1] = fontGenerator.generateFont(params);

        params.size = (int)(GameConstants.rateLine2FontSize * Float.parseFloat(bundle.get("rateRequestLine2SizeFactor")));
        params.color = GameConstants.rateLine2FontColor;
        params.borderColor = GameConstants.rateLine2BorderColor;
        params.borderWidth = GameConstants.rateLine2BorderWidth;
        rateFonts[2] = fontGenerator.generateFont(params);

        if (GameConstants.buttonLabelsEnabled) {
            params.color = GameConstants.buttonFontColor;
            params.borderColor = GameConstants.buttonBorderColor;
            params.borderWidth = GameConstants.buttonBorderWidth;
            // Slots 3 to 6 share one color and border and differ only in size.
            params.size = (int)(GameConstants.rateButtonFontSize * Float.parseFloat(bundle.get("rateButtonSizeFactor")));
            rateFonts[3] = fontGenerator.generateFont(params);

            params.size = (int)(GameConstants.laterButtonFontSize * Float.parseFloat(bundle.get("laterButtonSizeFactor")));
            rateFonts[4] = fontGenerator.generateFont(params);

            params.size = (int)(GameConstants.rateMainFontSize * Float.parseFloat(bundle.get("rateMainSizeFactor")));
            rateFonts[5] = fontGenerator.generateFont(params);

            params.size = (int)(GameConstants.adsFreeMainFontSize * Float.parseFloat(bundle.get("adsFreeMaiSizeFactor")));
            rateFonts[6] = fontGenerator.generateFont(params);
        }
        fontGenerator.dispose();

        // default font
        params.characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz&!1234567890+-%():";
        params.flip = true;
        params.size = GameConstants.bodyFontSize;
        params.color = GameConstants.bodyFontColor;
        params.borderColor = GameConstants.bodyBorderColor;
        params.borderWidth = GameConstants.bodyBorderWidth;
        params.borderStraight = GameConstants.bodyBorderStraight;
        bodyFont = fontGenerators[GameConstants.bodyFontFile].generateFont(params);

        params.flip = true;
        params.size = GameConstants.headerFontSize;
        params.color = GameConstants.headerFontColor;
        params.borderColor = GameConstants.headerBorderColor;
        params.borderWidth = GameConstants.headerBorderWidth;
        params.borderStraight = GameConstants.headerBorderStraight;
        headerFont = fontGenerators[GameConstants.headerFontFile].generateFont(params);

        params.color = Color.WHITE;
        params.flip = true;
        params.size = 20;
        params.color = Color.BLACK;
        params.borderWidth = 0;
        // Black, size 20 and borderless, from the header font file; borderColor and borderStraight
        // still hold the header's values.
        shadowFont = fontGenerators[GameConstants.headerFontFile].generateFont(params);

        bubbleFonts = new BitmapFont[6];

        // Each bubble font pairs a light fill with a darker border of the same hue, at matching
        // indexes in these two arrays.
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
            params.flip = true;
            params.size = 21;
            params.color = lightColors[i];
            params.borderColor = darkColors[i];
            params.borderWidth = 3.2f;
            // Only digits and plus are rasterized.
            params.characters = "+0123456789";
            bubbleFonts[i] = fontGenerators[0].generateFont(params);
        }

        // points font
        params.flip = true;
        params.size = 22;
        params.color = new Color(0.95f, 0.95f, 1.0f, 1.0f);
        params.borderColor = new Color(0.60f, 0.50f, 0.80f, 1.0f);
        params.borderWidth = 3.5f;
        // Only digits, the slash and the letters of "points" are rasterized.
        params.characters = "0123456789/points";
        pointsFont = fontGenerators[0].generateFont(params);

        params.color = Color.WHITE;
        params.borderColor = Color.WHITE;
        params.borderWidth = .6f;
        // Set to true here and not reset below, unlike the fonts above, which carried the header
        // setting.
        params.borderStraight = true;
        params.characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz&!1234567890+-%():";
        params.size = 22;
        buttonFont = fontGenerators[0].generateFont(params);

        fontGenerators[0].dispose();
    }

    /**
     * Each call makes a new AssetManager and replaces the previous reference. Sounds from
     * Sounds.loadSounds are added only when floatingCamEnabled.
     */
    public static void queueAssets() {
        assets = new AssetManager();
        assets.load("localized/keys", I18NBundle.class);
        assets.load("sprites.atlas", TextureAtlas.class);
        assets.load("skin.json", Skin.class);

        TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();
        params.minFilter = Texture.TextureFilter.Linear;
        params.magFilter = Texture.TextureFilter.Linear;
        // The layer background is sampled with nearest filtering; the other background textures
        // use linear filtering.
        TextureLoader.TextureParameter nearParams = new TextureLoader.TextureParameter();
        nearParams.minFilter = Texture.TextureFilter.Nearest;
        nearParams.magFilter = Texture.TextureFilter.Nearest;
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

        if (GameConstants.floatingCamEnabled)
            Sounds.loadSounds(assets);
    }

    public static void finishLoading() {
        // Must come before loadFonts, which reads sizes and glyphs from the bundle.
        bundle = assets.get("localized/keys", I18NBundle.class);
        loadFonts();
        atlas = assets.get("sprites.atlas");
        // Flips each region vertically, matching the fonts generated with flip set to true.
        for (TextureAtlas.AtlasRegion reg : atlas.getRegions())
            reg.flip(false, true);
        skin = assets.get("skin.json");
        GamePlayHandlerTransfer.GamePlayType mode = GamePlayHandlerTransfer.getType();
        // The game mode chooses between the classic and cats wads.
        levelSettings = new LevelSettings(mode == GamePlayHandlerTransfer.GamePlayType.CLASSIC ? "classic.wad" : "cats.wad");
        // Levels downloaded by LevelUpdater take the place of the shipped wad.
        FileHandle downloaded = Gdx.files.local(levelsFile);
        // When no download exists, the shipped wad named by levelSettings.name is copied to local
        // storage again.
        levelsWad = downloaded.exists() ? new LevelFile(downloaded) : copyLevelsWad(levelSettings.name);
        if (GameConstants.floatingCamEnabled) {
            // The floating-cam wad is always recopied from the shipped file when the feature is
            // on.
            floatingCamWad = copyLevelsWad("floating_cam.wad");
        }
        background = assets.get("layer_background.png");
        // The skin's own atlas regions are flipped the same way as the sprite atlas.
        for (TextureAtlas.AtlasRegion reg : skin.getAtlas().getRegions())
            reg.flip(false, true);
        // Runs after the atlas is set and flipped, so the sprite regions it stores are already
        // flipped.
        loadSprites();
        BackgroundTextures.loadTextures();
    }

    /**
     * Needs finishLoading to have run, since the non-rate fonts are disposed without null checks.
     * Disposing the manager also releases what it loaded: bundle, atlas, skin, textures and
     * sounds.
     */
    public static void dispose() {
        bodyFont.dispose();
        headerFont.dispose();
        buttonFont.dispose();
        shadowFont.dispose();
        pointsFont.dispose();
        for (int i = 0; i < bubbleFonts.length; i++) {
            bubbleFonts[i].dispose();
        }
        // Null checks cover the button slots left empty when labels are disabled.
        for (BitmapFont font : rateFonts) {
            if (font != null) font.dispose();
        }
        assets.dispose();
        assets = null;
        atlas = null;
        skin = null;
        bodyFont = null;
        headerFont = null;
        buttonFont = null;
        bubbleFonts = null;
    }
}
