package com.galtara.bubbles.screens;

/**
 * The deluxe level select under the name the deluxe game mode returns to.
 */
public final class DeluxeScreen extends BlasterMode {
}
