/*
 * Dagger factory that creates a MembershipViewModel from an UmbrellaAPI and a PersonalProperty,
 * resolving both providers on each get(). The static newMembershipViewModel builds the same object
 * from values already at hand.
 */
package com.dalvabex.pt1.features.membership;

import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import com.dalvabex.pt1.domain.PersonalProperty;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MembershipViewModelFactory implements Factory<MembershipViewModel> {
  private final Provider<UmbrellaAPI> umbrellaApiProvider;

  private final Provider<PersonalProperty> propertyProvider;

  public MembershipViewModelFactory(
      Provider<UmbrellaAPI> umbrellaApiProvider, Provider<PersonalProperty> propertyProvider) {
    this.umbrellaApiProvider = umbrellaApiProvider;
    this.propertyProvider = propertyProvider;
  }

  @Override
  public MembershipViewModel get() {
    // UmbrellaAPI comes first, matching the constructor's parameter order. Each call produces a
    // new view model.
    return new MembershipViewModel(umbrellaApiProvider.get(), propertyProvider.get());
  }

  public static MembershipViewModelFactory create(
      Provider<UmbrellaAPI> umbrellaApiProvider, Provider<PersonalProperty> propertyProvider) {
    // create() only stores the providers; no dependency is resolved until get() is called.
    return new MembershipViewModelFactory(umbrellaApiProvider, propertyProvider);
  }

  /** Proxies {@link MembershipViewModel#MembershipViewModel(UmbrellaAPI, PersonalProperty)}. */
  public static MembershipViewModel newMembershipViewModel(
      UmbrellaAPI umbrellaApi, PersonalProperty personalProperty) {
    return new MembershipViewModel(umbrellaApi, personalProperty);
  }
}
