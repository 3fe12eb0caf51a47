/*
 * Builds DecoratorViewModel objects for Dagger. The factory holds providers for Login, BeesAPI,
 * UmbrellaAPI and PersonalProperty. get() resolves all four and passes them to newInstance, which
 * calls the view model constructor. create and the constructor only store the providers, so no
 * dependency is fetched until get() runs.
 */
package com.dalvabex.pt1.features.decorator;

import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;

public final class DecoratorViewModelFactory implements Factory<DecoratorViewModel> {
  private final javax.inject.Provider<Login> loginProvider;

  private final javax.inject.Provider<BeesAPI> beesAPIProvider;

  private final javax.inject.Provider<UmbrellaAPI> umbrellaAPIProvider;

  private final javax.inject.Provider<PersonalProperty> personalPropertyProvider;

  public DecoratorViewModelFactory(javax.inject.Provider<Login> loginProvider, javax.inject.Provider<BeesAPI> beesAPIProvider,
      javax.inject.Provider<UmbrellaAPI> umbrellaAPIProvider, javax.inject.Provider<PersonalProperty> personalPropertyProvider) {
    this.loginProvider = loginProvider;
    this.beesAPIProvider = beesAPIProvider;
    this.umbrellaAPIProvider = umbrellaAPIProvider;
    this.personalPropertyProvider = personalPropertyProvider;
  }

  public static DecoratorViewModelFactory create(javax.inject.Provider<Login> loginProvider,
      javax.inject.Provider<BeesAPI> beesAPIProvider, javax.inject.Provider<UmbrellaAPI> umbrellaAPIProvider,
      javax.inject.Provider<PersonalProperty> personalPropertyProvider) {
    return new DecoratorViewModelFactory(loginProvider, beesAPIProvider, umbrellaAPIProvider, personalPropertyProvider);
  }

  /**
   * The arguments go to the DecoratorViewModel constructor in the same order they arrive: login,
   * beesAPI, umbrellaAPI, personalProperty.
   */
  public static DecoratorViewModel newInstance(Login login, BeesAPI beesAPI,
      UmbrellaAPI umbrellaAPI, PersonalProperty personalProperty) {
    return new DecoratorViewModel(login, beesAPI, umbrellaAPI, personalProperty);
  }

  @Override
  public DecoratorViewModel get() {
    // Every call builds a fresh DecoratorViewModel; this factory caches nothing. The providers are
    // queried left to right.
    return newInstance(loginProvider.get(), beesAPIProvider.get(), umbrellaAPIProvider.get(), personalPropertyProvider.get());
  }
}
