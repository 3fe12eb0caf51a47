/*
 * Dagger factory for MemberCenterViewModel, built from providers of MetaData, PersonalProperty,
 * UmbrellaAPI, BeesAPI and Login. Each get() asks all five providers for a value and passes them
 * by position to the constructor, creating a new view model per call. create() only stores the
 * providers, and newMemberCenterViewModel bypasses them for callers that already hold the
 * dependencies.
 */
package com.dalvabex.pt1.features.memberCenter;

import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MemberCenterViewModelFactory
    implements Factory<MemberCenterViewModel> {
  private final Provider<MetaData> metaDataProvider;

  private final Provider<PersonalProperty> propertyProvider;

  private final Provider<UmbrellaAPI> umbrellaApiProvider;

  private final Provider<BeesAPI> beesApiProvider;

  private final Provider<Login> loginProvider;

  public MemberCenterViewModelFactory(
      Provider<MetaData> metaDataProvider,
      Provider<PersonalProperty> propertyProvider,
      Provider<UmbrellaAPI> umbrellaApiProvider,
      Provider<BeesAPI> beesApiProvider,
      Provider<Login> loginProvider) {
    // The providers are stored here, not resolved, so nothing is fetched until get() runs.
    this.metaDataProvider = metaDataProvider;
    this.propertyProvider = propertyProvider;
    this.umbrellaApiProvider = umbrellaApiProvider;
    this.beesApiProvider = beesApiProvider;
    this.loginProvider = loginProvider;
  }

  @Override
  public MemberCenterViewModel get() {
    // The order is metaData, property, umbrella, bees, login, matching the constructor. The types
    // are distinct, so a misordering fails to compile.
    return new MemberCenterViewModel(
        metaDataProvider.get(),
        propertyProvider.get(),
        umbrellaApiProvider.get(),
        beesApiProvider.get(),
        loginProvider.get());
  }

  public static MemberCenterViewModelFactory create(
      Provider<MetaData> metaDataProvider,
      Provider<PersonalProperty> propertyProvider,
      Provider<UmbrellaAPI> umbrellaApiProvider,
      Provider<BeesAPI> beesApiProvider,
      Provider<Login> loginProvider) {
    // Arguments pass straight through. A null provider is not rejected here and fails only when
    // get() dereferences it.
    return new MemberCenterViewModelFactory(
        metaDataProvider, propertyProvider, umbrellaApiProvider, beesApiProvider, loginProvider);
  }

  /** Proxies {@link MemberCenterViewModel#MemberCenterViewModel(MetaData, PersonalProperty, UmbrellaAPI, BeesAPI, Login)}. */
  public static MemberCenterViewModel newMemberCenterViewModel(
      MetaData metaData,
      PersonalProperty personalProperty,
      UmbrellaAPI umbrellaApi,
      BeesAPI beesApi,
      Login login) {
    return new MemberCenterViewModel(metaData, personalProperty, umbrellaApi, beesApi, login);
  }
}
