/*
 * Exposes the module's getApplication() result as the Context binding, checked for null on every
 * get().
 */
package com.dalvabex.pt1.base.component;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
    private final ServiceModule module;

    public ContextFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    public static ContextFactory create(ServiceModule serviceModule) {
        return new ContextFactory(serviceModule);
    }

    /**
     * Static entry point usable without a factory instance. It throws NullPointerException with
     * the given message if getApplication() returns null.
     */
    public static Context provideContext(ServiceModule serviceModule) {
        Context application = serviceModule.getApplication();
        Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable @Provides method");
        return application;
    }

    @Override
    public Context get() {
        return provideContext(this.module);
    }
}
