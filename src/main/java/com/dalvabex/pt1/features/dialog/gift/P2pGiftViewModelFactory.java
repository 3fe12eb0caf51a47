package com.dalvabex.pt1.features.dialog.gift;

import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.d_2;

/**
 * Produces a new P2pGiftViewModel on every get(). It stores the sources, not resolved instances.
 */
public final class P2pGiftViewModelFactory implements d_2<P2pGiftViewModel> {
  private final f.a.a<PersonalProperty> personalPropertyProvider;

  private final f.a.a<Login> loginProvider;

  private final f.a.a<UmbrellaAPI> umbrellaAPIProvider;

  public P2pGiftViewModelFactory(f.a.a<PersonalProperty> personalPropertyProvider,
      f.a.a<Login> loginProvider, f.a.a<UmbrellaAPI> umbrellaAPIProvider) {
    this.personalPropertyProvider = personalPropertyProvider;
    this.loginProvider = loginProvider;
    this.umbrellaAPIProvider = umbrellaAPIProvider;
  }

  public static P2pGiftViewModelFactory create(f.a.a<PersonalProperty> personalPropertyProvider,
      f.a.a<Login> loginProvider, f.a.a<UmbrellaAPI> umbrellaAPIProvider) {
    return new P2pGiftViewModelFactory(personalPropertyProvider, loginProvider, umbrellaAPIProvider);
  }

  /**
   * Order is personalProperty, login, umbrellaAPI, as the P2pGiftViewModel constructor takes them.
   */
  public static P2pGiftViewModel newInstance(PersonalProperty personalProperty, Login login,
      UmbrellaAPI umbrellaAPI) {
    return new P2pGiftViewModel(personalProperty, login, umbrellaAPI);
  }

  @Override
  public P2pGiftViewModel get() {
    // All three sources are read on every call, in that same order.
    return newInstance(personalPropertyProvider.get(), loginProvider.get(), umbrellaAPIProvider.get());
  }
}
