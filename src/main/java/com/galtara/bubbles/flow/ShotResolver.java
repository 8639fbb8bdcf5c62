package com.galtara.bubbles.flow;

import com.badlogic.gdx.utils.Array;
import com.galtara.bubbles.Bubble;
import com.galtara.bubbles.Bubble.BubbleItem;
import com.galtara.bubbles.BubbleLogic;
import com.galtara.bubbles.FloodFill;
import com.galtara.bubbles.HexGrid;
import com.galtara.bubbles.events.BounceEvent;
import com.galtara.bubbles.events.MissEvent;
import com.galtara.bubbles.events.PopEvent;
import com.galtara.bubbles.events.ShotEvent;
import com.galtara.util.MathUtils;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.EventFactory;

import java.util.Iterator;

/**
 * Moves the bubbles in flight, lands them on the grid, resolves bomb blasts, pops and drops, and
 * posts the matching events.
 */
public final class ShotResolver {

	private EventBus<EventFactory> events;

	public int popCount = 0;
	public int dropCount = 0;
	public int missCount = 0;

	public ShotResolver(EventBus<EventFactory> events) {
		this.events = events;
		bubbles = new Array<>(4);
	}

	private int tally;

	/**
	 * How many bubbles were removed from the grid during the last update
	 */
	public int dropped;

	/**
	 * Number of shots fired since the last reset
	 */
	public int shotCount;

	/**
	 * True if the last bubbles in flight landed during the last update
	 */
	public boolean cleared;

	/**
	 * True if the last landed bubble was a bomb
	 */
	public boolean lastWasBomb;

	/**
	 * Bubbles currently in flight
	 */
	public Array<BubbleItem> bubbles;

	/**
	 * Reset pop/drop/miss counts to zero for new game.
	 */
	public final void reset() {
		dropped = 0;
		shotCount = 0;
		dropCount = 0;
		popCount = 0;
		missCount = 0;
		cleared = false;
		lastWasBomb = false;
		bubbles.clear();
		tally = 0;
	}

	public final void resolveShot(Array<BubbleItem> poppedBubbles,
			Array<BubbleItem> fallingBubbles,
			HexGrid<BubbleItem> grid,
			FloodFill<BubbleItem> floodFill,
			float maxDistance,
			float snapThreshold,
			float deltaTime) {

		// Size of the flying set before this update; cleared is only set when it was non-zero and
		// drops to zero.
		int flyingBefore = this.bubbles.size;
		// Baseline for dropped: only entries added to the two output lists during this call are
		// counted.
		int startCount = poppedBubbles.size + fallingBubbles.size;
		Iterator<BubbleItem> flying = bubbles.iterator();

		while (flying.hasNext()) {
			BubbleItem bubble = flying.next();
			// move in small steps so the bubble cannot skip past a cell
			int parts = (int) Math.ceil(maxDistance * deltaTime / 5.0F);
			for (int i = 0; i < parts; i++) {
				Bubble.advance(bubble, deltaTime / parts);
				float halfWidth = grid.getScaledSize() / 2.0F;
				// Outside the band of half a cell from either edge counts as touching a wall, so a
				// bounce event is posted for each such step.
				if (!MathUtils.inRange(bubble.position.x, halfWidth, grid.getPixelWidth() - halfWidth)) {
					if (events != null) {
						BounceEvent bounce = EventFactory.obtain(BounceEvent.class);
						events.post(bounce);
					}
				}
				HexGrid.Coord cell = BubbleLogic.findLandingCell(bubble, grid,
						snapThreshold);

				if (cell != null) {
					lastWasBomb = (bubble.type == Bubble.Type.BOMB);
					// a bomb clears its landing cell and the neighbours around it
					if (bubble.type == Bubble.Type.BOMB) {
						// Removal goes through the iterator so the loop over the flying set stays
						// valid.
						flying.remove();

						int firstX = cell.x;
						int firstY = cell.y;

						// The landing cell is normally empty, but anything there is cleared along
						// with the six neighbours.
						if (grid.getCell(firstX, firstY) != null) {
							poppedBubbles.add(grid.getCell(firstX, firstY));
							grid.setCell(firstX, firstY, null);
						}

						for (int iNeighbor = 0; iNeighbor < 6; iNeighbor++) {
							int neighborX = HexGrid.neighborX(firstX, firstY, iNeighbor);
							int neighborY = HexGrid.neighborY(firstY, iNeighbor);
							if (grid.getCell(neighborX, neighborY) != null) {
								poppedBubbles.add(grid.getCell(neighborX,
										neighborY));
								grid.setCell(neighborX, neighborY, null);
							}
						}
						// Bubbles cut loose by the blast fall into fallingBubbles, not
						// poppedBubbles.
						BubbleLogic.dropFloating(fallingBubbles, floodFill, grid);

						// push the nearby bubbles away from the blast
						for (int deltaY = -3; deltaY <= 3; deltaY++) {
							for (int deltaX = -3; deltaX <= 3; deltaX++) {
								BubbleItem toUpdate = grid.getCell(
										firstX + deltaX, firstY + deltaY);
								if (toUpdate != null) {
									float deltaXFrom = toUpdate.position.x - grid.cellCenterX(
											firstX, firstY);
									float deltaYFrom = toUpdate.position.y - grid.rowCenterY(firstY);
									// The push falls
									// off as 1 over distance, and a bubble sitting exactly at the
									// centre would divide by zero.
									float distance = (float) Math.sqrt(
											deltaXFrom * deltaXFrom + deltaYFrom * deltaYFrom);
									toUpdate.motion.x += deltaXFrom / (distance * distance) * 100000;
									toUpdate.motion.y += deltaYFrom / (distance * distance) * 100000;
								}
							}
						}
					} else {
						// snap the bubble into the grid and take it out of the flying set
						bubble.cell = new Bubble.GridCell(cell.x, cell.y);
						// The bubble must be in the grid before popMatching so it is counted in
						// its own group.
						grid.setCell(cell.x, cell.y, bubble);
						flying.remove();

						try {
							// remove the matching group around the landing cell
							int poppedCount = BubbleLogic.popMatching(poppedBubbles, floodFill, grid,
									cell.x, cell.y,
									bubble.group);
							int dropped = BubbleLogic.dropFloating(fallingBubbles, floodFill, grid);
							if (poppedCount > 0) {
								popCount++;
							}
							if (dropped > 0) {
								dropCount++;
							}
							if (poppedCount + dropped > 0) {
								if (events != null) {
									PopEvent popped = EventFactory.obtain(PopEvent.class);
									popped.dropped = dropped;
									popped.popped = poppedCount;
									popped.count = poppedCount;
									popped.group = bubble.group;
									events.post(popped);
								}
							} else {
								// missCount only rises while an event bus is present, so counts
								// differ when events is null.
								if (events != null) {
									missCount++;
									MissEvent shotMissed = EventFactory.obtain(MissEvent.class);
									// Read after the landed bubble was removed, so it tells
									// whether this was the last one in flight.
									shotMissed.noneInFlight = this.bubbles.size == 0;
									events.post(shotMissed);
								}
							}
						} catch (ArrayIndexOutOfBoundsException ex) {
							throw ex;
						}
					}

					// A landed bubble stops stepping; the remaining sub-steps are skipped.
					break;
				}
			}
		}

		cleared = flyingBefore != 0 && bubbles.size == 0;
		dropped = poppedBubbles.size + fallingBubbles.size - startCount;

	}

	/**
	 * Adds a fired bubble to the bubbles in flight.
	 * @param bubble
	 */
	public final void addBubble(BubbleItem bubble) {
		if (events != null) {
			ShotEvent bubbleEvent = EventFactory.obtain(ShotEvent.class);
			bubbleEvent.type = bubble.type;
			// shotNumber is zero-based because the counter is incremented after posting.
			bubbleEvent.shotNumber = shotCount;
			events.post(bubbleEvent);
		}
		bubbles.add(bubble);
		shotCount++;
	}

}
