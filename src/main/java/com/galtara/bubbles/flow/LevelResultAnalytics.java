/*
 * Reports the start, win and loss of a level to two analytics channels, tagging each report with
 * the level name given at construction. Wins and losses go to Analytics.logEvent, and to
 * CustomAnalytics as a LevelEvent: shots and roof moves are sent as discrete parameters, pops and
 * falls as continuous ones. Wins also log a level-up. Starts reach Analytics only.
 */
package com.galtara.bubbles.flow;

import com.galtara.bubbles.Assets;
import com.galtara.bubbles.CustomAnalytics;
import com.galtara.bubbles.CustomAnalytics.LevelEvent;
import com.galtara.bubbles.events.LostEvent;
import com.galtara.bubbles.events.WonEvent;
import com.galtara.bubbles.services.Analytics;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.EventListener;
import com.galtara.util.events.GameEventType;
import com.galtara.util.events.GameStartEvent;
import com.galtara.util.events.ValueEvent;

public final class LevelResultAnalytics implements EventListener {
	
	String levelName;
	
	public LevelResultAnalytics(String levelName) {
		this.levelName = levelName;
	}
	
	@Override
	public final void onEvent(Object event){
		EventFactory baseEvent = (EventFactory) event;
		
		if (baseEvent.getType() instanceof GameEventType)
		switch ( (GameEventType) baseEvent.getType()) {
			case WIN_GAME:
				 {
					WonEvent won = (WonEvent)baseEvent;
					// The level is passed as the label text and roof moves as a string, with shots
					// as the numeric value; for example, name "Forest" at level 4 logs "Forest
					// Won" with label "4".
					Analytics.logEvent(levelName + " Won", ""+won.level, Integer.toString(won.roofMoves), Long.valueOf(won.shots));
					Analytics.logLevelUp(levelName, won.level);
					
					// The level set name is taken from the global Assets.levelSettings, not from
					// this listener.
					LevelEvent cev = new LevelEvent("win", 
							Assets.levelSettings.name, levelName, won.level);
					cev.addParam("shots", LevelEvent.ParamType.DISCRETE, won.shots);
					cev.addParam("roof_moves", LevelEvent.ParamType.DISCRETE, won.roofMoves);
					cev.addParam("pops", LevelEvent.ParamType.CONTINUOUS, won.pops);
					cev.addParam("falls", LevelEvent.ParamType.CONTINUOUS, won.falls);
					CustomAnalytics.send(cev);
				}
				break;
			case LOSE_GAME:
				{
					LostEvent lost = (LostEvent)baseEvent;
					Analytics.logEvent(levelName + " Lost", ""+lost.level, Integer.toString(lost.roofMoves), Long.valueOf(lost.shots));
					
					LevelEvent cev = new LevelEvent("lose", 
							Assets.levelSettings.name, levelName, lost.level);
					cev.addParam("shots", LevelEvent.ParamType.DISCRETE, lost.shots);
					cev.addParam("roof_moves", LevelEvent.ParamType.DISCRETE, lost.roofMoves);
					cev.addParam("pops", LevelEvent.ParamType.CONTINUOUS, lost.pops);
					cev.addParam("falls", LevelEvent.ParamType.CONTINUOUS, lost.falls);
					CustomAnalytics.send(cev);
				}
				break;
			case START_GAME:
				// START_GAME events must be GameStartEvent instances, or the cast throws; their
				// value is logged as the label, with a numeric value of 0.
				ValueEvent levelStartEvent = (GameStartEvent) baseEvent;
				Analytics.logEvent(levelName + " Start", ""+levelStartEvent.value, "", 0L);
				break;
		}
	}

}
