/*
 * Supplies MetaCache by asking the Context provider for a Context on each get() and passing it to
 * ServiceModule.createMetaCache. That method's result must be non-null.
 */
package com.dalvabex.pt1.base.component;

import android.content.Context;

import com.dalvabex.pt1.base.platform.MetaCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MetaCacheFactory implements Factory<MetaCache> {
    /**
     * Held as a provider so that the Context is only resolved when a MetaCache is actually
     * requested.
     */
    private final Provider<Context> contextProvider;
    private final ServiceModule module;

    public MetaCacheFactory(ServiceModule serviceModule, Provider<Context> contextProvider) {
        this.module = serviceModule;
        this.contextProvider = contextProvider;
    }

    public static MetaCacheFactory create(ServiceModule serviceModule, Provider<Context> contextProvider) {
        return new MetaCacheFactory(serviceModule, contextProvider);
    }

    /**
     * Callers that already hold a Context can use this directly. A null cache from the module
     * raises NullPointerException.
     */
    public static MetaCache provideMetaCache(ServiceModule serviceModule, Context context) {
        MetaCache createMetaCache = serviceModule.createMetaCache(context);
        Preconditions.checkNotNull(createMetaCache, "Cannot return null from a non-@Nullable @Provides method");
        return createMetaCache;
    }

    @Override
    public MetaCache get() {
        return provideMetaCache(this.module, this.contextProvider.get());
    }
}
