package com.galtara.bubbles.c;

import static com.galtara.bubbles.GameConstants.analyticsEventPrefix;
import static com.galtara.bubbles.GameConstants.designHeight;
import static com.galtara.bubbles.GameConstants.designWidth;
import static com.galtara.bubbles.GameConstants.iconBoxSize;
import static com.galtara.bubbles.GameConstants.levelLabelPrefix;
import static com.galtara.bubbles.GameConstants.levelLabelSuffix;
import static com.galtara.bubbles.GameConstants.optionsHeight;
import static com.galtara.bubbles.GameConstants.optionsWidth;
import static com.galtara.bubbles.GameConstants.shadowColor;
import static com.galtara.bubbles.GameConstants.soundEnabled;
import static com.galtara.bubbles.GameConstants.sparkEnabled;
import static com.galtara.bubbles.GameConstants.trailEnabled;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.a.l;
import com.badlogic.gdx.scenes.scene2d.a.m;
import com.badlogic.gdx.scenes.scene2d.e;
import com.badlogic.gdx.scenes.scene2d.ui.c;
import com.badlogic.gdx.scenes.scene2d.ui.d;
import com.badlogic.gdx.scenes.scene2d.utils.b;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.GamePlayHandlerTransfer;
import com.galtara.bubbles.games.AbstractGameMode;
import com.galtara.bubbles.games.ArcadeMode;
import com.galtara.bubbles.games.BubbleBoardScreen;
import com.galtara.bubbles.screens.Layout;
import com.galtara.bubbles.services.Analytics;
import com.galtara.bubbles.services.DeviceInfo;
import com.galtara.util.events.AdsEventType;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.EventListener;
import com.galtara.util.events.GameEventType;
import com.galtara.util.events.KeyboardPressEvent;

/**
 * End-of-level panel showing replay and next buttons, win or lose titles and a loading overlay
 * while an ad is processed.
 */
public final class EndLevelPanel extends e implements EventListener {

  e overlayGroup;

  c replayButton;
  c nextButton;
  c levelCompletedTitle;
  c trophy;
  c levelFailedTitle;
  d messageLabel;
  d hintLabel;
  AbstractGameMode game;

  public EndLevelPanel(final AbstractGameMode mode) {
    b(Layout.width, Layout.height);
    f_3 = Touchable.childrenOnly;

    game = mode;

    replayButton = new c(Assets.atlas.a("misc/replay-level-btn"));
    // These names let the buttons be found by name elsewhere in the stage.
    replayButton.e_3 = "undoBtn";
    replayButton.a(new b() {
      @Override
      public void a(InputEvent event) {
        if (mode instanceof BubbleBoardScreen) {
          Analytics.logEvent(analyticsEventPrefix + " Campaign Restart", mode.getStarLimit() + "", "", 0L);
        }
        if (mode instanceof ArcadeMode) {
          Analytics.logEvent(analyticsEventPrefix + " ArcadeGame Restart", mode.getStarLimit() + "", "", 0L);
        }
        mode.updateLevel();
      }
    });

    nextButton = new c(Assets.atlas.a("misc/next-level-btn"));
    nextButton.e_3 = "nextBtn";
    nextButton.f_3 = Touchable.enabled;
    // Next starts hidden and is shown only after a win that does not reach the maximum.
    nextButton.g_3 = false;
    nextButton.a(new b() {
      @Override
      public void a(InputEvent event) {
        mode.onLevelStart();
      }
    });

    // Titles and trophy exist only when their flags are off; layoutButtons and the win and lose
    // cases use the same checks, so the fields are never used while null.
    if (!trailEnabled) {
      levelCompletedTitle = new c(Assets.atlas.a("misc/level-completed-title"));
      trophy = new c(Assets.atlas.a("misc/trophy"));
    }

    if (!sparkEnabled) {
      levelFailedTitle = new c(Assets.atlas.a("misc/level-failed-title"));
    }

    d.a style = new d.a(Assets.headerFont, shadowColor);
    messageLabel = new d("", style);
    messageLabel.l();
    hintLabel = new d("", new d.a(Assets.shadowFont,
        com.badlogic.gdx.graphics.b.b));

    layoutButtons();
    refresh();
  }

  private void refresh() {
    // Clearing removes titles, message and any ad overlay from the previous level before the
    // buttons are re-added.
    e();
    nextButton.g_3 = false;

    replayButton.g_3 = true;

    b(nextButton);
    b(replayButton);
    messageLabel.a(levelLabelPrefix + game.getStarLimit() + levelLabelSuffix);
  }

  private void layoutButtons() {
    // Size is set before centring so f() gives the final width.
    messageLabel.b(optionsHeight, iconBoxSize);

    if (!trailEnabled) {
      levelCompletedTitle.a(Layout.width / 2f - levelCompletedTitle.f() / 2,
          200);
      trophy.a(Layout.width / 2f - trophy.f() / 2,
          300 - trophy.g() / 2);
    }
    if (!sparkEnabled) {
    levelFailedTitle.a(Layout.width / 2f - levelFailedTitle.f() / 2,
        300);
    }
    messageLabel.a(Layout.width / 2f - messageLabel.f() / 2,
        optionsWidth);
    // Button positions come from a per-game config looked up by game name.
    GamePlayHandlerTransfer.GamePlayConfig config = GamePlayHandlerTransfer.getConfig(game.getGameName());

    replayButton.a(config.replayX, config.replayY);

    nextButton.a(config.nextX, config.nextY);


  }

  @Override
  public void onEvent(Object e) {
    EventFactory ev = (EventFactory) e;
    if (ev.getType() instanceof GameEventType) {

      switch ((GameEventType) ev.getType()) {
      case START_GAME:
        refresh();
        if (DeviceInfo.isDevelopment()) {
        }
        break;

      case WIN_GAME:
        if (!trailEnabled) {
          b(levelCompletedTitle);
          b(trophy);
        }
        b(messageLabel);

        // When the star limit equals the maximum shots the next button stays hidden.
        if (game.getStarLimit() != game.getMaxShots()) {
          nextButton.g_3 = true;
          replayButton.g_3 = true;

        }
        break;

      case LOSE_GAME:
        if (!sparkEnabled) {
        b(levelFailedTitle);
        }
        break;

      case KEYBOARD_PRESS:
        // Key code 46 repositions the buttons without rebuilding children.
        if (((KeyboardPressEvent) ev).keycode == 46) {
          layoutButtons();
        }
        break;

      default:
        break;
      }
    }

    // Ad events are handled only when soundEnabled is set, separately from the game events above.
    if (soundEnabled && ev.getType() instanceof AdsEventType) {
      switch ((AdsEventType) ev.getType()) {
      case PROCESSING:
        e group = new e();

        // The group covers three design sizes each way starting one size off-screen, so the
        // dimming fills the view at any offset.
        group.a(-designWidth, -designHeight);
        group.b(designWidth*3, designHeight*3);
        group.f_3 = Touchable.childrenOnly;

        c shadow = new c(Assets.background);
        // The first layer is white with zero alpha; the second fades in to 0.2 alpha after 0.1
        // seconds.
        shadow.b(1, 1, 1, 0);
        shadow.b(designWidth*3, designHeight*3);
        group.b(shadow);

        shadow = new c(Assets.background);
        shadow.a(com.badlogic.gdx.scenes.scene2d.a.a.a(
            com.badlogic.gdx.scenes.scene2d.a.a.b(0, 0),
            com.badlogic.gdx.scenes.scene2d.a.a.a(0.1f),
            com.badlogic.gdx.scenes.scene2d.a.a.b(1, 0.2f)
        ));
        shadow.b(designWidth*3, designHeight*3);
        group.b(shadow);

        c wheel = new c(Assets.atlas.a("misc/loading"));
        // Origin at the centre so the spinning wheel turns about its middle.
        wheel.c(wheel.f()/2, wheel.g()/2);
        wheel.a(com.badlogic.gdx.scenes.scene2d.a.a.a(
            com.badlogic.gdx.scenes.scene2d.a.a.b(0, 0), 
            com.badlogic.gdx.scenes.scene2d.a.a.a(0.2f),
            com.badlogic.gdx.scenes.scene2d.a.a.b(1, 0.2f)
        ));
        m moveBy = com.badlogic.gdx.scenes.scene2d.a.a.a(m.class);
        moveBy.d = 10;
        moveBy.f = 0.01f;
        moveBy.g=null;
        l forever = com.badlogic.gdx.scenes.scene2d.a.a.a(l.class);
        // A repeat count of -1 repeats the step forever.
        forever.d = -1;
        forever.a(moveBy);
        wheel.a(forever);
        // 1.5 design sizes is the centre of the 3x-sized group.
        wheel.a(designWidth*1.5f - wheel.f()/2, designHeight*1.5f - wheel.g()/2);
        group.b(wheel);
        overlayGroup = group;
        b(overlayGroup);
        // The buttons' listeners are cleared while the ad runs so taps do nothing; they are
        // re-attached when it fails or is shown.
        replayButton.d();
        nextButton.d();

        break;

      case FAILED:
      case SHOWED:
        // Both outcomes re-attach the same handlers; next also disables game input before starting
        // the level.
        replayButton.a(new b() {
          @Override
          public void a(InputEvent event) {
            if (game instanceof BubbleBoardScreen) {
              Analytics.logEvent(analyticsEventPrefix + " Campaign Restart", game.getStarLimit() + "", "", 0L);
            }
            if (game instanceof ArcadeMode) {
              Analytics.logEvent(analyticsEventPrefix + " ArcadeGame Restart", game.getStarLimit() + "", "", 0L);
            }
            game.updateLevel();
          }
        });

        nextButton.a(new b() {
          @Override
          public void a(InputEvent event) {
            game.getInput().enabled = false;
            game.onLevelStart();
          }
        });

        // Null before any PROCESSING event; the wheel overlay is removed once the ad is done.
        if (overlayGroup != null) {
          overlayGroup.b();
        }

        break;

      default:
        break;
      }
    }
  }
}
