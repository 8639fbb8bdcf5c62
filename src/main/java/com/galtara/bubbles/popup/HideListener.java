package com.galtara.bubbles.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Marks the settings popup inactive and detaches panel directly, without PopupManager.
 */
public final class HideListener extends com.badlogic.gdx.scenes.scene2d.utils.ClickListener {

    final SettingsPopup settingsPopup;


    public HideListener(SettingsPopup settingsPopup) {
        this.settingsPopup = settingsPopup;

    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        settingsPopup.active = false;
        // panel must not be null here; SettingsPopup.onHide sets it to null.
        settingsPopup.panel.remove();
    }
}
