/*
 * Removes bubbles from a shared list at a set rate per second, popping from the end. For each one
 * it posts a BubbleDieEvent and pushes the six neighbouring grid bubbles away from it. Fractional
 * drops carry over between frames in spawnCarry. A BATCH_DEATH_START event sets the rate from the
 * batch size, and a DropCompleteEvent is posted once when the list runs out.
 */
package com.galtara.bubbles.flow;

import com.badlogic.gdx.utils.Array;
import com.galtara.bubbles.Bubble;
import com.galtara.bubbles.HexGrid;
import com.galtara.bubbles.events.BatchDeathEvent;
import com.galtara.bubbles.events.BubbleDieEvent;
import com.galtara.bubbles.events.BubblesEventType;
import com.galtara.bubbles.events.DropCompleteEvent;
import com.galtara.engine.motion.BubbleMotion;
import com.galtara.engine.motion.Position;
import com.galtara.util.MathUtils;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.EventListener;

public final class BubbleDropper implements EventListener {
    public Array<Bubble.BubbleItem> bubbles;
    public float spawnCarry = 0;
    /**
     * speedScale and elapsed are maintained but never read.
     */
    float speedScale = MathUtils.randomFloat(0.5f, 1.5f);
    float elapsed = 0;
    public float idleTime = 0;

    private EventBus<EventFactory> bus;

    private float dropSpeed;
    private HexGrid<Bubble.BubbleItem> grid;

    public BubbleDropper(EventBus<EventFactory> bus, HexGrid<Bubble.BubbleItem> grid, Array<Bubble.BubbleItem> itemList, float dropRate) {
        this.bus = bus;
        this.bubbles = itemList;
        this.dropSpeed = dropRate;
        this.grid = grid;
        // Creating a dropper adds it to the bus, so every instance receives rate changes.
        bus.addListener(this);
    }

    /**
     * Example with dropSpeed 14 and dt 0.05: the carry grows by 0.7 per frame. Successive frames
     * pop 0, 0, 1 and 1 bubbles, leaving the carry at 0.7, 1.4, 1.1 and 0.8.
     */
    public final void update(float dt) {
        int sizeBefore = this.bubbles.size;
        // With an empty list the carry is dropped, so pending drops do not pile up and burst out
        // when bubbles are added again.
        if (bubbles.size == 0) spawnCarry = 0;
        // Pops the whole-number part of the carry, capped by the list size so pop is never called
        // on an empty list.
        for (int i = 0, count = Math.min((int) spawnCarry, bubbles.size); i < count; ++i) {
            Bubble.BubbleItem bubble = bubbles.pop();
            Position position = bubble.position;
            if (this.bus != null) {

                BubbleDieEvent event = EventFactory.obtain(BubbleDieEvent.class);

                event.type = bubble.type;
                event.x = position.x;
                event.y = position.y;
                this.bus.post(event);

                // push bodies away
                for (int direction = 0; direction < 6; ++direction) {
                    int col = HexGrid.neighborX(bubble.cell.column, bubble.cell.row, direction),
                            row = HexGrid.neighborY(bubble.cell.row, direction);
                    Bubble.BubbleItem neighbor = grid.getCell(col, row);
                    if (neighbor != null) {
                        // Each neighbour found gets a fixed 300-unit push along the unit vector
                        // from the removed bubble to the neighbour's cell centre; for example, a
                        // centre 30 units to the right adds 300 to motion.x.
                        final float length = 300f;
                        float cellTargetX = grid.cellCenterX(col, row);
                        float cellTargetY = grid.rowCenterY(row);

                        float xDist = cellTargetX - position.x;
                        float yDist = cellTargetY - position.y;

                        float dist = (float) Math.sqrt(xDist * xDist + yDist * yDist);
                        BubbleMotion motion = neighbor.motion;
                        motion.x += xDist / dist * length;
                        motion.y += yDist / dist * length;
                    }
                }
            }
        }

        // sizeBefore is taken before popping, so the event fires only on the update that empties
        // the list, not on later updates while it stays empty.
        if (sizeBefore != 0 && bubbles.size == 0)
            if (bus != null) {
                bus.post(EventFactory.obtain(DropCompleteEvent.class));
            }

        // Keeps only the fractional part, then adds this frame's share.
        spawnCarry -= (int) spawnCarry;
        spawnCarry += dropSpeed * dt;
        elapsed += dt;
        if (bubbles.size == 0)
            idleTime += dt;
        else
            idleTime = 0;
    }

    @Override
    public void handle(Object e) {
        EventFactory event = (EventFactory) e;
        if (event.getType() instanceof BubblesEventType) {
            switch ((BubblesEventType) event.getType()) {

                case BATCH_DEATH_START: {
                    final float startRate = 14f;
                    final float maxRate = 20f;
                    // Rate is 14 for every 3 bubbles in the batch, capped at 20: a count of 3
                    // gives 14, a count of 1 gives about 4.67, and a count of 6 would give 28, so
                    // 20 is used.
                    dropSpeed = Math.min(startRate * (((BatchDeathEvent) event).count / 3f), maxRate);
                    break;
                }
            }
        }
    }
}
