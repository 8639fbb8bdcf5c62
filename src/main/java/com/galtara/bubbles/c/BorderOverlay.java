/*
 * Shows the game background and, when enabled, a pair of vertical border images, and swaps them as
 * game-state events arrive. The constructor builds both border images once from one atlas region,
 * and onEvent re-adds those same instances each time it rebuilds the group. A start event always
 * rebuilds the children. Win and lose rebuild only when their background flag is set; otherwise
 * the in-game children from the start event stay in place.
 */
package com.galtara.bubbles.c;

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
import static com.galtara.bubbles.GameConstants.loseBackgroundEnabled;
import static com.galtara.bubbles.GameConstants.winBackgroundEnabled;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.BackgroundTextures;
import com.galtara.bubbles.BackgroundTextures.Texture;
import com.galtara.bubbles.screens.Layout;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.EventListener;
import com.galtara.util.events.GameEventType;

/**
 * Event-driven overlay that rebuilds its children when a game starts, is won or is lost, adding
 * the border images only when the matching bordersOn flag is set and the texture loaded.
 */
public final class BorderOverlay extends Group implements EventListener {

  /**
   * Looked up when the instance is created, so the atlas must already be loaded; a null region
   * means the atlas has no entry under this name.
   */
  private TextureRegion borderTexture = Assets.atlas.findRegion("misc/vborder");

  
  private Image leftBorder;
  private Image rightBorder;
  private boolean hasBorder = false;

  public BorderOverlay() {
    // There are three outcomes: the texture exists and the borders are built; the texture is
    // missing on desktop while a border flag is on, which fails at construction; or it is missing
    // elsewhere, and the borders are silently skipped.
    if (borderTexture != null) {
      leftBorder = new Image(borderTexture);
      leftBorder.setBounds(leftBorderX, leftBorderY, leftBorderWidth, leftBorderHeight);
      rightBorder = new Image(borderTexture);
      // The right border is placed relative to the layout width, so with a width of 480 and an
      // offset of -20 it starts at x = 460.
      rightBorder.setBounds(Layout.width + rightBorderOffsetX, rightBorderY, rightBorderWidth, rightBorderHeight);

      // Every addActor of a border in onEvent checks this flag, because leftBorder and rightBorder
      // stay null when the texture is missing.
      hasBorder = true;
    } else if ((bordersOnStart || bordersOnWin || bordersOnLose)
        && com.badlogic.gdx.Gdx.app.getType() == Application.ApplicationType.Desktop) {
      throw new IllegalStateException("vBorder texture is missing");
    } else {
      hasBorder = false;
    }
  }

  @Override
  public void onEvent(Object e) {
    // Assumes every delivered event is an EventFactory; any other object throws ClassCastException
    // here.
    EventFactory ev = (EventFactory)e;
    if (ev.getType() instanceof GameEventType) {
    switch ((GameEventType) ev.getType()) {
    case START_GAME:
      // Clearing first drops the previous background and borders, so repeated starts don't stack
      // backgrounds on top of each other.
      clear();
      BackgroundTextures.addToGroup(this, Texture.INGAME);
      if (bordersOnStart && hasBorder) {
        addActor(leftBorder);
        addActor(rightBorder);
      }
      break;

    case WIN_GAME:
      // With this flag off, the group is left untouched, so the in-game background and borders
      // from the start event remain visible.
      if (winBackgroundEnabled) {
        clear();
        BackgroundTextures.addToGroup(this, Texture.GAME_WIN);
        if (bordersOnWin && hasBorder) {
          addActor(leftBorder);
          addActor(rightBorder);
        }
      }
      break;


    case LOSE_GAME:
      if (loseBackgroundEnabled) {
        clear();
        BackgroundTextures.addToGroup(this, Texture.GAME_OVER);
        if (bordersOnLose && hasBorder) {
          addActor(leftBorder);
          addActor(rightBorder);
        }
      }
      break;

    default:
      break;
    }
    }
  }
}
