package com.galtara.util.events;

import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;

/**
 * Base of the concrete events: each has a type and can be reset. Events are created fresh and
 * not freed after dispatch, since listeners may keep them.
 */
public abstract class EventFactory extends Event {

	public Class sourceClass;

	public abstract Object getType();

	public abstract void reset();

	public static <T extends EventFactory> T obtain(Class<T> type) {
		// Always a new instance; nothing is pooled.
		return create(type);
	}

	public static <T> T create(Class<T> type) {
		try {
			return ClassReflection.newInstance(type);
		} catch (ReflectionException e) {
			// A type without an accessible no-argument constructor fails here as
			// IllegalArgumentException.
			throw new IllegalArgumentException(e);
		}
	}

}
