package com.galtara.bubbles.screens;

import com.galtara.bubbles.GameConstants;

/**
 * Size of the design area the screens lay out in: 480x800 for the menus; a game board narrows it
 * by its scale while it runs.
 */
public final class Layout {

    public static float width = GameConstants.designWidth;
    public static float height = GameConstants.designHeight;

    public static void init(float scale) {
        // Only the width scales: with scale 0.75, 480 becomes 360 while height stays 800.
        width = GameConstants.designWidth * scale;
        height = GameConstants.designHeight;
    }

    public static void release() {
        // Restores both sides, so menus lay out at full size again.
        width = GameConstants.designWidth;
        height = GameConstants.designHeight;
    }
}
