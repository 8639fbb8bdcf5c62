package com.galtara.bubbles.c;

import static com.galtara.bubbles.GameConstants.resultEndHeight;
import static com.galtara.bubbles.GameConstants.resultEndWidth;
import static com.galtara.bubbles.GameConstants.resultEndX;
import static com.galtara.bubbles.GameConstants.resultHalfHeight;
import static com.galtara.bubbles.GameConstants.resultHalfWidth;
import static com.galtara.bubbles.GameConstants.resultNegHalfWidth;
import static com.galtara.bubbles.GameConstants.resultShowBadge;
import static com.galtara.bubbles.GameConstants.resultShowBonus;
import static com.galtara.bubbles.GameConstants.resultShowStars;
import static com.galtara.bubbles.GameConstants.resultStartOffset;
import static com.galtara.bubbles.GameConstants.resultStartY;
import static com.galtara.bubbles.GameConstants.sparkEnabled;
import static com.galtara.bubbles.GameConstants.trailEnabled;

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
 * the border images only when the matching result flag is set and the texture loaded.
 */
public final class BorderOverlay extends Group implements EventListener {

  private TextureRegion borderTexture = Assets.atlas.findRegion("misc/vborder");

  
  private Image leftBorder;
  private Image rightBorder;
  private boolean hasBorder = false;

  public BorderOverlay() {
    // The atlas lookup can yield null; borders are then never built and hasBorder stays false so
    // the handlers never add null children.
    if (borderTexture != null) {
      leftBorder = new Image(borderTexture);
      leftBorder.setBounds(resultNegHalfWidth, resultEndX, resultEndWidth, resultEndHeight);
      rightBorder = new Image(borderTexture);
      rightBorder.setBounds(Layout.width + resultStartY, resultStartOffset, resultHalfWidth, resultHalfHeight);

      hasBorder = true;
    } else if ((resultShowStars || resultShowBadge || resultShowBonus)
        && com.badlogic.gdx.Gdx.app.getType() == Application.ApplicationType.Desktop) {
      throw new IllegalStateException("vBorder texture is missing");
    } else {
      hasBorder = false;
    }
  }

  @Override
  public void onEvent(Object e) {
    // Every event is cast to EventFactory, so only EventFactory instances may be delivered here or
    // the cast throws.
    EventFactory ev = (EventFactory)e;
    if (ev.getType() instanceof GameEventType) {
    switch ((GameEventType) ev.getType()) {
    case START_GAME:
      // Children are cleared before the background is added so repeated starts do not stack
      // textures and borders.
      clear();
      BackgroundTextures.addToGroup(this, Texture.INGAME);
      if (resultShowStars && hasBorder) {
        addActor(leftBorder);
        addActor(rightBorder);
      }
      break;

    case WIN_GAME:
      // With the flag off the win event leaves the previous contents in place.
      if (trailEnabled) {
        clear();
        BackgroundTextures.addToGroup(this, Texture.GAME_WIN);
        if (resultShowBadge && hasBorder) {
          addActor(leftBorder);
          addActor(rightBorder);
        }
      }
      break;


    case LOSE_GAME:
      if (sparkEnabled) {
        clear();
        BackgroundTextures.addToGroup(this, Texture.GAME_OVER);
        if (resultShowBonus && hasBorder) {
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
