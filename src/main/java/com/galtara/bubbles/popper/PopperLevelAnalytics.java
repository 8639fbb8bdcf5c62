/*
 * Sends an analytics event named after the level group when a level starts. When a level is won it
 * sends a second event and a level-up, both carrying the level number from the bus events.
 */
package com.galtara.bubbles.popper;

import com.galtara.bubbles.services.Analytics;
import com.galtara.popper.events.CounterEvent;
import com.galtara.util.events.EventListener;
import com.galtara.util.events.WinGameEvent;

/** Reports the start and the win of a popper level to analytics. */
public final class PopperLevelAnalytics implements EventListener {

	private String levelName;

	public PopperLevelAnalytics(String levelName) {
		this.levelName = levelName;
	}

	@Override
	public void onEvent(Object event) {
		if (event instanceof CounterEvent) {
			// The start event carries the level number.
			Analytics.logEvent(levelName + " Start", "" + ((CounterEvent) event).value, "", 0L);
		} else if (event instanceof WinGameEvent) {
			int level = ((WinGameEvent) event).level;
			Analytics.logEvent(levelName + " Won", "" + level, "", 0L);
			Analytics.logLevelUp(levelName, level);
		}
	}
}
