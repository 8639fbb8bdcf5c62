/*
 * Reports the start, win and loss of the classic and crosshair modes to analytics. The mode is
 * identified by the exact class that posted the event, and events from any other source are
 * ignored. Each result raises a user-property counter and logs difficulty and bubble size as
 * labels. Wins and losses also send a LevelEvent whose level is a code built from those two
 * preferences.
 */
package com.galtara.bubbles.flow;

import com.galtara.bubbles.AnalyticsTracker;
import com.galtara.bubbles.Assets;
import com.galtara.bubbles.CustomAnalytics;
import com.galtara.bubbles.CustomAnalytics.LevelEvent;
import com.galtara.bubbles.Prefs;
import com.galtara.bubbles.events.LostEvent;
import com.galtara.bubbles.events.WonEvent;
import com.galtara.bubbles.games.ClassicGame;
import com.galtara.bubbles.games.ClassicGameMode;
import com.galtara.bubbles.services.Analytics;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.EventListener;
import com.galtara.util.events.GameEventType;

public final class ModeAnalytics implements EventListener {
	
	
	@Override
	public final void onEvent(Object event){
		EventFactory baseEvent = (EventFactory) event;
		
		String eventName = null;
		// Each preference's ordinal plus one fills one decimal digit; for example, difficulty
		// ordinal 1 and bubble size ordinal 2 give 10*2 + 3 = 23. The digits stay separate only
		// while bubble size has at most nine values.
		int levelCode = 10 * (Prefs.getDifficulty().ordinal() + 1) + (Prefs.getBubbleSize().ordinal() + 1);
		
		// The comparison is by exact class identity, so subclasses of these game classes do not
		// match.
		if (baseEvent.sourceClass == ClassicGame.class)
			eventName = "Crosshair";
		else if (baseEvent.sourceClass == ClassicGameMode.class)
			eventName = "Classic";
		else
			return;
		
		if (baseEvent.getType() instanceof GameEventType)
		switch ( (GameEventType) baseEvent.getType()) {
			case WIN_GAME:
				AnalyticsTracker.trackCounter(Analytics.UserProperty.WIN_CLASSIC);
				// The numeric value is always 0; the preferences travel only as text labels.
				Analytics.logEvent(eventName + " Won", Prefs.getDifficulty().toString(), Prefs.getBubbleSize().toString(), (long)0);
				
				WonEvent won = (WonEvent)baseEvent;
				{
					LevelEvent cev = new LevelEvent("win", 
							Assets.levelSettings.name, eventName, levelCode);
					// The event's total is sent as the continuous shots parameter.
					cev.addParam("shots", LevelEvent.ParamType.CONTINUOUS, won.total);
					CustomAnalytics.send(cev);
				}
				break;
			case LOSE_GAME:
				AnalyticsTracker.trackCounter(Analytics.UserProperty.LOSE_CLASSIC);
				Analytics.logEvent(eventName + " Lost", Prefs.getDifficulty().toString(), Prefs.getBubbleSize().toString(), (long)0);
				
				LostEvent lost = (LostEvent)baseEvent;
				{
					LevelEvent cev = new LevelEvent("lose", 
							Assets.levelSettings.name, eventName, levelCode);
					cev.addParam("shots", LevelEvent.ParamType.CONTINUOUS, lost.total);
					CustomAnalytics.send(cev);
				}
				break;
			case START_GAME:
				Analytics.logEvent(eventName + " Begin", Prefs.getDifficulty().toString(), Prefs.getBubbleSize().toString(), (long)0);
				AnalyticsTracker.trackCounter(Analytics.UserProperty.NEW_GAME_CLASSIC);
				break;
		}
	}

}
