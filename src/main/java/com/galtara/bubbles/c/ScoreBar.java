/*
 * Hosts a new-game button and a counting score label. The button's handler branches on the mode
 * object. For a ClassicGame it resets the running game in place, fires a start event, and refills
 * the grid with fixed parameters. For a ClassicGameMode it either restarts the level from the
 * saved preferences or, when resume is enabled, snapshots an ongoing game into a static saved
 * state and returns to the main menu. Reset and update score events set the label's target.
 */
package com.galtara.bubbles.c;

import static com.galtara.bubbles.GameConstants.classicResumeEnabled;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.galtara.bubbles.AimState;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.Bubble;
import com.galtara.bubbles.BubbleLogic;
import com.galtara.bubbles.GameHost;
import com.galtara.bubbles.HexGrid;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.events.StartEvent;
import com.galtara.bubbles.flow.LevelState;
import com.galtara.bubbles.games.ClassicGame;
import com.galtara.bubbles.games.ClassicGameMode;
import com.galtara.bubbles.games.ClassicParamTable;
import com.galtara.bubbles.games.GameMode;
import com.galtara.bubbles.games.LevelParams;
import com.galtara.bubbles.screens.Layout;
import com.galtara.bubbles.screens.MainMenuScreen;
import com.galtara.bubbles.screens.RateUsScreen;
import com.galtara.bubbles.widgets.CountingLabel;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.EventListener;
import com.galtara.util.events.GameEventType;
import com.galtara.util.events.GameStartEvent;
import com.galtara.util.events.ResetScoreEvent;
import com.galtara.util.events.UpdateScoreEvent;

public final class ScoreBar extends Group implements EventListener {

  Image newGameButton;
  CountingLabel scoreLabel;

  /**
   * The mode is taken as Object; any click on a mode that is not a ClassicGame is cast to
   * ClassicGameMode, so other types throw ClassCastException.
   */
  public ScoreBar(final Object mode) {
    setSize(Layout.width, Layout.height);
    setTouchable(Touchable.childrenOnly);

    newGameButton = new Image(Assets.atlas.findRegion("misc/new-game-btn"));
    newGameButton.setPosition(10, 600);
    newGameButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        if (mode instanceof ClassicGame) {
          ClassicGame game = (ClassicGame) mode;
          // This branch always uses easy, large and normal parameters, whatever the player's
          // stored difficulty and bubble size.
          LevelParams levelParams = ClassicParamTable.lookup(ClassicParamTable.Difficulty.EASY,
              ClassicParamTable.Size.LARGE, ClassicParamTable.DeviceSize.NORMAL);
          // Every piece of per-game state is reset before the start event fires, so listeners that
          // react to it see a fresh game.
          game.playState = ClassicGame.State.ONGOING;
          game.shotResolver.reset();
          game.pendingBubbles.clear();
          game.reserveBubbles.clear();
          // The dropper's count is zeroed directly instead of clearing the array.
          game.dropper.bubbles.size = 0;
          game.dropAnim = new LevelState();
          game.dropInterval = 0;
          game.dropIndex = 0;
          game.dropTable = ClassicGame.dropIntervals;
          game.aimState = AimState.NONE;
          game.elapsed = 0;
          game.time = 0;
          // The event fires before the grid is refilled, so its handlers run while the grid still
          // holds the old bubbles.
          GameStartEvent e = EventFactory.create(StartEvent.class);
          game.events.fire(e);
          // The order matters: the grid is filled first, groups are then collected from it, and
          // the current and next bubbles are picked from those groups.
          BubbleLogic.fillGrid(game.grid, levelParams.startRows, levelParams.colorCount);
          Array<Bubble.Group> groups = game.bubbleLogic.collectGroups(game.grid);
          game.currentBubble = BubbleLogic.pickBubble(groups);
          game.nextBubble = BubbleLogic.pickBubble(groups);
          game.dropIndex = 0;
          // dropIndex was just set to 0, so the first interval is drawn from the start of the drop
          // table.
          game.shotsUntilDrop = game.nextDropInterval();
          // With three slots counted for the current and next bubbles, the penalty is 6 - 3 + 1 =
          // 4.
          game.penalty = 6 - game.bubbleLogic.countSlots(game.grid, game.currentBubble, game.nextBubble).size + 1;
          // The score is zeroed on the tracker, and the posted ResetScoreEvent carries 0, which
          // this class's RESET_SCORE case shows on the label.
          game.scoreTracker.score = 0;
          ResetScoreEvent ev = EventFactory.create(ResetScoreEvent.class);
          ev.score = 0;
          game.scoreTracker.bus.post(ev);
        } else {
          if (!classicResumeEnabled) {
            ((ClassicGameMode)mode).startLevel(ClassicParamTable.lookup(Prefs.getDifficulty(), Prefs.getBubbleSize(), ClassicParamTable.DeviceSize.NORMAL), true);
          } else {
            ClassicGameMode cg = (ClassicGameMode)mode;
            if (cg.playState == GameMode.State.ONGOING) {
              ClassicGameMode.savedState = new ClassicGameMode.SavedState();
              // The snapshot copies the grid's shape and keeps only each cell's group, with null
              // for empty cells; an 8x12 grid copies 96 cells.
              ClassicGameMode.savedState.grid = new HexGrid<>(cg.grid.offsetOddColumns, cg.grid.columns, cg.grid.rows, cg.grid.cellSize);
              for (int r = 0; r < cg.grid.rows; r++) {
                for (int c = 0; c < cg.grid.columns; c++) {
                  Bubble.BubbleItem item = cg.grid.getCell(c, r);
                  ClassicGameMode.savedState.grid.setCell(c, r, item != null ? item.group : null);
                }
              }

              ClassicGameMode.savedState.currentBubble = cg.currentBubble;
              ClassicGameMode.savedState.nextBubble = cg.nextBubble;
              ClassicGameMode.savedState.shotsRemaining = cg.shotsRemaining;
              ClassicGameMode.savedState.levelParams = cg.levelParams;
              ClassicGameMode.savedState.gameState = cg.playState;
            }
            // A won game from a player who has not yet rated goes through the rate screen, which
            // wraps a new main menu; every other state goes straight to the menu.
            if (cg.playState == GameMode.State.WON && !Prefs.isRated()) {
              GameHost.screenManager.setScreen(new RateUsScreen(new MainMenuScreen()));
            } else {
              GameHost.screenManager.setScreen(new MainMenuScreen());
            }
          }
        }
      }
    });
    scoreLabel = new CountingLabel(0, new Label.LabelStyle(Assets.headerFont, com.badlogic.gdx.graphics.Color.BLACK));
    scoreLabel.setPosition(400, 700);
    addActor(newGameButton);
    addActor(scoreLabel);
  }

  @Override
  public void onEvent(Object e) {
    EventFactory ev = (EventFactory)e;
    if (ev.getType() instanceof GameEventType) {
    switch ((GameEventType) ev.getType()) {

    case RESET_SCORE:
      // Logs the reset score under the tag SCORES before updating the label.
      com.badlogic.gdx.Gdx.app.log("SCORES",
          ((ResetScoreEvent) ev).score + "");
      // A reset goes through setTarget, while an update assigns the target field directly.
      scoreLabel.setTarget(((ResetScoreEvent) ev).score);
      break;
    case UPDATE_SCORE:
      scoreLabel.target = ((UpdateScoreEvent) ev).score;

      break;


    default:
      break;
    }
    }
  }
}
