/*
 * Settings overlay. showPopup builds a panel with a full-screen background and four image buttons,
 * matches their images to stored preferences, and attaches it. setSound and setColorBlind swap the
 * images and write the preferences. active stands in for BasePopup's visible flag in isShowing,
 * and onHide skips super, so no listener is called.
 */
package com.galtara.bubbles.popup;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.screens.Layout;
import com.galtara.bubbles.screens.MainMenuScreen;

public final class SettingsPopup extends BasePopup {

    public com.badlogic.gdx.scenes.scene2d.ui.Image soundButton;
    public com.badlogic.gdx.scenes.scene2d.ui.Image soundSwitch;
    public com.badlogic.gdx.scenes.scene2d.ui.Image colorBlindButton;
    public com.badlogic.gdx.scenes.scene2d.ui.Image colorBlindSwitch;


    private MainMenuScreen menuScreen;
    public Group panel;

    /**
     * Set by showPopup and cleared by onHide or HideListener; it is what isShowing reports.
     */
    public boolean active;


    public SettingsPopup(MainMenuScreen menuScreen) {
        this.menuScreen = menuScreen;
        active = false;
    }

    @Override
    public final void onHide() {
        if (!active) return;
        active = false;
        // panel is detached only once and then cleared, so later calls skip it.
        if (panel != null) {
            panel.remove();
            panel = null;
        }
    }

    /**
     * Shows the sound and colour-blind switches over a dimmed screen; a tap beside them hides it.
     */
    public final void showPopup() {
        // Every call builds a new panel and replaces the field, so onHide detaches only the latest
        // one.
        panel = new Group();
        Image background = new Image(Assets.background);
        background.setSize(Layout.width, Layout.height);
        background.addListener(new HideListener(this));
        panel.addActor(background);
        // The button and the switch of each row get the same listener type, so tapping either one
        // toggles that setting.
        soundButton = addButton("settings-menu/sound_off_btn", 90, 300, new SoundSwitchListener(this));
        soundSwitch = addButton("settings-menu/switch_off", 300, 300, new SoundSwitchListener(this));
        colorBlindButton = addButton("settings-menu/colorblind_st_off", 90, 400, new SoundToggleListener(this));
        colorBlindSwitch = addButton("settings-menu/switch_off", 300, 400, new SoundToggleListener(this));
        // Opening the popup passes stored values through the setters, which also calls
        // menuScreen.setSoundOn and writes the sound preference back.
        setSound(Prefs.isSoundOn());
        setColorBlind(Prefs.isColorBlind());
        addActor(panel);
        active = true;
    }

    /**
     * panel must already exist, because each button is added to it.
     */
    private Image addButton(String region, float x, float y, ClickListener listener) {
        Image button = new Image(Assets.skin.getAtlas().findRegion(region));
        button.setPosition(x, y);
        button.addListener(listener);
        panel.addActor(button);
        return button;
    }

    /**
     * menuScreen and the four button fields must be set before this is called; a null Boolean throws
     * on unboxing.
     */
    public final void setSound(Boolean sound) {
        menuScreen.setSoundOn(sound);
        // menuScreen is told first, then the images change and the new value is stored through
        // Prefs.setSound.
        if (sound) {
            soundButton.setDrawable(new TextureRegionDrawable(Assets.skin.getAtlas().findRegion("settings-menu/sound_on_btn")));
            soundSwitch.setDrawable(new TextureRegionDrawable(Assets.skin.getAtlas().findRegion("settings-menu/switch_on")));
            Prefs.setSound(true);
        } else {
            soundButton.setDrawable(new TextureRegionDrawable(Assets.skin.getAtlas().findRegion("settings-menu/sound_off_btn")));
            soundSwitch.setDrawable(new TextureRegionDrawable(Assets.skin.getAtlas().findRegion("settings-menu/switch_off")));
            Prefs.setSound(false);
        }
    }

    public final void setColorBlind(Boolean colorBlind) {
        if (colorBlind) {
            colorBlindButton.setDrawable(new TextureRegionDrawable(Assets.skin.getAtlas().findRegion("settings-menu/colorblind_st_on")));
            colorBlindSwitch.setDrawable(new TextureRegionDrawable(Assets.skin.getAtlas().findRegion("settings-menu/switch_on")));
        } else {
            colorBlindButton.setDrawable(new TextureRegionDrawable(Assets.skin.getAtlas().findRegion("settings-menu/colorblind_st_off")));
            colorBlindSwitch.setDrawable(new TextureRegionDrawable(Assets.skin.getAtlas().findRegion("settings-menu/switch_off")));
        }

        // The flag is saved and sprites are reloaded on every call, so opening the popup also
        // reloads sprites.
        Prefs.getPrefs().putBoolean("COLOR_BLIND", colorBlind);
        Prefs.save();
        Assets.loadSprites();
    }

    @Override
    public final boolean isShowing() {
        // Returns active rather than BasePopup's flag, which showPopup never sets.
        return active;
    }
}
