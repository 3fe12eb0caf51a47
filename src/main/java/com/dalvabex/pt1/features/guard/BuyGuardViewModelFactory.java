/*
 * Builds BuyGuardViewModel objects for Dagger from six providers: BeesAPI, AliceAPI, UmbrellaAPI,
 * Login, ServiceManager and PersonalProperty. The constructor and create only keep the providers.
 * get() fetches one value from each, in that order, and passes them to newInstance, which calls
 * the BuyGuardViewModel constructor. Every get() produces a new view model.
 */
package com.dalvabex.pt1.features.guard;

import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import com.dalvabex.pt1.api.user.AliceAPI;
import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.features.messages.common.ServiceManager;

import dagger.internal.Factory;

public final class BuyGuardViewModelFactory implements Factory<BuyGuardViewModel> {
  private final javax.inject.Provider<BeesAPI> beesAPIProvider;

  private final javax.inject.Provider<AliceAPI> aliceAPIProvider;

  private final javax.inject.Provider<UmbrellaAPI> umbrellaAPIProvider;

  private final javax.inject.Provider<Login> loginProvider;

  private final javax.inject.Provider<ServiceManager> serviceManagerProvider;

  private final javax.inject.Provider<PersonalProperty> personalPropertyProvider;

  public BuyGuardViewModelFactory(javax.inject.Provider<BeesAPI> beesAPIProvider,
      javax.inject.Provider<AliceAPI> aliceAPIProvider, javax.inject.Provider<UmbrellaAPI> umbrellaAPIProvider,
      javax.inject.Provider<Login> loginProvider, javax.inject.Provider<ServiceManager> serviceManagerProvider,
      javax.inject.Provider<PersonalProperty> personalPropertyProvider) {
    this.beesAPIProvider = beesAPIProvider;
    this.aliceAPIProvider = aliceAPIProvider;
    this.umbrellaAPIProvider = umbrellaAPIProvider;
    this.loginProvider = loginProvider;
    this.serviceManagerProvider = serviceManagerProvider;
    this.personalPropertyProvider = personalPropertyProvider;
  }

  /**
   * Static counterpart of the constructor, with the parameters in the same order. It stores the
   * providers without calling them.
   */
  public static BuyGuardViewModelFactory create(javax.inject.Provider<BeesAPI> beesAPIProvider,
      javax.inject.Provider<AliceAPI> aliceAPIProvider, javax.inject.Provider<UmbrellaAPI> umbrellaAPIProvider,
      javax.inject.Provider<Login> loginProvider, javax.inject.Provider<ServiceManager> serviceManagerProvider,
      javax.inject.Provider<PersonalProperty> personalPropertyProvider) {
    return new BuyGuardViewModelFactory(beesAPIProvider, aliceAPIProvider, umbrellaAPIProvider, loginProvider, serviceManagerProvider, personalPropertyProvider);
  }

  /**
   * The six arguments reach the BuyGuardViewModel constructor unchanged and in the order received.
   * Any reordering here must match that constructor.
   */
  public static BuyGuardViewModel newInstance(BeesAPI beesAPI, AliceAPI aliceAPI,
      UmbrellaAPI umbrellaAPI, Login login, ServiceManager serviceManager,
      PersonalProperty personalProperty) {
    return new BuyGuardViewModel(beesAPI, aliceAPI, umbrellaAPI, login, serviceManager, personalProperty);
  }

  @Override
  public BuyGuardViewModel get() {
    // beesAPIProvider is queried first and personalPropertyProvider last. If one provider throws,
    // the ones after it are not called and no view model is created.
    return newInstance(beesAPIProvider.get(), aliceAPIProvider.get(), umbrellaAPIProvider.get(), loginProvider.get(), serviceManagerProvider.get(), personalPropertyProvider.get());
  }
}
