package com.galtara.bubbles.popup;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.h;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.screens.MainMenuScreen;

/**
 * Its visibility is kept in the active flag, not in BasePopup's visible flag, so it overrides both
 * onHide and isShowing.
 */
public final class SettingsPopup extends BasePopup {

    public com.badlogic.gdx.scenes.scene2d.ui.c soundButton;
    public com.badlogic.gdx.scenes.scene2d.ui.c soundSwitch;
    public com.badlogic.gdx.scenes.scene2d.ui.c colorBlindButton;
    public com.badlogic.gdx.scenes.scene2d.ui.c colorBlindSwitch;


    private MainMenuScreen settings;
    public Group soundTarget;

    public boolean active;


    public SettingsPopup(MainMenuScreen settings) {
        this.settings = settings;
        active = true;
    }

    @Override
    public final void onHide() {
        // Once active is false, for example after HideListener runs, onHide does nothing.
        if (!active) return;
        // soundTarget is detached only once and then cleared, so later calls skip it.
        if (soundTarget != null) {
            soundTarget.b();
            soundTarget = null;
        }
    }

    /**
     * settings and the four button fields must be set before this is called; a null Boolean throws
     * on unboxing.
     */
    public final void setSound(Boolean sound) {
        settings.setSoundOn(sound);
        if (sound) {
            soundButton.a(new h(Assets.skin.strings.a("settings-menu/sound_on_btn")));
            soundSwitch.a(new h(Assets.skin.strings.a("settings-menu/switch_on")));
            Prefs.setSound(true);
        } else {
            soundButton.a(new h(Assets.skin.strings.a("settings-menu/sound_off_btn")));
            soundSwitch.a(new h(Assets.skin.strings.a("settings-menu/switch_off")));
            Prefs.setSound(false);
        }
    }

    public final void setColorBlind(Boolean colorBlind) {
        if (colorBlind) {
            colorBlindButton.a(new h(Assets.skin.strings.a("settings-menu/colorblind_st_on")));
            colorBlindSwitch.a(new h(Assets.skin.strings.a("settings-menu/switch_on")));
        } else {
            colorBlindButton.a(new h(Assets.skin.strings.a("settings-menu/colorblind_st_off")));
            colorBlindSwitch.a(new h(Assets.skin.strings.a("settings-menu/switch_off")));
        }

        // The preference is saved before reloading sprites, so the reload can read the new
        // color-blind setting.
        Prefs.getPrefs().a("COLOR_BLIND", colorBlind);
        Prefs.save();
        Assets.loadSprites();
    }

    @Override
    public final boolean isShowing() {
        return active;
    }
}
