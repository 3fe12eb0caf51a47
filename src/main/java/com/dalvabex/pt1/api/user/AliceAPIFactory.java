/*
 * Builds AliceAPI objects for Dagger. The three providers are stored when the factory is
 * constructed. Each get() call resolves them in argument order and hands the results to the
 * AliceAPI constructor through newAliceAPI.
 */
package com.dalvabex.pt1.api.user;

import com.dalvabex.pt1.base.platform.ApiHandler;
import com.dalvabex.pt1.base.platform.ResourceHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AliceAPIFactory implements Factory<AliceAPI> {
  private final Provider<ShopService> serviceProvider;

  private final Provider<ApiHandler> platformProvider;

  private final Provider<ResourceHandler> configProvider;

  public AliceAPIFactory(Provider<ShopService> serviceProvider,
      Provider<ApiHandler> platformProvider, Provider<ResourceHandler> configProvider) {
    this.serviceProvider = serviceProvider;
    this.platformProvider = platformProvider;
    this.configProvider = configProvider;
  }

  @Override
  public AliceAPI get() {
    // Every call asks each provider again and always returns a new AliceAPI, so whether
    // dependencies are shared between instances depends on how those providers are scoped.
    return newAliceAPI(serviceProvider.get(), platformProvider.get(), configProvider.get());
  }

  public static AliceAPIFactory create(Provider<ShopService> serviceProvider,
      Provider<ApiHandler> platformProvider, Provider<ResourceHandler> configProvider) {
    return new AliceAPIFactory(serviceProvider, platformProvider, configProvider);
  }

  public static AliceAPI newAliceAPI(ShopService service, ApiHandler platform,
      ResourceHandler config) {
    return new AliceAPI(service, platform, config);
  }
}
