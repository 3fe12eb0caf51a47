/*
 * Builds P2pGiftViewModel objects for Dagger. The factory keeps providers for PersonalProperty,
 * Login and UmbrellaAPI. get() resolves them in that order and forwards them through newInstance
 * to the view model constructor. create is a static route to the constructor and does not touch
 * the providers.
 */
package com.dalvabex.pt1.features.dialog.gift;

import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;

public final class P2pGiftViewModelFactory implements Factory<P2pGiftViewModel> {
  private final javax.inject.Provider<PersonalProperty> personalPropertyProvider;

  private final javax.inject.Provider<Login> loginProvider;

  private final javax.inject.Provider<UmbrellaAPI> umbrellaAPIProvider;

  public P2pGiftViewModelFactory(javax.inject.Provider<PersonalProperty> personalPropertyProvider,
      javax.inject.Provider<Login> loginProvider, javax.inject.Provider<UmbrellaAPI> umbrellaAPIProvider) {
    this.personalPropertyProvider = personalPropertyProvider;
    this.loginProvider = loginProvider;
    this.umbrellaAPIProvider = umbrellaAPIProvider;
  }

  public static P2pGiftViewModelFactory create(javax.inject.Provider<PersonalProperty> personalPropertyProvider,
      javax.inject.Provider<Login> loginProvider, javax.inject.Provider<UmbrellaAPI> umbrellaAPIProvider) {
    return new P2pGiftViewModelFactory(personalPropertyProvider, loginProvider, umbrellaAPIProvider);
  }

  /**
   * The parameter order here must follow the P2pGiftViewModel constructor: personalProperty,
   * login, umbrellaAPI.
   */
  public static P2pGiftViewModel newInstance(PersonalProperty personalProperty, Login login,
      UmbrellaAPI umbrellaAPI) {
    return new P2pGiftViewModel(personalProperty, login, umbrellaAPI);
  }

  @Override
  public P2pGiftViewModel get() {
    // Each call yields a separate P2pGiftViewModel; this factory keeps no instance.
    return newInstance(personalPropertyProvider.get(), loginProvider.get(), umbrellaAPIProvider.get());
  }
}
