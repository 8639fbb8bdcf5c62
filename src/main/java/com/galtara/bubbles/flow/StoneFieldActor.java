package com.galtara.bubbles.flow;

import com.galtara.bubbles.Assets;
import com.galtara.bubbles.StoneField;
import com.galtara.bubbles.events.BubblesEventType;
import com.galtara.bubbles.events.IndividualDieEvent;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.EventListener;

/**
 * Draws the stones left behind by bubbles that died one at a time.
 */
public final class StoneFieldActor extends com.badlogic.gdx.scenes.scene2d.b implements EventListener{
	
	/**
	 * 400 is passed to the StoneField alongside the stone texture.
	 */
	private StoneField stones = new StoneField(Assets.atlas.a("stone"), 400);

	@Override
	public final void a(float delta) {
		stones.update(delta);
	}

	@Override
	public final void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
		stones.draw(batch);
	}

	@Override
	public final void onEvent(Object event) {
		EventFactory baseEvent = (EventFactory) event;
		
		if (baseEvent.getType() instanceof BubblesEventType)
		switch ( (BubblesEventType) baseEvent.getType()) {
			case INDIVIDUAL_DIE:
				IndividualDieEvent die = (IndividualDieEvent)baseEvent;
					// Each death adds one stone at the spot where the bubble died, drawn with its
					// bubble sprite.
					stones.addStone(Assets.bubbleSprite(die.type), die.x, die.y, 1);
				break;
		}
	}
	
	
}
