/*
 * Shows the end-of-level controls for one game mode: replay and next buttons, a level message, and
 * optional completed or failed titles. The constructor creates the actors and positions them from
 * the mode's GamePlayConfig, and refresh() then cuts the children back to the two buttons. A win
 * adds the completed title, trophy and message and reveals next unless this is the last level; a
 * loss adds only the failed title. While an ad is processing, a full-screen overlay with a
 * spinning wheel covers the panel and the button listeners are removed, until a FAILED or SHOWED
 * ad event attaches them again.
 */
package com.galtara.bubbles.c;

import static com.galtara.bubbles.GameConstants.analyticsEventPrefix;
import static com.galtara.bubbles.GameConstants.designHeight;
import static com.galtara.bubbles.GameConstants.designWidth;
import static com.galtara.bubbles.GameConstants.levelLabelHeight;
import static com.galtara.bubbles.GameConstants.levelLabelPrefix;
import static com.galtara.bubbles.GameConstants.levelLabelSuffix;
import static com.galtara.bubbles.GameConstants.levelLabelWidth;
import static com.galtara.bubbles.GameConstants.levelLabelY;
import static com.galtara.bubbles.GameConstants.headerFontColor;
import static com.galtara.bubbles.GameConstants.adLoadingOverlayEnabled;
import static com.galtara.bubbles.GameConstants.loseBackgroundEnabled;
import static com.galtara.bubbles.GameConstants.winBackgroundEnabled;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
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

public final class EndLevelPanel extends Group implements EventListener {

  /**
   * Holds the latest ad loading overlay so that FAILED or SHOWED can remove it; it stays null
   * until the first PROCESSING event.
   */
  Group overlayGroup;

  Image replayButton;
  Image nextButton;
  Image levelCompletedTitle;
  Image trophy;
  Image levelFailedTitle;
  Label messageLabel;
  Label hintLabel;
  AbstractGameMode game;

  public EndLevelPanel(final AbstractGameMode mode) {
    // With childrenOnly, the group itself ignores touches and only its actors receive them, so
    // clicks on empty space reach whatever lies beneath.
    setSize(Layout.width, Layout.height);
    setTouchable(Touchable.childrenOnly);

    game = mode;

    replayButton = new Image(Assets.atlas.findRegion("misc/replay-level-btn"));
    replayButton.setName("undoBtn");
    // Logs a restart event tagged by the mode's class, then restarts the current level. The two
    // instanceof checks are independent, so a mode of neither class just restarts without logging.
    replayButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        if (mode instanceof BubbleBoardScreen) {
          Analytics.logEvent(analyticsEventPrefix + " Campaign Restart", mode.getLevelNumber() + "", "", 0L);
        }
        if (mode instanceof ArcadeMode) {
          Analytics.logEvent(analyticsEventPrefix + " ArcadeGame Restart", mode.getLevelNumber() + "", "", 0L);
        }
        mode.updateLevel();
      }
    });

    nextButton = new Image(Assets.atlas.findRegion("misc/next-level-btn"));
    nextButton.setName("nextBtn");
    nextButton.setTouchable(Touchable.enabled);
    // The next button stays hidden until a WIN_GAME event for a level other than the last one.
    nextButton.setVisible(false);
    nextButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        mode.onLevelStart();
      }
    });

    // Title images are created only when the matching background flag is off; layoutButtons and
    // onEvent check the same flags, so when the flags are on these fields stay null and are never
    // touched.
    if (!winBackgroundEnabled) {
      levelCompletedTitle = new Image(Assets.atlas.findRegion("misc/level-completed-title"));
      trophy = new Image(Assets.atlas.findRegion("misc/trophy"));
    }

    if (!loseBackgroundEnabled) {
      levelFailedTitle = new Image(Assets.atlas.findRegion("misc/level-failed-title"));
    }

    Label.LabelStyle style = new Label.LabelStyle(Assets.headerFont, headerFontColor);
    messageLabel = new Label("", style);
    // pack sizes the label to its empty text; layoutButtons then sets the fixed size that the
    // centring uses.
    messageLabel.pack();
    hintLabel = new Label("", new Label.LabelStyle(Assets.shadowFont,
        com.badlogic.gdx.graphics.Color.BLACK));

    layoutButtons();
    refresh();
  }

  private void refresh() {
    // Removes the titles, the message and any ad overlay left from an earlier round, so that only
    // the two buttons come back.
    clear();
    nextButton.setVisible(false);

    replayButton.setVisible(true);

    addActor(nextButton);
    addActor(replayButton);
    // The text is set here even though the label is added only on a win; for level 7 it reads
    // levelLabelPrefix + "7" + levelLabelSuffix.
    messageLabel.setText(levelLabelPrefix + game.getLevelNumber() + levelLabelSuffix);
  }

  private void layoutButtons() {
    // Size is set before centring so getWidth() gives the final width.
    messageLabel.setSize(levelLabelWidth, levelLabelHeight);

    if (!winBackgroundEnabled) {
      // Centred horizontally as Layout.width/2 minus half the image width; with a layout width of
      // 480 and a 200-wide image, x = 140.
      levelCompletedTitle.setPosition(Layout.width / 2f - levelCompletedTitle.getWidth() / 2,
          200);
      trophy.setPosition(Layout.width / 2f - trophy.getWidth() / 2,
          300 - trophy.getHeight() / 2);
    }
    if (!loseBackgroundEnabled) {
    levelFailedTitle.setPosition(Layout.width / 2f - levelFailedTitle.getWidth() / 2,
        300);
    }
    messageLabel.setPosition(Layout.width / 2f - messageLabel.getWidth() / 2,
        levelLabelY);
    // Button positions come from a config looked up by the game's name, so each game mode can
    // place the replay and next buttons differently.
    GamePlayHandlerTransfer.GamePlayConfig config = GamePlayHandlerTransfer.getConfig(game.getGameName());

    replayButton.setPosition(config.replayX, config.replayY);

    nextButton.setPosition(config.nextX, config.nextY);


  }

  @Override
  public void onEvent(Object e) {
    EventFactory ev = (EventFactory) e;
    if (ev.getType() instanceof GameEventType) {

      switch ((GameEventType) ev.getType()) {
      case START_GAME:
        // Resets the panel at the start of each level, so the titles and message from the previous
        // ending disappear.
        refresh();
        if (DeviceInfo.isDevelopment()) {
        }
        break;

      case WIN_GAME:
        if (!winBackgroundEnabled) {
          addActor(levelCompletedTitle);
          addActor(trophy);
        }
        addActor(messageLabel);

        // When the level number equals the level count the next button stays hidden.
        if (game.getLevelNumber() != game.getLevelCount()) {
          nextButton.setVisible(true);
          replayButton.setVisible(true);

        }
        break;

      case LOSE_GAME:
        if (!loseBackgroundEnabled) {
        addActor(levelFailedTitle);
        }
        break;

      case KEYBOARD_PRESS:
        // The R key re-runs layoutButtons, which reapplies every position from the constants and
        // the game's config.
        if (((KeyboardPressEvent) ev).keycode == Input.Keys.R) {
          layoutButtons();
        }
        break;

      default:
        break;
      }
    }

    // Ad events are handled only when adLoadingOverlayEnabled is set, separately from the game events above.
    if (adLoadingOverlayEnabled && ev.getType() instanceof AdsEventType) {
      switch ((AdsEventType) ev.getType()) {
      case PROCESSING:
        // The overlay starts one design size before the origin and spans three design sizes. With
        // a 480x800 design, it runs from (-480, -800) with a size of 1440x2400, covering the
        // design area with margin on all sides.
        Group group = new Group();

        group.setPosition(-designWidth, -designHeight);
        group.setSize(designWidth*3, designHeight*3);
        group.setTouchable(Touchable.childrenOnly);

        Image shadow = new Image(Assets.background);
        // This first image is fully transparent but still sized and touchable, so it catches
        // touches aimed at anything beneath it while the ad loads.
        shadow.setColor(1, 1, 1, 0);
        shadow.setSize(designWidth*3, designHeight*3);
        group.addActor(shadow);

        // The second copy starts invisible, waits 0.1 s, then fades to opaque over 0.2 s,
        // darkening the screen behind the wheel.
        shadow = new Image(Assets.background);
        shadow.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
            com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0, 0),
            com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.1f),
            com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(1, 0.2f)
        ));
        shadow.setSize(designWidth*3, designHeight*3);
        group.addActor(shadow);

        Image wheel = new Image(Assets.atlas.findRegion("misc/loading"));
        // Putting the origin at the wheel's centre makes the rotation spin it in place instead of
        // around its corner.
        wheel.setOrigin(wheel.getWidth()/2, wheel.getHeight()/2);
        wheel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
            com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(0, 0), 
            com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.2f),
            com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(1, 0.2f)
        ));
        // Turns 10 degrees every 0.01 s, about 1000 degrees per second; a null interpolation gives
        // a constant rate, and a count of -1 repeats it forever.
        RotateByAction rotateBy = com.badlogic.gdx.scenes.scene2d.actions.Actions.action(RotateByAction.class);
        rotateBy.setAmount(10);
        rotateBy.setDuration(0.01f);
        rotateBy.setInterpolation(null);
        RepeatAction forever = com.badlogic.gdx.scenes.scene2d.actions.Actions.action(RepeatAction.class);
        forever.setCount(-1);
        forever.setAction(rotateBy);
        wheel.addAction(forever);
        // 1.5 design sizes inside the group, which is offset by minus one design size, puts the
        // wheel's centre at the middle of the design area in this panel's coordinates.
        wheel.setPosition(designWidth*1.5f - wheel.getWidth()/2, designHeight*1.5f - wheel.getHeight()/2);
        group.addActor(wheel);
        // A new overlay is built on every PROCESSING event and this reference is overwritten, so
        // only the latest one is removed by FAILED or SHOWED.
        overlayGroup = group;
        addActor(overlayGroup);
        // Removing the listeners makes both buttons ignore clicks while the ad is loading.
        replayButton.clearListeners();
        nextButton.clearListeners();

        break;

      case FAILED:
      case SHOWED:
        // Both outcomes re-attach the same handlers, in place of any already there; next also
        // disables game input before starting the level.
        replayButton.clearListeners();
        nextButton.clearListeners();
        replayButton.addListener(new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            if (game instanceof BubbleBoardScreen) {
              Analytics.logEvent(analyticsEventPrefix + " Campaign Restart", game.getLevelNumber() + "", "", 0L);
            }
            if (game instanceof ArcadeMode) {
              Analytics.logEvent(analyticsEventPrefix + " ArcadeGame Restart", game.getLevelNumber() + "", "", 0L);
            }
            game.updateLevel();
          }
        });

        nextButton.addListener(new ClickListener() {
          @Override
          public void clicked(InputEvent event, float x, float y) {
            game.getInput().enabled = false;
            game.onLevelStart();
          }
        });

        // FAILED or SHOWED can arrive without an earlier PROCESSING, so the overlay may not exist.
        if (overlayGroup != null) {
          overlayGroup.remove();
        }

        break;

      default:
        break;
      }
    }
  }
}
