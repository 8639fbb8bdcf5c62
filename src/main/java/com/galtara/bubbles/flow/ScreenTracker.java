/*
 * Records in the GameState singleton which screen and level are current, together with how many
 * games have been started. The constructor registers the screen with the given level and a count
 * of zero. Each START_GAME raises the count, and each win or loss stores the event's level with
 * the count so far.
 */
package com.galtara.bubbles.flow;

import com.galtara.bubbles.GameState;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.EventListener;
import com.galtara.util.events.GameEventType;
import com.galtara.util.events.LoseGameEvent;
import com.galtara.util.events.WinGameEvent;

public final class ScreenTracker implements EventListener
{
	private int startCount = 0;
	private int level;
	private GameState.Screen screen;
	
	public ScreenTracker(GameState.Screen screen, int level)
	{
		this.level = level;
		this.screen = screen;
		GameState.getInstance().setScreen(screen, this.level, 0);
	}
	
	@Override
	public final void onEvent(Object object)
	{
		EventFactory event = (EventFactory)object;
		if (event.getType() instanceof GameEventType)
		{
			switch ((GameEventType) event.getType())
			{
				case WIN_GAME:
					// Assumes WIN_GAME events are WinGameEvent instances; the level reported by
					// the event replaces the stored one.
					level = ((WinGameEvent)event).level;
					GameState.getInstance().setScreen(screen, level, startCount);
					break;
				case LOSE_GAME:
					level = ((LoseGameEvent)event).level;
					GameState.getInstance().setScreen(screen, level, startCount);
					break;
				case START_GAME:
					// The new count reaches GameState only at the next win or loss.
					startCount++;
					break;
			}
		}
	}
	
}
