package com.galtara.bubbles.widgets;

/**
 * What a screen or game mode hears from the popups and widgets over it.
 */
public interface GameListener {

    default void onMessage(String message) {
        // Messages are handled as commands unless a listener overrides this.
        onCommand(message);
    }

    /**
     * Commands are ignored unless a listener overrides this.
     */
    default void onCommand(String command) {
    }

    void pause();

    void resume();

    /**
     * A popup over the listener pauses it until the popup is hidden.
     */
    default void onPopupShown() {
        pause();
    }

    default void onPopupHidden() {
        resume();
    }
}
