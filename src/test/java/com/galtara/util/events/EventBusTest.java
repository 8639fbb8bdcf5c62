/*
 * Checks EventBus delivery: events posted or fired before start wait in a queue and are delivered
 * on start in posting order. Each event goes first to handle-style listeners added with register,
 * then to onEvent listeners added with addListener.
 */
package com.galtara.util.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventBusTest {

	@Test
	public void queuesUntilStartThenDeliversInOrderToBothListenerStyles() {
		final List<String> heard = new ArrayList<String>();
		// The class passed here is set on each event as both source and sourceClass.
		EventBus<EventFactory> bus = new EventBus<EventFactory>(EventBusTest.class);
		bus.register(new EventListener<EventFactory>() {
			@Override
			public void handle(EventFactory event) {
				heard.add("handle:" + event.getType());
			}
		});
		bus.addListener(new EventListener<EventFactory>() {
			@Override
			public void onEvent(Object event) {
				heard.add("onEvent:" + ((EventFactory) event).getType());
			}
		});

		ProgressEvent progress = EventFactory.create(ProgressEvent.class);
		bus.post(progress);
		// Before start, fire queues its event just as post does.
		bus.fire(EventFactory.obtain(BackEvent.class));
		assertEquals(0, heard.size());

		bus.start();
		assertEquals(List.of("handle:PROGRESS", "onEvent:PROGRESS", "handle:EXIT_GAME", "onEvent:EXIT_GAME"), heard);
		assertSame(EventBusTest.class, progress.source);
		assertSame(EventBusTest.class, progress.sourceClass);

		// After start, a post is delivered at once.
		bus.post(EventFactory.create(LevelRestartEvent.class));
		assertEquals("onEvent:RESTART", heard.get(heard.size() - 1));
	}

}
