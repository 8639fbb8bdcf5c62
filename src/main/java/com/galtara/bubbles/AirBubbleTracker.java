package com.galtara.bubbles;

import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.PooledLinkedList;
import com.badlogic.gdx.utils.Pools;

/** Live bubbles and projectiles of an effect, and the pools they go back to when drained. */
public final class AirBubbleTracker {
    public PooledLinkedList<AirBubble> activeBubbles = new PooledLinkedList<AirBubble>(100);
    public PooledLinkedList<Projectile> activeProjectiles = new PooledLinkedList<Projectile>(100);
    /**
     * Pools.get returns libGDX's shared pool for the class, so objects freed here also serve any
     * other Pools.get caller.
     */
    public Pool<AirBubble> bubblePool = Pools.get(AirBubble.class);
    public Pool<Projectile> projectilePool = Pools.get(Projectile.class);
    public int activeCount;
}
