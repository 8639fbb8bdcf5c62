/*
 * Applies a constant vertical acceleration to every bubble in the shared array each frame, then
 * lets Bubble.advance move it. A bubble whose y passes its own limitY is removed from that same
 * array. When a bus is present, an IndividualDieEvent marked off-screen is posted for it, carrying
 * the bubble's type and coordinates.
 */
package com.galtara.bubbles.flow;

import com.badlogic.gdx.utils.Array;
import com.galtara.bubbles.Bubble;
import com.galtara.bubbles.events.IndividualDieEvent;
import com.galtara.engine.motion.Position;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.EventFactory;

import java.util.Iterator;

/**
 * Moves falling bubbles and reports those that leave the screen.
 */
public final class BubbleMotion {
	
	private EventBus<EventFactory> bus;
	private Array<Bubble.BubbleItem> bubbles;
	private float acceleration;
	
	/**
	 * Create class for evenly accelerating/decelerating bubbles
	 * @param acceleration vertical acceleration
	 */
	public BubbleMotion(EventBus<EventFactory> bus, Array<Bubble.BubbleItem> bubbles, float acceleration) {
		this.bus = bus;
		this.bubbles = bubbles;
		this.acceleration = acceleration;
	}
	
	/**
	 * Update bubble positions (call advance and notify if needed)
	 */
	public final void updateBubbles(float deltaTime)
	{
		// An explicit iterator is used so that bubbles can be removed from the array while it is
		// being walked.
		Iterator<Bubble.BubbleItem> i = bubbles.iterator();
		while (i.hasNext())
		{
			Bubble.BubbleItem item = i.next();
			
			Position oldPosition = item.position;
			
			float dx = 0;
			// Only y changes; for example, acceleration 200 with deltaTime 0.016 adds 3.2 to the
			// motion's y component this frame.
			float dy = acceleration;
			
			com.galtara.engine.motion.BubbleMotion bubbleMotion = item.motion;
			
			bubbleMotion.x += dx * deltaTime;
			bubbleMotion.y += dy * deltaTime;
			
			Bubble.advance(item, deltaTime);
			
			// The off-screen test runs after advance, so it sees the position produced by this
			// frame's motion.
			if (item.position.y > item.limitY)
			{
				i.remove();
				// With a null bus the bubble is still removed, but no event is posted.
				if (bus!=null)
				{
					IndividualDieEvent event = EventFactory.create(IndividualDieEvent.class);
					event.type = item.type;
					// The coordinates are read through the position reference taken before advance
					// was called.
					event.x = oldPosition.x;
					event.y = oldPosition.y;
					event.offScreen = true;
					bus.post(event);
				}
			}
		}
	}
}
