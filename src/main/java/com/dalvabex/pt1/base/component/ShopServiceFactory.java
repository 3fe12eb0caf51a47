/*
 * Builds a ShopApi for injection. It takes a Retrofit from the injected provider and passes it to
 * ServiceModule.provideUmbrellaService through the static provideShopService. Each get() does a
 * fresh provider lookup and module call. Whether the ShopApi or Retrofit is reused is therefore up
 * to the provider's scoping and the module.
 */
package com.dalvabex.pt1.base.component;

import com.dalvabex.pt1.api.shop.ShopApi;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class ShopServiceFactory implements Factory<ShopApi> {
    private final ServiceModule appModule;

    private final Provider<Retrofit> retrofitProvider;

    public ShopServiceFactory(ServiceModule appModule, Provider<Retrofit> retrofitProvider) {
        this.appModule = appModule;
        this.retrofitProvider = retrofitProvider;
    }

    public static ShopServiceFactory create(ServiceModule appModule, Provider<Retrofit> retrofitProvider) {
        return new ShopServiceFactory(appModule, retrofitProvider);
    }

    /**
     * The module's ShopApi is returned unchanged, and a null result is turned into a
     * NullPointerException carrying the message below.
     */
    public static ShopApi provideShopService(ServiceModule appModule, Retrofit retrofit) {
        return Preconditions.checkNotNull(
                appModule.provideUmbrellaService(retrofit),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ShopApi get() {
        return provideShopService(appModule, retrofitProvider.get());
    }
}
