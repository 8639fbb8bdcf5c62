/*
 * Keeps a bounded set of live particles. obtain takes one from a libGDX Pool and appends it to the
 * active list, update steps every active particle and frees dead or far-out ones, and freeAll
 * returns all of them. activeCount mirrors the list length and capacity caps it. Subclasses supply
 * newParticle, which the inner Pool calls whenever it has no free object.
 */
package com.galtara.piggyengine.particles;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.PooledLinkedList;

public abstract class ParticlePool<T extends Particle> {

	protected abstract Particle newParticle();

	int activeCount = 0;
	int capacity;
	Pool<T> pool;
	public PooledLinkedList<T> active;

	public ParticlePool(int maxCapacity) {
		super();
		this.capacity = maxCapacity;

		pool = new Pool<T>(maxCapacity, maxCapacity) {
			@Override
			protected final T newObject() {
				return (T) newParticle();
			}
		};
		active = new PooledLinkedList<T>(maxCapacity);
	}

	final public void update(float delta, Rectangle outBounds) {
		T p;
		active.iter();
		while ((p = active.next()) != null) {
			p.update(delta);

			// Passing a null outBounds turns off the bounds check. Removing through the list's own
			// iterator after freeing lets the loop go on.
			if (p.isDead() || (outBounds != null && p.isOutside(outBounds, -100f))) {
				activeCount--;
				pool.free(p);
				active.remove();
			}
		}
	}

	final public T obtain() {
		// If the pool is at capacity, free the oldest element.
		if (activeCount >= capacity) {
			// Restarting iteration makes next() return the head, the oldest particle; with A, B
			// and C active at capacity 3, obtaining D frees A.
			active.iter();
			pool.free(active.next());
			active.remove();
			activeCount--;
		}

		activeCount++;
		T p = pool.obtain();
		active.add(p);
		return p;
	}

	final public void freeAll() {
		T p;
		active.iter();
		while ((p = active.next()) != null) {
			activeCount--;
			pool.free(p);
			active.remove();
		}
	}
	
	/**
	 * Reads from the list's current iteration, so a caller must call active.iter() before the
	 * first next().
	 */
	public final T next() {
		return active.next();
	}
}
