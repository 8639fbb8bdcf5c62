package com.galtara.bubbles;

/**
 * Game modes whose keys are the analytics prefix followed by a mode name; GamePlayHandlerTransfer
 * uses these keys to read scores and to build its config keys.
 */
public enum GameNames {
    PUZZLE(GameConstants.analyticsEventPrefix + "Puzzle"),
    DELUXE(GameConstants.analyticsEventPrefix + "Deluxe"),
    CLASSIC(GameConstants.analyticsEventPrefix + "Classic"),
    POPPER(GameConstants.analyticsEventPrefix + "Popper"),
    FLOATING_CAM(GameConstants.analyticsEventPrefix + "FloatingCam"),
    PIGGY_FLOATING_CAM(GameConstants.analyticsEventPrefix + "PiggyFloatingCam"),
    ARCADE(GameConstants.analyticsEventPrefix + "Arcade");

    GameNames(String key) {
        this.key = key;
    }

    public String key;
}
