/*
 * Keeps the running score from bus events. START_GAME resets it, SHOT_PARK resets the chain, each
 * BATCH_DEATH_START raises the chain, and every INDIVIDUAL_DIE adds points and posts the new total
 * in an UpdateScoreEvent.
 */
package com.galtara.bubbles.flow;

import com.galtara.bubbles.events.BubbleDieEvent;
import com.galtara.bubbles.events.BubblesEventType;
import com.galtara.util.events.BaseEventBus;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.EventListener;
import com.galtara.util.events.GameEventType;
import com.galtara.util.events.ResetScoreEvent;
import com.galtara.util.events.UpdateScoreEvent;

public final class ScoreTracker implements EventListener {
    public int score;
    private static int chainPoints = 10;
    private static int parkBonus = 100;
    private int chain;
    /**
     * Public and set from outside; every START_GAME and INDIVIDUAL_DIE posts to it.
     */
    public BaseEventBus<EventFactory> bus;

    @Override
    public void handle(Object e) {
        EventFactory event = (EventFactory) e;
        // A new game starts the score again from 0.
        if (event.getType() == GameEventType.START_GAME) {
            score = 0;
            bus.post(EventFactory.obtain(ResetScoreEvent.class));
        }
        if (event.getType() instanceof BubblesEventType) {
            switch ((BubblesEventType) event.getType()) {

                case SHOT_PARK:
                    chain = 0;
                    break;
                case BATCH_DEATH_START: {
                    chain += 1;
                    break;
                }
                case INDIVIDUAL_DIE: {
                    // A parked bubble earns a flat 100, whatever the chain.
                    boolean isPark = event instanceof BubbleDieEvent && ((BubbleDieEvent) event).parked;

                    if (isPark) {
                        score += parkBonus;
                    } else {
                        // Chain-scaled points: a chain of 2 gives 20 per bubble, and a bubble that
                        // dies before any batch since the last park gives 0.
                        score += chainPoints * chain;
                    }

                    UpdateScoreEvent upEvent = EventFactory.obtain(UpdateScoreEvent.class);
                    upEvent.score = score;
                    bus.post(upEvent);
                }
            }
        }

    }
}
