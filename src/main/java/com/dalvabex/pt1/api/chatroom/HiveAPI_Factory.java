/*
 * Supplies HiveAPI instances for dependency injection. The three providers are stored at
 * construction, and each get() draws one value from each of them and passes those values to the
 * HiveAPI constructor. The static create() does the same as calling the constructor directly.
 */
package com.dalvabex.pt1.api.chatroom;

import com.dalvabex.pt1.base.platform.ApiHandler;
import com.dalvabex.pt1.base.platform.ResourceHandler;

/**
 * Dagger factory. get() builds a new HiveAPI on every call and caches nothing, like BeesAPIFactory.
 */
public final class HiveAPI_Factory implements dagger.internal.Factory<HiveAPI> {
  private final javax.inject.Provider<ApiHandler> platformProvider;

  private final javax.inject.Provider<ResourceHandler> cachedPlatformProvider;

  private final javax.inject.Provider<HiveService> hiveServiceProvider;

  public HiveAPI_Factory(
      javax.inject.Provider<ApiHandler> platformProvider,
      javax.inject.Provider<ResourceHandler> cachedPlatformProvider,
      javax.inject.Provider<HiveService> hiveServiceProvider) {
    this.platformProvider = platformProvider;
    this.cachedPlatformProvider = cachedPlatformProvider;
    this.hiveServiceProvider = hiveServiceProvider;
  }

  public static HiveAPI_Factory create(
      javax.inject.Provider<ApiHandler> platformProvider,
      javax.inject.Provider<ResourceHandler> cachedPlatformProvider,
      javax.inject.Provider<HiveService> hiveServiceProvider) {
    return new HiveAPI_Factory(platformProvider, cachedPlatformProvider, hiveServiceProvider);
  }

  @Override
  public HiveAPI get() {
    // The providers are asked in constructor order: ApiHandler, then ResourceHandler, then
    // HiveService. Each provider decides for itself whether it returns a fresh object or a shared
    // one.
    return new HiveAPI(platformProvider.get(), cachedPlatformProvider.get(), hiveServiceProvider.get());
  }
}
