/*
 * Supplies a Retrofit for injection by calling ServiceModule.createDefaultRetrofit on each get().
 * It sits beside ChatRetrofitFactory, which uses createPlainRetrofit, so services can be bound to
 * either Retrofit.
 */
package com.dalvabex.pt1.base.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class RetrofitFactory2 implements Factory<Retrofit> {
    private final ServiceModule appModule;

    public RetrofitFactory2(ServiceModule appModule) {
        this.appModule = appModule;
    }

    public static RetrofitFactory2 create(ServiceModule appModule) {
        return new RetrofitFactory2(appModule);
    }

    /**
     * A null result from the module is rejected with a NullPointerException instead of being
     * returned.
     */
    public static Retrofit provideRetrofit(ServiceModule appModule) {
        return Preconditions.checkNotNull(
                appModule.createDefaultRetrofit(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Retrofit get() {
        return provideRetrofit(appModule);
    }
}
