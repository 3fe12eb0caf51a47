/*
 * Supplies KeyBoardConfig objects through Dagger's Factory interface. Each get() call reads the
 * Context provider and passes the value to newInstance, which calls the KeyBoardConfig
 * constructor.
 */
package com.dalvabex.pt1.features.square;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class KeyBoardConfigFactory implements Factory<KeyBoardConfig> {
    private final Provider<Context> contextProvider;

    public KeyBoardConfigFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public KeyBoardConfig get() {
        // The Context is asked for on each call, so two calls may build configs from different
        // contexts.
        return newInstance(contextProvider.get());
    }

    public static KeyBoardConfigFactory create(Provider<Context> contextProvider) {
        return new KeyBoardConfigFactory(contextProvider);
    }

    public static KeyBoardConfig newInstance(Context context) {
        return new KeyBoardConfig(context);
    }
}
