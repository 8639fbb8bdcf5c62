/*
 * Flips the colour-blind setting on a tap of its button or switch, playing a click when sound is
 * on.
 */
package com.galtara.bubbles.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.SoundPlayer;

public final class SoundToggleListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {

    final SettingsPopup settingsPopup;


    public SoundToggleListener(SettingsPopup settingsPopup) {
        this.settingsPopup = settingsPopup;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        // Every tap saves preferences and reloads sprites through setColorBlind.
        settingsPopup.setColorBlind(!Prefs.isColorBlind());

        if (Prefs.isSoundOn()) {
            SoundPlayer.playButtonPress();
        }
    }
}
