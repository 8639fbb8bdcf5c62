/*
 * Builds image buttons from the skin atlas, with press feedback and a click sound, and labels that
 * sit on such buttons and share their listeners. createLabel copies the button's position and
 * listeners at call time, so the button must be fully set up first. The label's press animation is
 * also added to the button, so touching either one animates the label.
 */
package com.galtara.bubbles.widgets;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.SoundPlayer;
import com.galtara.util.ActorUtils;

public final class WidgetFactory extends ActorUtils {

    public static com.badlogic.gdx.scenes.scene2d.ui.Image createButton(String regionName, float x, float y) {
        TextureAtlas.AtlasRegion region = Assets.skin.getAtlas().findRegion(regionName);
        com.badlogic.gdx.scenes.scene2d.ui.Image button = new com.badlogic.gdx.scenes.scene2d.ui.Image(region);
        addPressFeedback(button);
        button.setPosition(x, y);
        button.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Every button made here plays the press sound on click, along with any listeners
                // the caller adds later.
                SoundPlayer.playButtonPress();
            }
        });
        return button;
    }

    public static com.badlogic.gdx.scenes.scene2d.ui.Label createLabel(final com.badlogic.gdx.scenes.scene2d.ui.Image button,
            com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle style, String text, float x, float y) {
        final com.badlogic.gdx.scenes.scene2d.ui.Label label = new com.badlogic.gdx.scenes.scene2d.ui.Label(text, style);
        // x and y are offsets from the button's current position, not absolute coordinates.
        label.setPosition(button.getX() + x, button.getY() + y);

        // The label reacts to the same listeners as the button it sits on
        for (com.badlogic.gdx.scenes.scene2d.EventListener buttonListener : button.getListeners()) {
            // Only listeners present now are copied, so listeners added to the button later do not
            // reach the label.
            label.addListener(buttonListener);
        }

        // The resting position is captured after placement, so touchUp can undo the press offset
        // exactly.
        final float x_ = label.getX();
        final float y_ = label.getY();
        InputListener listener = new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A press shifts the label right by 5% of its width and shrinks it to 90%.
                // Returning true makes the matching touchUp reach this listener.
                label.setPosition(label.getX() + label.getWidth() * 0.05f, label.getY());
                label.setScaleX(0.9f);
                label.setScale(0.9f);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Release restores both scale axes and the position.
                label.setScale(1);
                label.setPosition(x_, y_);
            }
        };
        label.addListener(listener);
        // With the same listener on the button, pressing the button also animates the label.
        button.addListener(listener);
        return label;
    }

}
