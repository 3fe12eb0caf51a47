/*
 * Builds the ShopService binding. On each get() a Retrofit comes from the provider and is passed
 * to ServiceModule.provideAliceService, whose result is returned after a null check.
 */
package com.dalvabex.pt1.base.component;

import com.dalvabex.pt1.api.user.ShopService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UserApiFactory implements Factory<ShopService> {
    private final ServiceModule module;
    private final Provider<Retrofit> retrofitProvider;

    public UserApiFactory(ServiceModule serviceModule, Provider<Retrofit> retrofitProvider) {
        this.module = serviceModule;
        this.retrofitProvider = retrofitProvider;
    }

    public static UserApiFactory create(ServiceModule serviceModule, Provider<Retrofit> retrofitProvider) {
        return new UserApiFactory(serviceModule, retrofitProvider);
    }

    /**
     * Static path for code that already has a Retrofit. The module method, not this class, decides
     * which ShopService comes back, and a null result throws NullPointerException.
     */
    public static ShopService provideUserApi(ServiceModule serviceModule, Retrofit retrofit) {
        ShopService shopService = serviceModule.provideAliceService(retrofit);
        Preconditions.checkNotNull(shopService, "Cannot return null from a non-@Nullable @Provides method");
        return shopService;
    }

    @Override
    public ShopService get() {
        return provideUserApi(this.module, this.retrofitProvider.get());
    }
}
