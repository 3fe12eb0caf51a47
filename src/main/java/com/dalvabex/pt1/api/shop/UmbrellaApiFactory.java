/*
 * Builds UmbrellaAPI objects for dependency injection from four dependencies: an Android Context,
 * an ApiHandler, a ResourceHandler and a ShopApi. The factory keeps one provider per dependency.
 * get() resolves all four on each call and hands them to newInstance, which passes them to the
 * UmbrellaAPI constructor in that same order.
 */
package com.dalvabex.pt1.api.shop;

import android.content.Context;

import com.dalvabex.pt1.base.platform.ApiHandler;
import com.dalvabex.pt1.base.platform.ResourceHandler;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UmbrellaApiFactory implements Factory<UmbrellaAPI> {
  private final Provider<Context> contextProvider;

  private final Provider<ApiHandler> platformProvider;

  private final Provider<ResourceHandler> platformHelperProvider;

  private final Provider<ShopApi> shopClientProvider;

  public UmbrellaApiFactory(Provider<Context> contextProvider,
      Provider<ApiHandler> platformProvider, Provider<ResourceHandler> platformHelperProvider,
      Provider<ShopApi> shopClientProvider) {
    this.contextProvider = contextProvider;
    this.platformProvider = platformProvider;
    this.platformHelperProvider = platformHelperProvider;
    this.shopClientProvider = shopClientProvider;
  }

  public static UmbrellaApiFactory create(Provider<Context> contextProvider,
      Provider<ApiHandler> platformProvider, Provider<ResourceHandler> platformHelperProvider,
      Provider<ShopApi> shopClientProvider) {
    return new UmbrellaApiFactory(contextProvider, platformProvider, platformHelperProvider, shopClientProvider);
  }

  public static UmbrellaAPI newInstance(Context context, ApiHandler platform,
      ResourceHandler platformHelper, ShopApi shopClient) {
    return new UmbrellaAPI(context, platform, platformHelper, shopClient);
  }

  @Override
  public UmbrellaAPI get() {
    // Providers are asked in constructor-argument order each time, and every call builds a new
    // UmbrellaAPI. Changing the constructor's parameter order means changing this call and
    // newInstance together.
    return newInstance(contextProvider.get(), platformProvider.get(), platformHelperProvider.get(), shopClientProvider.get());
  }
}
