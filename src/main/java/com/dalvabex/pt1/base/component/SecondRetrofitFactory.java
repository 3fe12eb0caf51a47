/*
 * Provides a second Retrofit binding taken from ServiceModule.createLoggingRetrofit() rather than
 * the createRetrofit() that RetrofitFactory uses, so the two factories draw on separate module
 * methods.
 */
package com.dalvabex.pt1.base.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class SecondRetrofitFactory implements Factory<Retrofit> {
    private final ServiceModule module;

    public SecondRetrofitFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    public static SecondRetrofitFactory create(ServiceModule serviceModule) {
        return new SecondRetrofitFactory(serviceModule);
    }

    /**
     * Each call goes straight to the module with no caching. A null result throws
     * NullPointerException rather than reaching the caller.
     */
    public static Retrofit provideSecondRetrofit(ServiceModule serviceModule) {
        Retrofit createLoggingRetrofit = serviceModule.createLoggingRetrofit();
        Preconditions.checkNotNull(createLoggingRetrofit, "Cannot return null from a non-@Nullable @Provides method");
        return createLoggingRetrofit;
    }

    @Override
    public Retrofit get() {
        return provideSecondRetrofit(this.module);
    }
}
