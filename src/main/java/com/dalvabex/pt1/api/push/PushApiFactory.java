/*
 * Builds PushApi instances for dependency injection. get() pulls a PushService and an ApiHandler
 * from its two providers at call time and passes them to the PushApi constructor through
 * newInstance, which code that already holds both dependencies can call directly.
 */
package com.dalvabex.pt1.api.push;

import com.dalvabex.pt1.base.platform.ApiHandler;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PushApiFactory implements Factory<PushApi> {
  private final Provider<PushService> pushClientProvider;

  private final Provider<ApiHandler> platformProvider;

  public PushApiFactory(Provider<PushService> pushClientProvider,
      Provider<ApiHandler> platformProvider) {
    this.pushClientProvider = pushClientProvider;
    this.platformProvider = platformProvider;
  }

  public static PushApiFactory create(Provider<PushService> pushClientProvider,
      Provider<ApiHandler> platformProvider) {
    return new PushApiFactory(pushClientProvider, platformProvider);
  }

  public static PushApi newInstance(PushService pushClient, ApiHandler platform) {
    return new PushApi(pushClient, platform);
  }

  @Override
  public PushApi get() {
    // Each call asks both providers again and constructs a fresh PushApi, so this factory caches
    // nothing itself.
    return newInstance(pushClientProvider.get(), platformProvider.get());
  }
}
