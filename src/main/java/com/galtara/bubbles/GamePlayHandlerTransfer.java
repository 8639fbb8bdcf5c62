/*
 * Chooses between the CATS and CLASSIC gameplay styles once per install and serves per-game tuning
 * for the chosen style. The first getType call builds the singleton. On a first run it derives a
 * style from existing scores and stores it; on later runs it reads the stored style from
 * preferences. getConfig then combines that style with a game key to look up a GamePlayConfig. The
 * configs are built once in a static block, copied by alias into the fields that the boards and
 * the end panel read, and shared between games that reuse the same settings.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.Preferences;

import java.util.HashMap;

public final class GamePlayHandlerTransfer {
    /**
     * The style is stored as its enum ordinal, so reordering GamePlayType would change what saved
     * values mean.
     */
    private static final String GAME_PLAY_TYPE_PREFS_KEY = "com.galtara.bubbles.GamePlayHandlerTransfer.GamePlayType";

    private static GamePlayHandlerTransfer instance = null;

    /**
     * Also serves as the fallback ordinal when no stored value is found, and it is the style kept
     * by players who already have scores.
     */
    public static final GamePlayType defaultType = GamePlayType.CATS;

    private GamePlayType type;

    /**
     * Creates the instance on first use. The constructor reads preferences and
     * GameHost.instance.scores, so both must be available before the first call.
     */
    private static GamePlayHandlerTransfer getInstance() {
        if(instance == null) {
            instance = new GamePlayHandlerTransfer();
        }
        return instance;
    }

    private GamePlayHandlerTransfer() {
        Preferences prefs = Prefs.getPrefs();
        // A stored value always wins; the score check runs only when the key is absent.
        if(!prefs.contains(GAME_PLAY_TYPE_PREFS_KEY)) {
            // On a first run, any positive total score across all game modes marks an existing
            // player.
            int points = 0;
            for(GameNames game : GameNames.values())
                points += GameHost.instance.scores.getScore(game.key);

            // With defaultType CATS, the inner test is false. A total of 0 therefore picks
            // CLASSIC, and any positive total keeps CATS; in both cases a new player gets the
            // style that is not the default.
            type = points > 0 ?
                    defaultType : defaultType == GamePlayType.CLASSIC ?
                    GamePlayType.CATS : GamePlayType.CLASSIC;

            prefs.putInteger(GAME_PLAY_TYPE_PREFS_KEY, (type.ordinal()));
            // Flushed at once, so the choice is written without waiting for another preference
            // write.
            prefs.flush();
        } else {
            // A stored ordinal outside the enum would throw ArrayIndexOutOfBoundsException here.
            type = GamePlayType.values()[prefs.getInteger(GAME_PLAY_TYPE_PREFS_KEY, defaultType.ordinal())];
        }
    }

    /**
     * Returns null for any type and game pair that has no entry, i.e. anything except PUZZLE, DELUXE,
     * FLOATING_CAM and ARCADE.
     */
    public static GamePlayConfig getConfig(GameNames game) {
        // The key is the style name, an underscore and the game key, the same format the static
        // block uses when it puts entries.
        String key = getType().toString() + "_" + game.key;
        return GamePlayConfig.configs.get(key);
    }

    public static final class GamePlayConfig {
        /**
         * Filled once at class load. Several keys point to the same object, so a change made to
         * the config returned for one game also shows for the games that share it.
         */
        private static HashMap<String, GamePlayConfig> configs =
                new HashMap<String, GamePlayConfig>();



        static {
            // Each config takes its raw fields from GameConstants, and alias later copies them
            // into the reader names. The puzzle configs leave time, bottomY and offsetX unset, so
            // startOffsetY and hangMargin end up 0.
            GamePlayConfig classicPuzzle = new GamePlayConfig();
            classicPuzzle.scale = GameConstants.cannonScale;
            classicPuzzle.count = GameConstants.cannonLanes;
            classicPuzzle.limit = GameConstants.cannonLabelSize;
            classicPuzzle.offsetY = GameConstants.cannonMargin;
            classicPuzzle.topY = GameConstants.altScreenHeight;
            classicPuzzle.height = GameConstants.altButtonHeight;
            classicPuzzle.width = GameConstants.altButtonWidth;
            classicPuzzle.fade = GameConstants.classicPuzzleSnapThreshold;
            classicPuzzle.alpha = GameConstants.altFadeMin;
            classicPuzzle.maxDistance = GameConstants.altMaxDistance;
            classicPuzzle.fullHeight = GameConstants.altFullHeight;
            classicPuzzle.introX = GameConstants.altIntroX;
            classicPuzzle.rowRatio = GameConstants.rowRatio;
            classicPuzzle.speedRatio = GameConstants.cannonSpeedRatio;
            classicPuzzle.rowHeight = GameConstants.altRowHeight;
            classicPuzzle.columnWidth = GameConstants.altColumnWidth;
            classicPuzzle.enabled = GameConstants.altEnabled;
            classicPuzzle.shakeAmount = GameConstants.altShakeAmount;
            classicPuzzle.shakeDuration = GameConstants.altShakeDuration;
            classicPuzzle.laneWidth = GameConstants.altLaneWidth;
            classicPuzzle.laneHeight = GameConstants.altLaneHeight;
            classicPuzzle.laneAlpha = GameConstants.altLaneAlpha;
            classicPuzzle.topBarY = GameConstants.altTopBarY;
            classicPuzzle.topBarHeight = GameConstants.altTopBarHeight;
            classicPuzzle.cannonWidth = GameConstants.altCannonWidth;
            classicPuzzle.cannonX = GameConstants.altCannonX;
            classicPuzzle.flipped = GameConstants.altCannonFlipped;
            configs.put(GamePlayType.CLASSIC.toString() + "_" + GameNames.PUZZLE.key, classicPuzzle);

            // CATS puzzle takes the main screen constants where CLASSIC puzzle takes the alt ones;
            // both use GameConstants.rowRatio.
            GamePlayConfig catsPuzzle = new GamePlayConfig();
            catsPuzzle.scale = GameConstants.columnRatio;
            catsPuzzle.count = GameConstants.columnsCount;
            catsPuzzle.limit = GameConstants.minFontSize;
            catsPuzzle.offsetY = GameConstants.cannonBaseY;
            catsPuzzle.topY = GameConstants.screenHeight;
            catsPuzzle.height = GameConstants.bottomMargin;
            catsPuzzle.width = GameConstants.topMargin;
            catsPuzzle.fade = GameConstants.catsPuzzleSnapThreshold;
            catsPuzzle.alpha = GameConstants.shadowAlpha;
            catsPuzzle.maxDistance = GameConstants.maxDistance;
            catsPuzzle.fullHeight = GameConstants.fullHeight;
            catsPuzzle.introX = GameConstants.introX;
            catsPuzzle.rowRatio = GameConstants.rowRatio;
            catsPuzzle.speedRatio = GameConstants.cannonRatio;
            catsPuzzle.rowHeight = GameConstants.introY;
            catsPuzzle.columnWidth = GameConstants.introOffset;
            catsPuzzle.enabled = GameConstants.introDone;
            catsPuzzle.shakeAmount = GameConstants.shakeAmount;
            catsPuzzle.shakeDuration = GameConstants.maxShake;
            catsPuzzle.laneWidth = GameConstants.laneWidth;
            catsPuzzle.laneHeight = GameConstants.laneHeight;
            catsPuzzle.laneAlpha = GameConstants.laneAlpha;
            catsPuzzle.topBarY = GameConstants.topBarY;
            catsPuzzle.topBarHeight = GameConstants.topBarHeight;
            catsPuzzle.cannonWidth = GameConstants.cannonWidth;
            catsPuzzle.cannonX = GameConstants.cannonX;
            catsPuzzle.flipped = GameConstants.cannonFlipped;
            configs.put(GamePlayType.CATS.toString() + "_" + GameNames.PUZZLE.key, catsPuzzle);

            // The arcade configs leave width, alpha, fullHeight, rowHeight, columnWidth and
            // rowRatio unset, so alias passes on the field defaults: scrollSpeed becomes 100,
            // holdThreshold 0.2, rowsOffset 1 and ceilingMargin 0.
            GamePlayConfig classicArcade = new GamePlayConfig();
            classicArcade.scale = GameConstants.laneWidthScale;
            classicArcade.count = GameConstants.laneCountMax;
            classicArcade.limit = GameConstants.laneCountLimit;
            classicArcade.offsetY = GameConstants.laneBlurSize;
            classicArcade.topY = GameConstants.laneBlurY;
            classicArcade.height = GameConstants.laneBlurHeight;
            classicArcade.fade = GameConstants.classicArcadeSnapThreshold;
            classicArcade.maxDistance = GameConstants.laneBlurDistance;
            classicArcade.introX = GameConstants.laneBlurX;
            classicArcade.speedRatio = GameConstants.laneBlurAlpha;
            classicArcade.enabled = GameConstants.laneBlurEnabled;
            classicArcade.shakeAmount = GameConstants.laneBlurShake;
            classicArcade.shakeDuration = GameConstants.laneBlurTop;
            classicArcade.laneWidth = GameConstants.laneBlurLength;
            classicArcade.laneHeight = GameConstants.laneBlurBottom;
            classicArcade.laneAlpha = GameConstants.laneBlurAlphaHigh;
            classicArcade.topBarY = GameConstants.laneBlurStartX;
            classicArcade.topBarHeight = GameConstants.laneBlurEndX;
            classicArcade.cannonWidth = GameConstants.laneBlurHeightPx;
            classicArcade.cannonX = GameConstants.laneBlurRightX;
            classicArcade.flipped = GameConstants.laneBlurOn;
            classicArcade.time = GameConstants.laneBlurTime;
            classicArcade.bottomY = GameConstants.laneBlurWidth;
            classicArcade.offsetX = GameConstants.laneBlurOffset;
            configs.put(GamePlayType.CLASSIC.toString() + "_" + GameNames.ARCADE.key, classicArcade);

            GamePlayConfig catsArcade = new GamePlayConfig();
            catsArcade.scale = GameConstants.laneScale;
            catsArcade.count = GameConstants.laneCount;
            catsArcade.limit = GameConstants.bubbleCountLimit;
            catsArcade.offsetY = GameConstants.laneCannonY;
            catsArcade.topY = GameConstants.laneTopY;
            catsArcade.height = GameConstants.laneCannonHeight;
            catsArcade.fade = GameConstants.catsArcadeSnapThreshold;
            catsArcade.maxDistance = GameConstants.laneMaxDistance;
            catsArcade.introX = GameConstants.laneIntroX;
            catsArcade.speedRatio = GameConstants.laneTopAlpha;
            catsArcade.enabled = GameConstants.laneEnabled;
            catsArcade.shakeAmount = GameConstants.laneShakeAmount;
            catsArcade.shakeDuration = GameConstants.laneShakeDuration;
            catsArcade.laneWidth = GameConstants.laneWidth;
            catsArcade.laneHeight = GameConstants.laneShakeLength;
            catsArcade.laneAlpha = GameConstants.laneAlphaMax;
            catsArcade.topBarY = GameConstants.laneStartX;
            catsArcade.topBarHeight = GameConstants.laneEndX;
            catsArcade.cannonWidth = GameConstants.laneHeightPx;
            catsArcade.cannonX = GameConstants.laneRightX;
            catsArcade.flipped = GameConstants.laneVisible;
            catsArcade.time = GameConstants.laneFadeTime;
            catsArcade.bottomY = GameConstants.laneBottomY;
            catsArcade.offsetX = GameConstants.laneOffsetX;
            configs.put(GamePlayType.CATS.toString() + "_" + GameNames.ARCADE.key, catsArcade);

            // Runs before the DELUXE and FLOATING_CAM entries are added, so each of the four
            // objects is aliased exactly once. A second alias on the same object would copy the
            // already-moved cannonX into handOffsetY and lose the original value.
            for (GamePlayConfig config : configs.values()) {
                config.alias();
            }
            // Deluxe plays on the puzzle board with the puzzle settings.
            configs.put(GamePlayType.CLASSIC.toString() + "_" + GameNames.DELUXE.key, classicPuzzle);
            configs.put(GamePlayType.CATS.toString() + "_" + GameNames.DELUXE.key, catsPuzzle);
            // The floating-cam end panel takes its buttons from the puzzle settings (the arcade
            // ones put next under replay).
            configs.put(GamePlayType.CLASSIC.toString() + "_" + GameNames.FLOATING_CAM.key, classicPuzzle);
            configs.put(GamePlayType.CATS.toString() + "_" + GameNames.FLOATING_CAM.key, catsPuzzle);
        }

        /**
         * Defaults for any config that does not set the field; alias copies them like any other
         * value.
         */
        public float scale = 1;
        public int count = 11;
        public int limit = 18;
        public float rowRatio = 1;
        public float offsetY = 30;
        public float topY;
        public float height;
        public float width = 100;
        public float fade = 0.08f;
        public float alpha = 0.2f;
        public float maxDistance = 1200;
        public float fullHeight;
        public float introX;
        public float speedRatio;
        public float rowHeight;
        public float columnWidth;
        public boolean enabled;
        public float shakeAmount;
        public float shakeDuration;
        public float laneWidth;
        public float laneHeight;
        public float laneAlpha;
        public float topBarY;
        public float topBarHeight;
        public float cannonWidth;
        public float cannonX;
        public boolean flipped;
        public float time;
        public float bottomY;
        public float offsetX;

        // The names the boards and the end panel read the values above by.
        public int columns;
        public int rows;
        public float bubbleScale;
        public float rowsOffset;
        public float rowSpacing;
        public float stepSize;
        public float cannonY;
        public float cannonScale;
        public float cannonSizeFactor;
        public float handOffsetX;
        public float handOffsetY;
        public float hintX;
        public float hintTexture;
        public float holdThreshold;
        public float idleThreshold;
        public float shotSpeed;
        public float launchSpeed;
        public float ceilingStart;
        public float ceilingMargin;
        public float cameraOffset;
        public float gridTopMargin;
        public float warningOffset;
        public float scrollSpeed;
        public float warningY;
        public float roofY;
        public float warningPadding;
        public float roofPadding;
        public float replayX;
        public float replayY;
        public float nextX;
        public float nextY;
        public float startOffsetY;
        public float hangMargin;
        public boolean autoFire;
        public boolean swapEnabled;
        public boolean limitShots;

        /**
         * Copies the values into the reader names. cannonX is read as the x of the next bubble,
         * so the value stored under it moves to handOffsetY first.
         */
        private void alias() {
            columns = count;
            rows = limit;
            bubbleScale = scale;
            rowsOffset = rowRatio;
            rowSpacing = speedRatio;
            stepSize = fade;
            // Must come before the next line, which overwrites cannonX with topBarY.
            handOffsetY = cannonX;
            cannonX = topBarY;
            cannonY = topBarHeight;
            // Chained assignment: both reader fields receive the same source value, as in the next
            // few lines.
            cannonScale = cannonSizeFactor = laneAlpha;
            handOffsetX = cannonWidth;
            hintX = hintTexture = offsetY;
            holdThreshold = idleThreshold = alpha;
            shotSpeed = launchSpeed = maxDistance;
            ceilingStart = cameraOffset = topY;
            ceilingMargin = fullHeight;
            gridTopMargin = warningOffset = height;
            scrollSpeed = width;
            warningY = roofY = introX;
            warningPadding = rowHeight;
            roofPadding = columnWidth;
            replayX = shakeAmount;
            replayY = shakeDuration;
            nextX = laneWidth;
            nextY = laneHeight;
            startOffsetY = bottomY;
            hangMargin = time;
            // One flag drives both autoFire and swapEnabled.
            autoFire = swapEnabled = flipped;
            limitShots = enabled;
        }
    }

    /**
     * Forces the singleton into existence, and with it the first-run choice and the preference
     * write.
     */
    public static GamePlayType getType() {
        return getInstance().type;
    }

    /**
     * The ordinal order is part of the saved preference format.
     */
    public enum GamePlayType {
        CATS, CLASSIC
    }

}
