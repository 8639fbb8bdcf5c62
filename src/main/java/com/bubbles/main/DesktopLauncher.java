/*
 * Starts the game on desktop: installs the purchase service, then opens a 480 by 800 window titled
 * Bubbles that runs GameHost.
 */
package com.bubbles.main;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.galtara.billing.UnpaidBilling;
import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.services.PurchaseService;

/**
 * Desktop start: the game in a 480x800 window.
 */
public final class DesktopLauncher {

    public static void main(String[] args) {
        // Set before the application starts, so it is already in place when the game's code runs.
        PurchaseService.instance = new UnpaidBilling();
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Bubbles");
        config.setWindowedMode(480, 800);
        new Lwjgl3Application(new GameHost(), config);
    }
}
