/*
 * Flips sound on a tap of a sound button or switch, plays a click only when sound ends up on, and
 * records the preference for analytics.
 */
package com.galtara.bubbles.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.galtara.bubbles.AnalyticsTracker;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.SoundPlayer;

public final class SoundSwitchListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {

    final SettingsPopup settingsPopup;


    public SoundSwitchListener(SettingsPopup settingsPopup) {
        this.settingsPopup = settingsPopup;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        settingsPopup.setSound(!Prefs.isSoundOn());

        // This reads the value setSound just stored, so turning sound off stays silent and turning
        // it on clicks.
        if (Prefs.isSoundOn()) {
            SoundPlayer.playButtonPress();
        }

        AnalyticsTracker.trackSoundPreference();
    }
}
