/*
 * Dagger factory that builds a new UserSpanBuilder on each get() call, taking the Context from the
 * injected provider at that moment.
 */
package com.dalvabex.pt1.base.span;

import android.content.Context;

public final class SpanFactory implements dagger.internal.Factory<UserSpanBuilder> {
    private final javax.inject.Provider<Context> contextProvider;

    public SpanFactory(javax.inject.Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static SpanFactory create(javax.inject.Provider<Context> contextProvider) {
        return new SpanFactory(contextProvider);
    }

    public static UserSpanBuilder newInstance(Context context) {
        return new UserSpanBuilder(context);
    }

    @Override
    public UserSpanBuilder get() {
        // The provider is asked again on every call, so no builder or context is cached by this
        // factory.
        return newInstance(contextProvider.get());
    }
}
