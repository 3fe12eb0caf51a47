/*
 * Wraps a ConcurrentHashMap from String keys to objects that clear() empties.
 */
package com.dalvabex.pt1.base.platform;

import java.util.concurrent.ConcurrentHashMap;

public final class MemoryCache {
    private final ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();

    public final void clear() {
        cache.clear();
    }
}
