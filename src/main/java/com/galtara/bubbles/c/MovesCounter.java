/*
 * Shows the moves left and the score as two counting labels at fixed positions, driven by game
 * events. A start event sets the moves target from the StartEvent and resets the score target to
 * zero. Move and score updates set new targets, and a move update that has moves also spawns a
 * floating "+n" label that drifts down and removes itself.
 */
package com.galtara.bubbles.c;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.events.StartEvent;
import com.galtara.bubbles.screens.Layout;
import com.galtara.bubbles.widgets.CountingLabel;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.EventListener;
import com.galtara.util.events.GameEventType;
import com.galtara.util.events.UpdateMovesEvent;
import com.galtara.util.events.UpdateScoreEvent;

public final class MovesCounter extends Group implements EventListener {

  /**
   * Set only from the start event; move updates write the label's target directly and leave this
   * field unchanged.
   */
  private int movesLeft;

  private CountingLabel movesLabel;

  private CountingLabel scoreLabel;
  

  public MovesCounter() {
    setSize(Layout.width, Layout.height);
    setTouchable(Touchable.childrenOnly);

    movesLabel = new CountingLabel(0, new Label.LabelStyle(Assets.buttonFont, com.badlogic.gdx.graphics.Color.BLACK));
    scoreLabel = new CountingLabel(0, new Label.LabelStyle(Assets.buttonFont, com.badlogic.gdx.graphics.Color.BLACK));
    movesLabel.setPosition(400, 700);
    scoreLabel.setPosition(400, 750);
    addActor(movesLabel);
    addActor(scoreLabel);
  }

  @Override
  public void onEvent(Object e) {
    EventFactory ev = (EventFactory)e;

    // These are separate ifs rather than a switch. Each assumes that an event of that type is the
    // matching subclass, here a StartEvent.
    if (ev.getType() == GameEventType.START_GAME) {
      movesLeft = ((StartEvent)ev).moves;
      movesLabel.setTarget(movesLeft);
      scoreLabel.setTarget(0);
    }

    if (ev.getType() == GameEventType.UPDATE_MOVES) {
      UpdateMovesEvent moves = (UpdateMovesEvent)ev;
      // The label's target is the new total from the event, not the remaining count plus the added
      // moves.
      movesLabel.target = moves.total;
      if (moves.hasMoves) {
        Label msg = new Label("+" + moves.moves, new Label.LabelStyle(Assets.buttonFont, com.badlogic.gdx.graphics.Color.BLACK));
        msg.setPosition(movesLabel.getX(), movesLabel.getY()-30);
        // The label drifts 100 units down over 3 seconds and then removes itself, so repeated
        // bonuses don't pile up actors in the group.
        msg.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
            com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, -100, 3), 
            com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor()
        ));
        addActor(msg);
      }
    }

    if (ev.getType() == GameEventType.UPDATE_SCORE) {
      UpdateScoreEvent score = (UpdateScoreEvent)ev;
      scoreLabel.target = score.score;
    }
  }
}
