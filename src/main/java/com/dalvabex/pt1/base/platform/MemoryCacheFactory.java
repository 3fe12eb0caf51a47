/*
 * Provides MemoryCache objects for injection. The factory itself is a lazily created single
 * instance, but every get() builds a new MemoryCache.
 */
package com.dalvabex.pt1.base.platform;

import dagger.internal.Factory;

public final class MemoryCacheFactory implements Factory<MemoryCache> {
    @Override
    public MemoryCache get() {
        return provideMemoryCache();
    }

    public static MemoryCacheFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class loads on the first getInstance call, so the JVM's class-initialization
     * rules create INSTANCE lazily and only once.
     */
    private static final class SingletonHolder {
        private static final MemoryCacheFactory INSTANCE = new MemoryCacheFactory();
    }

    public static MemoryCache provideMemoryCache() {
        return new MemoryCache();
    }
}
