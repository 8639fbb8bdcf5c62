package com.galtara.bubbles.widgets;

import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.f;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.SoundPlayer;
import com.galtara.util.ActorUtils;

public final class WidgetFactory extends ActorUtils {

    public static com.badlogic.gdx.scenes.scene2d.ui.c createButton(String regionName, float x, float y) {
        l.a region = Assets.skin.b_3.a(regionName);
        com.badlogic.gdx.scenes.scene2d.ui.c button = new com.badlogic.gdx.scenes.scene2d.ui.c(region);
        // Feedback is added before the click listener, so press handling runs first in listener
        // order.
        addPressFeedback(button);
        button.a(x, y);
        button.a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
            @Override
            public void a(InputEvent event) {
                SoundPlayer.playButtonPress();
            }
        });
        return button;
    }

    public static com.badlogic.gdx.scenes.scene2d.ui.d createLabel(final com.badlogic.gdx.scenes.scene2d.ui.c button,
            com.badlogic.gdx.scenes.scene2d.ui.d.a style, String text, float x, float y) {
        final com.badlogic.gdx.scenes.scene2d.ui.d label = new com.badlogic.gdx.scenes.scene2d.ui.d(text, style);
        // Label position is an offset from the button's current position.
        label.a(button.i + x, button.j + y);

        // The label reacts to the same listeners as the button it sits on
        for (com.badlogic.gdx.scenes.scene2d.d actor : button.c_3) {
            label.a(actor);
        }

        // Remembered so the release handler can restore the exact original position after the
        // press shift.
        final float x_ = label.i;
        final float y_ = label.j;
        f listener = new f() {
            @Override
            public boolean a(float x, float y, int pointer, int button) {
                // On press the label shifts right by 5% of its width and shrinks to 90%, mimicking
                // a pressed button.
                label.a(label.i + label.f() * 0.05f, label.j);
                label.f(0.9f);
                label.d(0.9f);
                return true;
            }

            @Override
            public void a(InputEvent event, float x, float y, int pointer, int button) {
                // Release resets only the first scale axis; the second stays at 0.9.
                label.f(1);
                label.a(x_, y_);
            }
        };
        label.a(listener);
        // The same listener is registered on both, so pressing either one animates the label.
        button.a(listener);
        return label;
    }

}
