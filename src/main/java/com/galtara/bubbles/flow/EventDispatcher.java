/*
 * Routes each incoming event to every handler registered for a class the event is an instance of,
 * so a handler registered for a supertype also receives subtype events.
 */
package com.galtara.bubbles.flow;

import com.galtara.util.events.Event;
import com.galtara.util.events.EventFactory;
import com.galtara.util.events.EventListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class EventDispatcher extends com.badlogic.gdx.scenes.scene2d.Group implements EventListener
{
	public static interface EventHandler
	{
		public abstract void onEvent(Event event);
	}
	
	/**
	 * The handler set for each type keeps one handler from being stored twice under the same type.
	 */
	private Map<Class<? extends Event>, Set<EventHandler>> listeners = new HashMap<Class<? extends Event>, Set<EventHandler>>();
	
	public final void addListener(EventHandler listener, Class<? extends Event> ... eventTypes)
	{
		for (Class<? extends Event> type : eventTypes)
		{
			if (!listeners.containsKey(type))
				listeners.put(type, new HashSet<EventHandler>());
			
			listeners.get(type).add(listener);
		}
	}
	
	public final void onEvent(Object object)
	{
		EventFactory event = (EventFactory)object;
		// A handler registered under several matching types, such as both a class and its
		// superclass, is called once for each matching type.
		for (Class<? extends Event> type : listeners.keySet())
			if (type.isInstance(event))
				for (EventHandler listener : listeners.get(type))
					listener.onEvent(event);
	}
	
	@Override 
	public final void clear()
	 {
		// Overrides Group.clear: only the handler map is emptied and released.
		listeners.clear();
		listeners = null;
	}
}
