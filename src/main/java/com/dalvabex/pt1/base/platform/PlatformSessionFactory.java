/*
 * Wraps a NetworkHandler in a new ApiHandler for injection. get() pulls the handler from its
 * provider, and the static providePlatformSession builds the ApiHandler. PlatformRepositoryFactory
 * consumes ApiHandler values of this kind.
 */
package com.dalvabex.pt1.base.platform;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PlatformSessionFactory implements Factory<ApiHandler> {
    private final Provider<NetworkHandler> platformContextProvider;

    public PlatformSessionFactory(Provider<NetworkHandler> platformContextProvider) {
        this.platformContextProvider = platformContextProvider;
    }

    public static PlatformSessionFactory create(Provider<NetworkHandler> platformContextProvider) {
        return new PlatformSessionFactory(platformContextProvider);
    }

    public static ApiHandler providePlatformSession(NetworkHandler networkHandler) {
        return new ApiHandler(networkHandler);
    }

    @Override
    public ApiHandler get() {
        // Nothing is cached, so each call builds a new ApiHandler.
        return providePlatformSession(platformContextProvider.get());
    }
}
