package com.galtara.bubbles.c;

import static com.galtara.bubbles.GameConstants.bubbleBottomY;
import static com.galtara.bubbles.GameConstants.bubbleGlowEnabled;
import static com.galtara.bubbles.GameConstants.bubbleSoundEnabled;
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

import com.badlogic.gdx.Application;
import com.badlogic.gdx.graphics.g2d.m;
import com.badlogic.gdx.scenes.scene2d.e;
import com.badlogic.gdx.scenes.scene2d.ui.c;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.BackgroundTextures;
import com.galtara.bubbles.BackgroundTextures.Texture;
import com.galtara.bubbles.screens.Layout;
import com.galtara.bubbles.widgets.WidgetFactory;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.EventListener;
import com.galtara.util.events.GameEventType;
import com.galtara.util.events.KeyboardPressEvent;

/**
 * Overlay holding the side borders, optional roof and warning line, rebuilt on game start or key
 * 46, with win and lose screens drawn on top.
 */
public final class WarningOverlay extends e implements EventListener {
  
  private m borderTexture = Assets.atlas.a("misc/vborder");
  private m roofTexture = Assets.atlas.a("misc/roof");
  private m warningTexture = Assets.atlas.a("misc/warning-line");
  
  /**
   * These are created eagerly from textures that may be null; layout replaces the borders only
   * when the border texture exists.
   */
  c warningLine = new c(warningTexture);
  c leftBorder = new c(borderTexture);
  c rightBorder = new c(borderTexture);
  c roof = new c(roofTexture);
  private boolean hasBorder = false;

  public WarningOverlay() {
    layout();
  }

  private void layout() {
    // Clearing first makes layout repeatable; each call re-adds every child from scratch.
    e();
    if (borderTexture != null) {
      leftBorder = new c(borderTexture);
      leftBorder.a(resultNegHalfWidth, resultEndX, resultEndWidth, resultEndHeight);
      b(leftBorder);
      rightBorder = new c(borderTexture);
      rightBorder.a(Layout.width + resultStartY, resultStartOffset, resultHalfWidth, resultHalfHeight);
      b(rightBorder);
      hasBorder = true;
    } else if ((resultShowStars || resultShowBadge || resultShowBonus)
        && com.badlogic.gdx.e.a.c() == Application.ApplicationType.Desktop) {
      throw new IllegalStateException("vBorder texture is missing");
    } else {
      hasBorder = false;
    }
    if (bubbleSoundEnabled) {
      // The roof sits just above the group's origin, its own height below zero, spanning the full
      // layout width.
      roof.a(0, -roof.g(), Layout.width, roof.g());
      b(roof);
    }
    if (bubbleGlowEnabled) {
      // The warning line spans the full width at the configured bottom bubble row.
      warningLine.a(0, bubbleBottomY, Layout.width, warningLine.g());
      b(warningLine);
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
      // When no result background is available a text message from the skin is centred at one
      // third of the screen height instead.
      if (!BackgroundTextures.addToGroup(this, Texture.GAME_WIN)) {
        c message = new c(Assets.skin, "you-win");
        WidgetFactory.moveCenterTo(message, Layout.width/2f, Layout.height/3f);
        b(message);
        // The warning line is re-added after the message; the borders are added only when the
        // background exists.
        b(warningLine);
      } else {
        // These are added even when hasBorder is false, so they may be the eagerly built children.
        b(leftBorder);
        b(rightBorder);
        b(warningLine);
      }
      break;


    case LOSE_GAME:
      if (!BackgroundTextures.addToGroup(this, Texture.GAME_OVER)) {
        c message = new c(Assets.skin, "game-over");
        WidgetFactory.moveCenterTo(message, Layout.width/2f, Layout.height/3f);
        b(message);
      } else {
        b(leftBorder);
        b(rightBorder);
        b(warningLine);
      }
      break;

    case KEYBOARD_PRESS:
      // Key code 46 re-runs layout, clearing anything the win or lose cases added.
      if (((KeyboardPressEvent)ev).keycode == 46) {
        layout();
      }

      break;

    default:
      break;
    }
    }
  }
}
