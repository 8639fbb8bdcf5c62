/*
 * A touchable background image, placed at -480, -800 and sized 1440 by 2400.
 */
package com.galtara.piggy.ui;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galtara.bubbles.Assets;

public final class GameStage extends Image {
  public GameStage () {
    super(Assets.background);
    setPosition(-480.0F, -800.0F);
    setSize(1440.0F, 2400.0F);
    setTouchable(Touchable.enabled);
  }
}
