/*
 * Draws the frame for classic mode: vertical borders, an optional roof above the top and an
 * optional warning line. It also adds the end-game backgrounds. layout() clears and rebuilds the
 * frame on construction, on START_GAME and on the R key. On a win or loss it adds a background
 * through BackgroundTextures, or, when that returns false, a skin message image centred at one
 * third of the height.
 */
package com.galtara.bubbles.c;

import static com.galtara.bubbles.GameConstants.classicWarningY;
import static com.galtara.bubbles.GameConstants.classicWarningLineEnabled;
import static com.galtara.bubbles.GameConstants.classicRoofEnabled;
import static com.galtara.bubbles.GameConstants.leftBorderHeight;
import static com.galtara.bubbles.GameConstants.leftBorderWidth;
import static com.galtara.bubbles.GameConstants.leftBorderY;
import static com.galtara.bubbles.GameConstants.rightBorderHeight;
import static com.galtara.bubbles.GameConstants.rightBorderWidth;
import static com.galtara.bubbles.GameConstants.leftBorderX;
import static com.galtara.bubbles.GameConstants.bordersOnWin;
import static com.galtara.bubbles.GameConstants.bordersOnLose;
import static com.galtara.bubbles.GameConstants.bordersOnStart;
import static com.galtara.bubbles.GameConstants.rightBorderY;
import static com.galtara.bubbles.GameConstants.rightBorderOffsetX;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.BackgroundTextures;
import com.galtara.bubbles.BackgroundTextures.Texture;
import com.galtara.bubbles.screens.Layout;
import com.galtara.bubbles.widgets.WidgetFactory;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.EventListener;
import com.galtara.util.events.GameEventType;
import com.galtara.util.events.KeyboardPressEvent;

public final class WarningOverlay extends Group implements EventListener {
  
  /**
   * All three regions are looked up when the instance is created, so the atlas must already be
   * loaded.
   */
  private TextureRegion borderTexture = Assets.atlas.findRegion("misc/vborder");
  private TextureRegion roofTexture = Assets.atlas.findRegion("misc/roof");
  private TextureRegion warningTexture = Assets.atlas.findRegion("misc/warning-line");
  
  /**
   * These images are built when the fields are initialised; layout() replaces the two borders with
   * fresh images whenever the border texture exists.
   */
  Image warningLine = new Image(warningTexture);
  Image leftBorder = new Image(borderTexture);
  Image rightBorder = new Image(borderTexture);
  Image roof = new Image(roofTexture);
  private boolean hasBorder = false;

  public WarningOverlay() {
    layout();
  }

  private void layout() {
    // Clearing first keeps repeated layouts from stacking duplicate frames, and it also removes
    // any win or lose additions.
    clear();
    if (borderTexture != null) {
      leftBorder = new Image(borderTexture);
      leftBorder.setBounds(leftBorderX, leftBorderY, leftBorderWidth, leftBorderHeight);
      addActor(leftBorder);
      rightBorder = new Image(borderTexture);
      rightBorder.setBounds(Layout.width + rightBorderOffsetX, rightBorderY, rightBorderWidth, rightBorderHeight);
      addActor(rightBorder);
      hasBorder = true;
    } else if ((bordersOnStart || bordersOnWin || bordersOnLose)
        && com.badlogic.gdx.Gdx.app.getType() == Application.ApplicationType.Desktop) {
      throw new IllegalStateException("vBorder texture is missing");
    } else {
      hasBorder = false;
    }
    if (classicRoofEnabled) {
      // A y of minus its height puts the roof wholly below the group's origin; a 40-high roof
      // spans y = -40 to 0, stretched to the full layout width.
      roof.setBounds(0, -roof.getHeight(), Layout.width, roof.getHeight());
      addActor(roof);
    }
    if (classicWarningLineEnabled) {
      // The warning line is stretched to the full width at the fixed height classicWarningY.
      warningLine.setBounds(0, classicWarningY, Layout.width, warningLine.getHeight());
      addActor(warningLine);
    }
  }

  @Override
  public void onEvent(Object e) {
    EventFactory ev = (EventFactory)e;
    if (ev.getType() instanceof GameEventType) {
    switch ((GameEventType) ev.getType()) {
    case START_GAME:
      layout();
      break;

    case WIN_GAME:
      // Nothing is cleared here, so the ending is drawn over the frame. Adding an actor that is
      // already a child moves it to the top of the draw order, which is how the borders and line
      // end up above the new background.
      if (!BackgroundTextures.addToGroup(this, Texture.GAME_WIN)) {
        Image message = new Image(Assets.skin, "you-win");
        // Centred at half the width and one third of the height; with a 480x800 layout that is
        // (240, 266.67).
        WidgetFactory.moveCenterTo(message, Layout.width/2f, Layout.height/3f);
        addActor(message);
        addActor(warningLine);
      } else {
        addActor(leftBorder);
        addActor(rightBorder);
        addActor(warningLine);
      }
      break;


    case LOSE_GAME:
      // In the fallback case only the message is added, so the warning line from layout stays in
      // place but is drawn beneath it.
      if (!BackgroundTextures.addToGroup(this, Texture.GAME_OVER)) {
        Image message = new Image(Assets.skin, "game-over");
        WidgetFactory.moveCenterTo(message, Layout.width/2f, Layout.height/3f);
        addActor(message);
      } else {
        addActor(leftBorder);
        addActor(rightBorder);
        addActor(warningLine);
      }
      break;

    case KEYBOARD_PRESS:
      if (((KeyboardPressEvent)ev).keycode == Input.Keys.R) {
        // The R key rebuilds the frame, which also clears any win or lose background or message.
        layout();
      }

      break;

    default:
      break;
    }
    }
  }
}
