/*
 * Supplies SocialAPI objects to Dagger by pairing an ApiHandler with a SocialApi helper. create
 * wraps the two providers in a factory, and get routes the values it fetches through newInstance,
 * the plain constructor call.
 */
package com.dalvabex.pt1.api.social;

import com.dalvabex.pt1.base.platform.ApiHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory; each get() builds a fresh SocialAPI, asking both providers anew, ApiHandler
 * first, then SocialApi.
 */
public final class SocialAPIFactory implements Factory<SocialAPI> {
  /**
   * Providers are held rather than instances, so nothing is fetched until get runs. Whether
   * repeated calls share objects depends on how each provider is bound.
   */
  private final Provider<ApiHandler> platformProvider;
  private final Provider<SocialApi> helperProvider;

  public SocialAPIFactory(Provider<ApiHandler> platformProvider, Provider<SocialApi> helperProvider) {
    this.platformProvider = platformProvider;
    this.helperProvider = helperProvider;
  }

  public static SocialAPIFactory create(Provider<ApiHandler> platformProvider, Provider<SocialApi> helperProvider) {
    return new SocialAPIFactory(platformProvider, helperProvider);
  }

  /**
   * Lets code that already holds both objects build a SocialAPI without going through any
   * provider.
   */
  public static SocialAPI newInstance(ApiHandler platform, SocialApi helper) {
    return new SocialAPI(platform, helper);
  }

  @Override
  public SocialAPI get() {
    return newInstance(platformProvider.get(), helperProvider.get());
  }
}
