/*
 * Provides the Retrofit binding from ServiceModule.createRetrofit(). Each get() calls the module
 * again rather than reusing an earlier instance.
 */
package com.dalvabex.pt1.base.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
    private final ServiceModule module;

    public RetrofitFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    public static RetrofitFactory create(ServiceModule serviceModule) {
        return new RetrofitFactory(serviceModule);
    }

    public static Retrofit provideRetrofit(ServiceModule serviceModule) {
        Retrofit createRetrofit = serviceModule.createRetrofit();
        Preconditions.checkNotNull(createRetrofit, "Cannot return null from a non-@Nullable @Provides method");
        return createRetrofit;
    }

    @Override
    public Retrofit get() {
        return provideRetrofit(this.module);
    }
}
