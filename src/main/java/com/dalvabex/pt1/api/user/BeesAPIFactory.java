/*
 * Supplies BeesAPI objects for dependency injection. Each get() takes one value from each
 * provider, in the order ApiHandler, ResourceHandler, UserApi, and passes them through newInstance
 * into a new BeesAPI. The providers are kept from construction on and are asked again on every
 * get(). Whether two BeesAPI objects share a handler therefore depends on how those providers are
 * scoped.
 */
package com.dalvabex.pt1.api.user;

import com.dalvabex.pt1.base.platform.ApiHandler;
import com.dalvabex.pt1.base.platform.ResourceHandler;

public final class BeesAPIFactory implements dagger.internal.Factory<BeesAPI> {
  private final javax.inject.Provider<ApiHandler> platformProvider;

  private final javax.inject.Provider<ResourceHandler> networkProvider;

  private final javax.inject.Provider<UserApi> sessionProvider;

  public BeesAPIFactory(
      javax.inject.Provider<ApiHandler> platformProvider,
      javax.inject.Provider<ResourceHandler> networkProvider,
      javax.inject.Provider<UserApi> sessionProvider) {
    this.platformProvider = platformProvider;
    this.networkProvider = networkProvider;
    this.sessionProvider = sessionProvider;
  }

  public static BeesAPIFactory create(
      javax.inject.Provider<ApiHandler> platformProvider,
      javax.inject.Provider<ResourceHandler> networkProvider,
      javax.inject.Provider<UserApi> sessionProvider) {
    return new BeesAPIFactory(platformProvider, networkProvider, sessionProvider);
  }

  /**
   * Builds a new BeesAPI from values the caller already holds, without going through any provider.
   */
  public static BeesAPI newInstance(ApiHandler platform, ResourceHandler network, UserApi session) {
    return new BeesAPI(platform, network, session);
  }

  @Override
  public BeesAPI get() {
    return newInstance(platformProvider.get(), networkProvider.get(), sessionProvider.get());
  }
}
