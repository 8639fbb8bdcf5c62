package com.galtara.bubbles.c;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.e;
import com.badlogic.gdx.scenes.scene2d.ui.d;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.events.StartEvent;
import com.galtara.bubbles.screens.Layout;
import com.galtara.bubbles.widgets.CountingLabel;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.EventListener;
import com.galtara.util.events.GameEventType;
import com.galtara.util.events.UpdateMovesEvent;
import com.galtara.util.events.UpdateScoreEvent;

/**
 * Shows moves left and score, updated from start, move and score events.
 */
public final class MovesCounter extends e implements EventListener {

  private int movesLeft;

  private CountingLabel movesLabel;

  private CountingLabel scoreLabel;
  

  public MovesCounter() {
    b(Layout.width, Layout.height);
    f_3 = Touchable.childrenOnly;

    movesLabel = new CountingLabel(0, new d.a(Assets.buttonFont, com.badlogic.gdx.graphics.b.b));
    scoreLabel = new CountingLabel(0, new d.a(Assets.buttonFont, com.badlogic.gdx.graphics.b.b));
    movesLabel.a(400, 700);
    scoreLabel.a(400, 750);
    b(movesLabel);
    b(scoreLabel);
  }

  @Override
  public void onEvent(Object e) {
    EventFactory ev = (EventFactory)e;

    // Separate ifs, not a switch, so each event is checked against all three types; a start resets
    // score to zero.
    if (ev.getType() == GameEventType.START_GAME) {
      movesLeft = ((StartEvent)ev).moves;
      movesLabel.setTarget(movesLeft);
      scoreLabel.setTarget(0);
    }

    if (ev.getType() == GameEventType.UPDATE_MOVES) {
      UpdateMovesEvent moves = (UpdateMovesEvent)ev;
      movesLabel.target = moves.total;
      // A bonus shows a floating "+n" 30 units below the label that rises 100 units over 3 seconds
      // and then removes itself.
      if (moves.hasMoves) {
        d msg = new d("+" + moves.moves, new d.a(Assets.buttonFont, com.badlogic.gdx.graphics.b.b));
        msg.a(movesLabel.i, movesLabel.j-30);
        msg.a(com.badlogic.gdx.scenes.scene2d.a.a.a(
            com.badlogic.gdx.scenes.scene2d.a.a.a(-100, 3), 
            com.badlogic.gdx.scenes.scene2d.a.a.a()
        ));
        b(msg);
      }
    }

    if (ev.getType() == GameEventType.UPDATE_SCORE) {
      UpdateScoreEvent score = (UpdateScoreEvent)ev;
      scoreLabel.target = score.score;
    }
  }
}
