/*
 * Scene actor that animates and draws a field of stones, adding one stone for each
 * IndividualDieEvent it receives. The stone uses the dead bubble's sprite and appears at the
 * position the event reports.
 */
package com.galtara.bubbles.flow;

import com.galtara.bubbles.Assets;
import com.galtara.bubbles.StoneField;
import com.galtara.bubbles.events.BubblesEventType;
import com.galtara.bubbles.events.IndividualDieEvent;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.EventListener;

public final class StoneFieldActor extends com.badlogic.gdx.scenes.scene2d.Actor implements EventListener{
	
	/**
	 * Built when the actor is constructed, so Assets.atlas must already hold the "stone" region by
	 * then.
	 */
	private StoneField stones = new StoneField(Assets.atlas.findRegion("stone"), 400);

	@Override
	public final void act(float delta) {
		stones.update(delta);
	}

	@Override
	public final void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
		// Drawing ignores parentAlpha and the actor's own position.
		stones.draw(batch);
	}

	@Override
	public final void onEvent(Object event) {
		EventFactory baseEvent = (EventFactory) event;
		
		if (baseEvent.getType() instanceof BubblesEventType)
		switch ( (BubblesEventType) baseEvent.getType()) {
			case INDIVIDUAL_DIE:
				IndividualDieEvent die = (IndividualDieEvent)baseEvent;
					// Each death, including a bubble that fell off-screen, adds one stone at the
					// event's coordinates.
					stones.addStone(Assets.bubbleSprite(die.type), die.x, die.y, 1);
				break;
		}
	}
	
	
}
