package com.galtara.piggy.ui;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.c;
import com.galtara.bubbles.Assets;

/**
 * Covers 1440x2400 starting at -480,-800, so the stage reaches 480 and 800 units past each side.
 */
public final class GameStage extends c {
  public GameStage () {
    super(Assets.background);
    a(-480.0F, -800.0F);
    b(1440.0F, 2400.0F);
    this.f_3 = Touchable.enabled;
  }
}
