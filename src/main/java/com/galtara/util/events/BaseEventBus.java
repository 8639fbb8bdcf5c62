package com.galtara.util.events;

import com.badlogic.gdx.utils.Array;

/**
 * Events are delivered synchronously to listeners in registration order; nothing reaches a
 * listener until start() has run.
 */
public class BaseEventBus<T extends Event> {

	// =============================================== variables blocks
	
	protected boolean started = false;
	/**
	 * Events posted before start, kept in posting order and never dropped.
	 */
	private Array<T> pending = new Array<T>();
	private Array<EventListener<T>> listeners = new Array<EventListener<T>>();
	private Object source;

	// =============================================== constructor
	
	public BaseEventBus(Object source) {
		super();
		this.source = source;
	}

	// =============================================== other blocks
	
	public final void start() {
		started = true;
		// A listener added before start still receives every queued event.
		for (T event:pending) {
			// Safe to call post here because started is already true, so queued events go straight
			// to listeners instead of back into pending.
			post(event);
		}
		pending.clear();
	}
	
	// events posted before start() are queued and delivered when it is called
	public void post(T event) {
		// Every event is stamped with this bus's source, overwriting any source it already had.
		event.source = source;
		if (started) {
			// size is read on each pass, so a listener added during delivery also gets this event.
			for (int i=0; i<listeners.size; ++i) {
				listeners.get(i).handle(event);
			}
		} else {
			pending.add(event);
		}
	}

	// a listener that is already registered is moved to the end instead of being added twice
	public final void addListener(EventListener<T> listener) {
		// Removal compares by identity, so only the same listener instance counts as a duplicate.
		listeners.removeValue(listener, true);
		listeners.add(listener);
	}

}
