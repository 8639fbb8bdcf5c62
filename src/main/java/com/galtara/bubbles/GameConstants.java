/*
 * Collects game-wide tunables as mutable public static fields: feature switches, screen and button
 * positions, font sizes and colours, and physics and layout numbers for the several game modes.
 * The fields are initialised top to bottom when the class first loads, and several take their
 * value from fields declared above them or from arithmetic on them. Those derived values are
 * computed once, so assigning a source field afterwards leaves them unchanged. Nothing here is
 * final, so any code can overwrite a value at runtime and every later reader sees the new value.
 */
package com.galtara.bubbles;

import com.badlogic.gdx.graphics.Color;

public final class GameConstants {
    public static String analyticsEventPrefix = "Candy_";
    public static String extraTag = "";
    public static String newLevelPrefix = "new_";
    /**
     * Starts equal to newLevelPrefix but is a separate field, so assigning one leaves the other
     * unchanged.
     */
    public static String newLevelKey = "new_";
    public static String adNetwork = "admob";
    public static String appId = "com.bubbles.main";
    /**
     * Each of these three arrays is its own instance, so writing an element of one leaves the
     * others alone; since the fields are not final, a whole array can also be replaced.
     */
    public static String[] bannerNetworks = {"admob"};
    public static String[] interstitialNetworks = {"admob"};
    public static String[] rewardedNetworks = {"admob"};
    public static int rateScreenInterval = 40;
    public static boolean debugMode = false;
    public static boolean adLoadingOverlayEnabled = true;
    public static boolean exitPromotionEnabled = false;
    public static float gameEndAdDelay = 0.8f;
    public static float exitAdDelay = 0.5f;
    public static boolean translucentBubblesEnabled = false;
    /**
     * designWidth feeds topBarY, topBarHeight, altTopBarY, altTopBarHeight, the lane start and end
     * positions and the next-bubble position below, all of them worked out once at class load.
     */
    public static float designWidth = 480.0f;
    public static float designHeight = 800.0f;
    public static float steerAcceleration = 300.0f;
    public static float steerDamping = 0.5f;
    public static float fallAcceleration = 1000.0f;
    public static float maxAimAngle = 85.0f;
    public static float dropRate = 20.0f;
    public static int startingLives = 2;
    public static int instructionLastLevel = 3;
    public static float instructionSwaySpeed = 1.0f;
    public static int comboLength = 15;
    public static String serverUrl = "http://analytics-server.example";
    public static String[] fontFiles = {"font.ttf", "PoetsenOne.ttf"};
    public static boolean crossPromotionEnabled = true;
    public static float gameClearRed = 0.0f;
    public static float gameClearGreen = 0.0f;
    public static float gameClearBlue = 0.2509804f;
    public static boolean handHintsEnabled = false;
    public static float hintMaxLength = 590.0f;
    public static boolean debugOverlayEnabled = false;
    public static boolean clickEffectEnabled = true;
    public static boolean puzzleEnabled = true;
    /**
     * Of the five mode switches from puzzleEnabled to popperEnabled, only puzzleEnabled starts
     * true.
     */
    public static boolean classicEnabled = false;
    public static boolean arcadeEnabled = false;
    public static boolean blasterEnabled = false;
    public static boolean popperEnabled = false;
    public static boolean rateDialogEnabled = true;
    public static boolean floatingCamEnabled = false;
    public static boolean tutorialEnabled = true;
    public static boolean rateButtonEnabled = true;
    public static boolean settingsEnabled = false;
    public static float playButtonX = 60.0f;
    public static float playButtonY = 300.0f;
    public static float classicButtonX = 280.0f;
    public static float classicButtonY = 160.0f;
    public static float arcadeButtonX = 80.0f;
    public static float arcadeButtonY = 280.0f;
    public static float blasterButtonX = 280.0f;
    public static float blasterButtonY = 410.0f;
    public static float popperButtonX = 80.0f;
    public static float popperButtonY = 530.0f;
    public static float floatingButtonX = 180.0f;
    public static float floatingButtonY = 600.0f;
    public static float audioButtonX = 395.0f;
    public static float audioButtonY = 15.0f;
    public static float shareButtonX = 20.0f;
    /**
     * Copies audioButtonY at class load (15). Assigning audioButtonY later does not move this value.
     */
    public static float shareButtonY = audioButtonY;
    public static float adsFreeButtonX = 115.0f;
    public static float adsFreeButtonY = 440.0f;
    /**
     * Takes adsFreeButtonX's value (115) only because that field is declared above. Moving this line
     * above adsFreeButtonX would make it read 0.
     */
    public static float rateButtonX = adsFreeButtonX;
    public static float rateButtonY = 540.0f;
    public static boolean rateTextEnabled = true;
    public static float rateUsButtonX = 0.0f;
    public static float rateUsButtonY = 450.0f;
    public static float laterButtonX = 240.0f;
    /**
     * Copies rateUsButtonY, giving 450.
     */
    public static float laterButtonY = rateUsButtonY;
    public static float rateTextY = 80.0f;
    public static float wellDoneY = 90.0f;
    /**
     * Each colour from here down to rateLine2BorderColor is built with its own new Color, so
     * changing channels on one leaves the others that hold equal numbers untouched.
     */
    public static Color wellDoneFontColor = new Color(0.69803923f, 0.9607843f, 0.99607843f, 1.0f);
    public static int wellDoneFontSize = 60;
    public static float wellDoneBorderWidth = 3.0f;
    public static Color wellDoneBorderColor = new Color(0.07058824f, 0.21176471f, 0.4862745f, 1.0f);
    public static float rateLine1Y = 280.0f;
    public static Color rateLine1FontColor = new Color(0.69803923f, 0.9607843f, 0.99607843f, 1.0f);
    public static int rateLine1FontSize = 40;
    public static float rateLine1BorderWidth = 3.0f;
    public static Color rateLine1BorderColor = new Color(0.07058824f, 0.21176471f, 0.4862745f, 1.0f);
    public static float rateLine2Y = 350.0f;
    public static Color rateLine2FontColor = new Color(0.69803923f, 0.9607843f, 0.99607843f, 1.0f);
    public static int rateLine2FontSize = 40;
    public static float rateLine2BorderWidth = 3.0f;
    public static Color rateLine2BorderColor = new Color(0.07058824f, 0.21176471f, 0.4862745f, 1.0f);
    public static boolean buttonLabelsEnabled = false;
    /**
     * Holds the same Color instance as the fields below that also use Color.WHITE. Changing that
     * object's channels changes all of them.
     */
    public static Color buttonFontColor = Color.WHITE;
    public static Color buttonBorderColor = Color.WHITE;
    public static float buttonBorderWidth = 1.0f;
    public static int rateButtonFontSize = 30;
    public static float rateUsLabelY = 30.0f;
    public static float rateUsLabelX = 35.0f;
    public static int laterButtonFontSize = 30;
    public static float laterLabelY = 30.0f;
    public static float laterLabelX = 35.0f;
    public static int rateMainFontSize = 30;
    public static float rateLabelY = 30.0f;
    public static float rateLabelX = 35.0f;
    public static int adsFreeMainFontSize = 30;
    public static float adsFreeLabelY = 30.0f;
    public static float adsFreeLabelX = 35.0f;
    public static boolean exitButtonsEnabled = true;
    public static float noButtonX = 240.0f;
    public static float noButtonY = 470.0f;
    public static float yesButtonX = 0.0f;
    /**
     * Copies noButtonY (470) at class load.
     */
    public static float yesButtonY = noButtonY;
    public static float exitPromoScale = 0.8f;
    public static float exitPromoY = 265.0f;
    public static String abTestVariant = "test_new_classic";
    public static String cpmProbabilityKey = "cpm_probability";
    public static String wadUrlKey = "wad_url";
    public static int levelCellSize = 95;
    public static int levelGridRows = 4;
    public static int levelGridColumns = 4;
    public static int levelGridX = 35;
    public static int levelGridY = 120;
    public static int levelSpacingX = 10;
    public static int levelSpacingY = 10;
    public static Color bodyFontColor = Color.WHITE;
    public static int levelNumberOffsetY = 28;
    public static int bodyFontFile = 1;
    public static int bodyFontSize = 32;
    public static float bodyBorderWidth = 2.0f;
    public static boolean bodyBorderStraight = true;
    /**
     * Holds the library's shared Color.TAN object itself, so changing its channels through this
     * field also changes Color.TAN for every other user of it.
     */
    public static Color bodyBorderColor = Color.TAN;
    public static int levelArrowsY = 580;
    public static int levelArrowsGap = 100;
    public static boolean levelNumberOnCompleted = true;
    public static boolean levelNumberOnNew = true;
    public static boolean levelNumberOnLocked = false;
    public static boolean loseBackgroundEnabled = true;
    public static boolean winBackgroundEnabled = true;
    public static int levelLabelY = 160;
    public static int levelLabelWidth = 100;
    public static int levelLabelHeight = 100;
    public static int headerFontFile = 1;
    public static int headerFontSize = 40;
    /**
     * headerFontColor and headerBorderColor are fresh Color instances, unlike the body colours
     * above, which point at library constants.
     */
    public static Color headerFontColor = new Color(1.0f, 1.0f, 0.9019608f, 1.0f);
    public static int headerBorderWidth = 3;
    public static Color headerBorderColor = new Color(0.80784315f, 0.5568628f, 0.21176471f, 1.0f);
    public static boolean headerBorderStraight = false;
    public static String levelLabelPrefix = "Level ";
    public static String levelLabelSuffix = "";
    /**
     * puzzleLevelGroup 0, arcadeLevelGroup 1 and deluxeLevelGroup 2 start with distinct values,
     * and each of the three level counts is a separate field set to 10000.
     */
    public static int puzzleLevelGroup = 0;
    public static int minFontSize = 18;
    /**
     * columnsCount, columnRatio and rowRatio are read once by topBarY and topBarHeight below.
     */
    public static int columnsCount = 8;
    public static float columnRatio = 0.9166667f;
    public static float rowRatio = 0.95f;
    public static float cannonRatio = 0.85f;
    public static float cannonBaseY = 30.0f;
    public static float screenHeight = 620.0f;
    public static float bottomMargin = 50.0f;
    public static float topMargin = 100.0f;
    public static float catsPuzzleSnapThreshold = 0.9f;
    public static float shadowAlpha = 0.2f;
    public static float maxDistance = 1200.0f;
    /**
     * Copies screenHeight, so 620 at class load.
     */
    public static float fullHeight = screenHeight;
    public static float introX = 0.0f;
    public static float introY = 0.0f;
    public static float introOffset = -30.0f;
    public static boolean introDone = false;
    public static float shakeAmount = 10.0f;
    public static float maxShake = 600.0f;
    public static float laneWidth = 133.0f;
    public static float laneHeight = 280.0f;
    public static float laneAlpha = 0.8f;
    /**
     * Works out to about 323: 480 × 0.9166667 is about 440, halved gives 220, plus 103.
     */
    public static float topBarY = (((designWidth * columnRatio) / 2.0f) + 103.0f);
    /**
     * About 52.25: 440 divided by the 8 columns is 55, times 0.95; the division is done in float
     * because the left operand is float, even though columnsCount is an int.
     */
    public static float topBarHeight = (((designWidth * columnRatio) / columnsCount) * rowRatio);
    public static float cannonWidth = 135.0f;
    /**
     * screenHeight minus 110 gives 510.
     */
    public static float cannonX = screenHeight - 110.0f;
    public static boolean cannonFlipped = false;
    public static int cannonLabelSize = 18;
    public static int cannonLanes = 11;
    public static float cannonScale = 1.0f;
    public static float cannonSpread = 1.0f;
    public static float cannonSpeedRatio = 0.95f;
    public static float cannonMargin = 30.0f;
    public static float altScreenHeight = 625.0f;
    public static float altButtonHeight = 55.0f;
    public static float altButtonWidth = 100.0f;
    public static float classicPuzzleSnapThreshold = 0.08f;
    public static float altFadeMin = 0.2f;
    public static float altMaxDistance = 1200.0f;
    /**
     * Copies altScreenHeight, so 625.
     */
    public static float altFullHeight = altScreenHeight;
    public static float altIntroX = 0.0f;
    public static float altRowHeight = 40.0f;
    public static float altColumnWidth = 40.0f;
    public static boolean altEnabled = false;
    public static float altShakeAmount = 5.0f;
    public static float altShakeDuration = 600.0f;
    public static float altLaneWidth = 153.0f;
    public static float altLaneHeight = 280.0f;
    public static float altLaneAlpha = 0.7f;
    /**
     * 480 × cannonScale 1.0, halved, plus 65 gives 305.
     */
    public static float altTopBarY = (((designWidth * cannonScale) / 2.0f) + 65.0f);
    /**
     * 480 divided by the 11 cannonLanes is about 43.64, times cannonSpread 1.0, plus 26 gives
     * about 69.64; the quotient stays fractional because the numerator is float.
     */
    public static float altTopBarHeight = (((designWidth * cannonScale) / cannonLanes) * cannonSpread) + 26.0f;
    public static float altCannonWidth = 135.0f;
    /**
     * altScreenHeight minus 110 gives 515.
     */
    public static float altCannonX = altScreenHeight - 110.0f;
    public static boolean altCannonFlipped = true;
    public static int arcadeLevelGroup = 1;
    public static int arcadeLevelCount = 10000;
    public static int bubbleCountLimit = 50;
    public static int laneCount = 11;
    public static float laneScale = 1.0f;
    public static float laneSpread = 1.0f;
    public static float laneMaxDistance = 1200.0f;
    public static float laneTopAlpha = 0.9f;
    public static float laneShadowAlpha = 0.2f;
    public static float catsArcadeSnapThreshold = 0.5f;
    public static float laneCannonY = 30.0f;
    public static float laneCannonHeight = 30.0f;
    /**
     * Copies introX, so 0.
     */
    public static float laneIntroX = introX;
    public static float laneFadeTime = 60.0f;
    public static float laneTopY = 598.0f;
    public static boolean laneEnabled = false;
    public static float laneOffsetX = 0.0f;
    public static float laneBottomY = 390.0f;
    public static float laneShakeAmount = 10.0f;
    public static float laneShakeDuration = 600.0f;
    /**
     * laneShakeRate and laneShakeLength copy laneShakeAmount (10) and laneShakeDuration (600) at
     * class load.
     */
    public static float laneShakeRate = laneShakeAmount;
    public static float laneShakeLength = laneShakeDuration;
    public static float laneAlphaMax = 0.7f;
    /**
     * Half of 480 scaled by laneScale 1.0 is 240; subtracting one lane width (480 / 11 ≈ 43.64,
     * times laneSpread 1.0) gives about 196.36.
     */
    public static float laneStartX = (((designWidth * laneScale) / 2.0f) - (((designWidth * laneScale) / laneCount) * laneSpread));
    /**
     * One lane width of about 43.64 plus 15 gives about 58.64.
     */
    public static float laneEndX = (((designWidth * laneScale) / laneCount) * laneSpread) + 15.0f;
    public static float laneHeightPx = 170.0f;
    /**
     * screenHeight minus 140 gives 480.
     */
    public static float laneRightX = screenHeight - 140.0f;
    public static boolean laneVisible = true;
    public static int laneCountLimit = 50;
    public static int laneCountMax = 11;
    public static float laneWidthScale = 1.0f;
    public static float laneHeightScale = 1.0f;
    public static float laneBlurAlpha = 0.9f;
    public static float laneBlurDistance = 1200.0f;
    public static float laneBlurMin = 0.2f;
    public static float classicArcadeSnapThreshold = 0.5f;
    public static float laneBlurSize = 30.0f;
    public static float laneBlurHeight = 37.0f;
    /**
     * laneBlurX copies altIntroX (0); laneBlurShake and laneBlurLength further down likewise copy
     * altShakeAmount (5) and altLaneWidth (153).
     */
    public static float laneBlurX = altIntroX;
    public static float laneBlurTime = 60.0f;
    public static float laneBlurY = 605.0f;
    public static boolean laneBlurEnabled = true;
    public static float laneBlurWidth = 280.0f;
    public static float laneBlurOffset = 0.0f;
    public static float laneBlurShake = altShakeAmount;
    public static float laneBlurTop = 580.0f;
    public static float laneBlurLength = altLaneWidth;
    /**
     * Copies laneBlurTop, so 580.
     */
    public static float laneBlurBottom = laneBlurTop;
    public static float laneBlurAlphaHigh = 0.8f;
    /**
     * Same arithmetic as laneStartX, but from laneWidthScale, laneCountMax and laneHeightScale;
     * with 1.0, 11 and 1.0 it also comes to about 196.36, and the two agree only while those
     * inputs match laneScale, laneCount and laneSpread at load.
     */
    public static float laneBlurStartX = (((designWidth * laneWidthScale) / 2.0f) - (((designWidth * laneWidthScale) / laneCountMax) * laneHeightScale));
    /**
     * About 43.64 plus 15, roughly 58.64.
     */
    public static float laneBlurEndX = (((designWidth * laneWidthScale) / laneCountMax) * laneHeightScale) + 15.0f;
    public static float laneBlurHeightPx = 170.0f;
    /**
     * altScreenHeight minus 140 gives 485.
     */
    public static float laneBlurRightX = altScreenHeight - 140.0f;
    public static boolean laneBlurOn = true;
    public static int puzzleLevelCount = 10000;
    public static int deluxeLevelGroup = 2;
    public static int deluxeLevelCount = 10000;
    public static float laneBlurMaxDist = 1400.0f;
    public static float laneBlurRate = 0.1f;
    public static float crosshairOffsetY = -80.0f;
    public static boolean classicResumeEnabled = false;
    public static boolean classicWarningLineEnabled = false;
    public static boolean classicRoofEnabled = false;
    public static float bubbleScale = 1.0f;
    public static float crosshairShotSpeed = 1200.0f;
    public static float bubbleFadeSpeed = 0.08f;
    public static float crosshairSnapThreshold = 0.08f;
    public static float crosshairDropSpeed = 5.0f;
    public static float crosshairLineY = 585.0f;
    public static float bubbleMinAlpha = 0.2f;
    public static float bubbleBounce = 1.12f;
    public static float bubbleMargin = 30.0f;
    public static float classicShotSpeed = 1200.0f;
    public static float classicCatsSnapThreshold = 0.1f;
    public static float classicSnapThreshold = 0.1f;
    public static float classicDropSpeed = 6.0f;
    public static float classicWarningY = 575.0f;
    public static float classicCannonY = 595.0f;
    public static float classicHintSpacing = 30.0f;
    public static float classicAimDelay = 0.2f;
    public static float handOffsetX = 135.0f;
    /**
     * altScreenHeight minus 110 gives 515, the same as altCannonX.
     */
    public static float handY = altScreenHeight - 110.0f;
    public static float nextBubbleScale = 0.7f;
    /**
     * Half of 480 scaled by laneWidthScale 1.0 is 240; minus 42 gives 198.
     */
    public static float nextBubbleX = (((designWidth * laneWidthScale) / 2.0f) - 42.0f);
    /**
     * One lane width from laneWidthScale, laneCountMax and laneHeightScale (about 43.64) plus 18
     * gives about 61.64.
     */
    public static float nextBubbleOffsetY = (((designWidth * laneWidthScale) / laneCountMax) * laneHeightScale) + 18.0f;
    public static boolean bubbleBadgeVisible = false;
    public static boolean crosshairDefaultOff = true;
    public static float scoreBoxWidth = 230.0f;
    public static float scoreBoxMargin = 20.0f;
    public static float scoreBoxPadding = 20.0f;
    public static float scoreBoxY = 460.0f;
    public static float scoreBoxSpacing = 10.0f;
    public static float scoreBoxRadius = 30.0f;
    public static float scoreBoxTopY = 410.0f;
    public static float scoreBoxStroke = 10.0f;
    public static float scoreBoxBottomY = 525.0f;
    public static float scoreBoxWidthSmall = 162.0f;
    public static float scoreBoxMaxY = 640.0f;
    public static float scoreBoxGap = 20.0f;
    public static float scoreBoxInset = 10.0f;
    public static float scoreBoxOffset = 20.0f;
    public static float scoreBoxHeight = 400.0f;
    public static float scoreBoxBorder = 10.0f;
    public static int scoreBoxStep = 1;
    public static int scoreBoxLimit = 10000;
    public static float resultY = 265.0f;
    public static float resultHeight = 600.0f;
    public static float resultRatio = 0.9166667f;
    public static float resultWidth = 300.0f;
    public static float resultMaxY = 600.0f;
    public static float resultMaxHeight = 700.0f;
    public static float resultBottomY = 600.0f;
    public static float resultAlpha = 0.6f;
    public static float resultOffsetX = 200.0f;
    public static float resultOffsetY = 300.0f;
    public static float resultFadeRate = 0.03f;
    public static float resultMaxDistance = 1100.0f;
    public static float resultScale = 0.5f;
    public static float resultTopAlpha = 0.9f;
    public static float resultButtonRadius = 30.0f;
    public static float resultTopY = 565.0f;
    public static float resultRowHeight = 40.0f;
    public static float resultIconSize = 100.0f;
    public static float resultIconFade = 0.08f;
    public static float resultIconAlpha = 0.2f;
    /**
     * Copies screenHeight, so 620.
     */
    public static float resultScreenHeight = screenHeight;
    public static float resultStartX = 0.0f;
    public static float rightBorderOffsetX = 0.0f;
    public static float rightBorderY = 0.0f;
    public static float rightBorderWidth = 74.0f;
    public static float rightBorderHeight = 800.0f;
    /**
     * −74 is the negative of leftBorderWidth, so leftBorderX plus its width is exactly 0.
     */
    public static float leftBorderX = -74.0f;
    public static float leftBorderY = 0.0f;
    public static float leftBorderWidth = 74.0f;
    public static float leftBorderHeight = 800.0f;
    public static boolean bordersOnStart = true;
    public static boolean bordersOnWin = true;
    public static boolean bordersOnLose = true;
    public static int firstAdLevel = 3;
    public static int resultMaxStars = 3;
    public static int resultTextSize = 15;
    public static int resultTextSpacing = 9;
    public static int promoMargin = 10;
    public static boolean shareEnabled = false;
    /**
     * The menu clear colour copies the game background's (0, 0, 0.251) at class load.
     */
    public static float clearRed = gameClearRed;
    public static float clearGreen = gameClearGreen;
    public static float clearBlue = gameClearBlue;
    /**
     * Copies debugMode at class load.
     */
    public static boolean DEBUG = debugMode;
    /**
     * Copies steerAcceleration (300), the steer acceleration of the other boards, at class load.
     */
    public static float steerStiffness = steerAcceleration;
    public static int floatingCamWaves = 3;
}
