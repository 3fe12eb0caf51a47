/*
 * Dagger factory for OpenBoxTopRewardViewModel, wired like MembershipViewModelFactory. It keeps an
 * UmbrellaAPI provider and a PersonalProperty provider and resolves both afresh on every get().
 */
package com.dalvabex.pt1.features.membership;

import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import com.dalvabex.pt1.domain.PersonalProperty;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class OpenBoxTopRewardViewModelFactory implements Factory<OpenBoxTopRewardViewModel> {
  private final Provider<UmbrellaAPI> umbrellaApiProvider;

  private final Provider<PersonalProperty> propertyProvider;

  public OpenBoxTopRewardViewModelFactory(
      Provider<UmbrellaAPI> umbrellaApiProvider, Provider<PersonalProperty> propertyProvider) {
    this.umbrellaApiProvider = umbrellaApiProvider;
    this.propertyProvider = propertyProvider;
  }

  @Override
  public OpenBoxTopRewardViewModel get() {
    // Every call yields a new view model. Whether the two dependencies are shared across calls
    // depends on how their providers are scoped.
    return new OpenBoxTopRewardViewModel(umbrellaApiProvider.get(), propertyProvider.get());
  }

  public static OpenBoxTopRewardViewModelFactory create(
      Provider<UmbrellaAPI> umbrellaApiProvider, Provider<PersonalProperty> propertyProvider) {
    return new OpenBoxTopRewardViewModelFactory(umbrellaApiProvider, propertyProvider);
  }

  /** Proxies {@link OpenBoxTopRewardViewModel#OpenBoxTopRewardViewModel(UmbrellaAPI, PersonalProperty)}. */
  public static OpenBoxTopRewardViewModel newOpenBoxTopRewardViewModel(
      UmbrellaAPI umbrellaApi, PersonalProperty personalProperty) {
    // Direct construction path for callers that already hold both values, with no provider
    // lookups.
    return new OpenBoxTopRewardViewModel(umbrellaApi, personalProperty);
  }
}
