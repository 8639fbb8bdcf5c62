/*
 * Initialises Layout with the screen width when constructed and releases it when an EXIT_GAME
 * event arrives, so construction and exit bracket Layout's lifetime; other event types are
 * ignored.
 */
package com.galtara.bubbles.flow;

import com.galtara.bubbles.screens.Layout;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.EventListener;
import com.galtara.util.events.GameEventType;

public final class ExitHandler implements EventListener {
	
	public ExitHandler(float screenWidth)
	{
		Layout.init(screenWidth);
	}
	
	@Override
	public final void onEvent(Object object)
	{
		EventFactory event = (EventFactory)object;
		if (event.getType() instanceof GameEventType)
			switch ((GameEventType)event.getType())
		{
			case EXIT_GAME:
				Layout.release();
				break;
		}
	}
}
