/*
 * Builds BannerHelper objects from one UmbrellaAPI provider. get pulls a value from the provider
 * on each call and hands it to newInstance, which passes it to the BannerHelper constructor, so
 * every get yields a new helper.
 */
package com.dalvabex.pt1.features.banner;

import com.dalvabex.pt1.api.shop.UmbrellaAPI;

import dagger.internal.Factory;

public final class BannerHelperFactory implements Factory<BannerHelper> {
  private final javax.inject.Provider<UmbrellaAPI> umbrellaAPIProvider;

  public BannerHelperFactory(javax.inject.Provider<UmbrellaAPI> umbrellaAPIProvider) {
    this.umbrellaAPIProvider = umbrellaAPIProvider;
  }

  @Override
  public BannerHelper get() {
    return newInstance(umbrellaAPIProvider.get());
  }

  public static BannerHelperFactory create(javax.inject.Provider<UmbrellaAPI> umbrellaAPIProvider) {
    return new BannerHelperFactory(umbrellaAPIProvider);
  }

  public static BannerHelper newInstance(UmbrellaAPI umbrellaAPI) {
    return new BannerHelper(umbrellaAPI);
  }
}
