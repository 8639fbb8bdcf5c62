package com.galtara.bubbles;

/** How many particles an owner may keep alive. */
public final class ParticleLimiter {
    public final Object owner;
    public final int limit;

    /**
     * Both fields are final, so a new limit needs a new limiter.
     */
    public ParticleLimiter(Object owner, int limit) {
        this.owner = owner;
        this.limit = limit;
    }
}
