/*
 * Counts bubble batch deaths between parked shots and, when a batch ends with at least three
 * deaths, schedules a pooled timer task that plays a bonus sound scaled by the count.
 */
package com.galtara.bubbles.flow;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Timer;
import com.galtara.bubbles.SoundPlayer;
import com.galtara.bubbles.events.BubblesEventType;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.EventListener;
import com.galtara.util.events.GameEventType;

/**
 * This class tracks any pop combos and links to sound effects
 * 
 *
 */
public final class ComboTracker implements EventListener
{
	/**
	 * Pooled task: run returns it to the pool, and reset then clears count before it is reused.
	 */
	private static class ComboResetTask extends Timer.Task implements Pool.Poolable
	{
		int count = 0;
		
		
		@Override 
		public void reset()
		{
			count = 0;
		}
		
		@Override
		public void run()
		{
			// The bonus index starts at zero for three deaths; for example, a count of 5 plays
			// bonus 2.
			if (count >= 3)
				SoundPlayer.playBonus(count - 3);
			
			Pools.get(ComboResetTask.class).free(this);
		}
	}
	
	/**
	 * Reset on START_GAME and SHOT_PARK and raised on each BATCH_DEATH_START; it is not cleared at
	 * BATCH_DEATH_END.
	 */
	int batchDeaths = 0;
	
	@Override
	public final void onEvent(Object event){
		EventFactory baseEvent = (EventFactory) event;
		
		if (baseEvent.getType() instanceof GameEventType)
			switch ( (GameEventType) baseEvent.getType())
		{
			case START_GAME:
				batchDeaths = 0;
				break;
		}
		
		if (baseEvent.getType() instanceof BubblesEventType)
			switch ((BubblesEventType)baseEvent.getType())
		{
			case SHOT_PARK:
				batchDeaths = 0;
				break;
			case BATCH_DEATH_START:
				batchDeaths++;
				break;
			case BATCH_DEATH_END:
				if (batchDeaths >= 3)
				{
					ComboResetTask comboReset = Pools.get(ComboResetTask.class).obtain();
					comboReset.count = batchDeaths;
					// Posting with no delay defers the sound to the timer thread instead of
					// playing it inside event handling.
					Timer.post(comboReset);
				}
				break;
		}
	}
	
}
