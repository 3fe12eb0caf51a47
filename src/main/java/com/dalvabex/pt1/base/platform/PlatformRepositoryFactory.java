/*
 * Builds a ResourceHandler from a MetaCache and an ApiHandler, taking one of each from its
 * provider on every get(). ApiHandler is the type PlatformSessionFactory produces from a
 * NetworkHandler. When wired together, the factories chain Context to NetworkHandler, then
 * ApiHandler, then ResourceHandler.
 */
package com.dalvabex.pt1.base.platform;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PlatformRepositoryFactory implements Factory<ResourceHandler> {
    private final Provider<MetaCache> metaCacheProvider;

    private final Provider<ApiHandler> sessionProvider;

    public PlatformRepositoryFactory(Provider<MetaCache> metaCacheProvider, Provider<ApiHandler> sessionProvider) {
        this.metaCacheProvider = metaCacheProvider;
        this.sessionProvider = sessionProvider;
    }

    public static PlatformRepositoryFactory create(Provider<MetaCache> metaCacheProvider, Provider<ApiHandler> sessionProvider) {
        return new PlatformRepositoryFactory(metaCacheProvider, sessionProvider);
    }

    public static ResourceHandler provideRepository(MetaCache metaCache, ApiHandler session) {
        return new ResourceHandler(metaCache, session);
    }

    @Override
    public ResourceHandler get() {
        // The metaCache provider is called before the session provider, following argument order.
        // A fresh ResourceHandler results each time.
        return provideRepository(metaCacheProvider.get(), sessionProvider.get());
    }
}
