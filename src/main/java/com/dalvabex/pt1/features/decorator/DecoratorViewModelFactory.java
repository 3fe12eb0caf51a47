package com.dalvabex.pt1.features.decorator;

import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.d_2;

/**
 * Builds a new DecoratorViewModel on every get(). It holds the four dependency sources, not their
 * values.
 */
public final class DecoratorViewModelFactory implements d_2<DecoratorViewModel> {
  private final f.a.a<Login> loginProvider;

  private final f.a.a<BeesAPI> beesAPIProvider;

  private final f.a.a<UmbrellaAPI> umbrellaAPIProvider;

  private final f.a.a<PersonalProperty> personalPropertyProvider;

  public DecoratorViewModelFactory(f.a.a<Login> loginProvider, f.a.a<BeesAPI> beesAPIProvider,
      f.a.a<UmbrellaAPI> umbrellaAPIProvider, f.a.a<PersonalProperty> personalPropertyProvider) {
    this.loginProvider = loginProvider;
    this.beesAPIProvider = beesAPIProvider;
    this.umbrellaAPIProvider = umbrellaAPIProvider;
    this.personalPropertyProvider = personalPropertyProvider;
  }

  public static DecoratorViewModelFactory create(f.a.a<Login> loginProvider,
      f.a.a<BeesAPI> beesAPIProvider, f.a.a<UmbrellaAPI> umbrellaAPIProvider,
      f.a.a<PersonalProperty> personalPropertyProvider) {
    return new DecoratorViewModelFactory(loginProvider, beesAPIProvider, umbrellaAPIProvider, personalPropertyProvider);
  }

  /**
   * Parameter order mirrors the DecoratorViewModel constructor. Every type differs, so a swap
   * would not compile.
   */
  public static DecoratorViewModel newInstance(Login login, BeesAPI beesAPI,
      UmbrellaAPI umbrellaAPI, PersonalProperty personalProperty) {
    return new DecoratorViewModel(login, beesAPI, umbrellaAPI, personalProperty);
  }

  @Override
  public DecoratorViewModel get() {
    // Each source is queried once per call, so the view model gets whatever instances the sources
    // supply at that moment.
    return newInstance(loginProvider.get(), beesAPIProvider.get(), umbrellaAPIProvider.get(), personalPropertyProvider.get());
  }
}
