package com.galtara.util.events;

/**
 * The bus of a game screen, with the names its callers use for the delivery of BaseEventBus.
 */
public class EventBus<T extends Event> extends BaseEventBus<T> {

	private final Object host;

	public EventBus(Object host) {
		super(host);
		this.host = host;
	}

	public final void register(EventListener<T> listener) {
		addListener(listener);
	}

	public final void fire(T event) {
		post(event);
	}

	@Override
	public void post(T event) {
		// sourceClass is set only when the host is a Class; any other host leaves it unchanged.
		if (event instanceof EventFactory && host instanceof Class)
			((EventFactory) event).sourceClass = (Class) host;
		super.post(event);
	}

}
