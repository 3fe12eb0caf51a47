/*
 * Produces a NetworkHandler for injection by taking a Context from its provider and building a new
 * handler on each get(). The static providePlatformContext is that constructor call.
 * PlatformSessionFactory takes a NetworkHandler provider to build its ApiHandler.
 */
package com.dalvabex.pt1.base.platform;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PlatformContextFactory implements Factory<NetworkHandler> {
    private final Provider<Context> contextProvider;

    public PlatformContextFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static PlatformContextFactory create(Provider<Context> contextProvider) {
        return new PlatformContextFactory(contextProvider);
    }

    public static NetworkHandler providePlatformContext(Context context) {
        return new NetworkHandler(context);
    }

    @Override
    public NetworkHandler get() {
        // A new NetworkHandler is made on each call. The Context comes from the provider every
        // time.
        return providePlatformContext(contextProvider.get());
    }
}
