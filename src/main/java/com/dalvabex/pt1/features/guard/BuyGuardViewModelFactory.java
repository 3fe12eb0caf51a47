package com.dalvabex.pt1.features.guard;

import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import com.dalvabex.pt1.api.user.AliceAPI;
import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.features.messages.common.ServiceManager;

import dagger.internal.d_2;

/**
 * Creates a new BuyGuardViewModel on every get() and holds six dependency sources.
 */
public final class BuyGuardViewModelFactory implements d_2<BuyGuardViewModel> {
  private final f.a.a<BeesAPI> beesAPIProvider;

  private final f.a.a<AliceAPI> aliceAPIProvider;

  private final f.a.a<UmbrellaAPI> umbrellaAPIProvider;

  private final f.a.a<Login> loginProvider;

  private final f.a.a<ServiceManager> serviceManagerProvider;

  private final f.a.a<PersonalProperty> personalPropertyProvider;

  public BuyGuardViewModelFactory(f.a.a<BeesAPI> beesAPIProvider,
      f.a.a<AliceAPI> aliceAPIProvider, f.a.a<UmbrellaAPI> umbrellaAPIProvider,
      f.a.a<Login> loginProvider, f.a.a<ServiceManager> serviceManagerProvider,
      f.a.a<PersonalProperty> personalPropertyProvider) {
    this.beesAPIProvider = beesAPIProvider;
    this.aliceAPIProvider = aliceAPIProvider;
    this.umbrellaAPIProvider = umbrellaAPIProvider;
    this.loginProvider = loginProvider;
    this.serviceManagerProvider = serviceManagerProvider;
    this.personalPropertyProvider = personalPropertyProvider;
  }

  public static BuyGuardViewModelFactory create(f.a.a<BeesAPI> beesAPIProvider,
      f.a.a<AliceAPI> aliceAPIProvider, f.a.a<UmbrellaAPI> umbrellaAPIProvider,
      f.a.a<Login> loginProvider, f.a.a<ServiceManager> serviceManagerProvider,
      f.a.a<PersonalProperty> personalPropertyProvider) {
    return new BuyGuardViewModelFactory(beesAPIProvider, aliceAPIProvider, umbrellaAPIProvider, loginProvider, serviceManagerProvider, personalPropertyProvider);
  }

  /**
   * Argument order must follow the BuyGuardViewModel constructor: beesAPI, aliceAPI, umbrellaAPI,
   * login, serviceManager, personalProperty.
   */
  public static BuyGuardViewModel newInstance(BeesAPI beesAPI, AliceAPI aliceAPI,
      UmbrellaAPI umbrellaAPI, Login login, ServiceManager serviceManager,
      PersonalProperty personalProperty) {
    return new BuyGuardViewModel(beesAPI, aliceAPI, umbrellaAPI, login, serviceManager, personalProperty);
  }

  @Override
  public BuyGuardViewModel get() {
    // All six sources are read when get() runs, in constructor order, so each view model gets the
    // instances supplied at that moment.
    return newInstance(beesAPIProvider.get(), aliceAPIProvider.get(), umbrellaAPIProvider.get(), loginProvider.get(), serviceManagerProvider.get(), personalPropertyProvider.get());
  }
}
