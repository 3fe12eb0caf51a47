/*
 * Fills the umbrellaAPI, beesAPI and login fields of a HotStarListFragment from three providers.
 * injectMembers takes one value from each provider and passes it to the matching static setter, in
 * that order. The static setters can also be called on their own to set a single field without
 * going through the providers.
 */
package com.dalvabex.pt1.features.startlist;

import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.features.login.Login;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HotStarListFragment_MembersInjector
    implements MembersInjector<HotStarListFragment> {
  private final Provider<UmbrellaAPI> umbrellaAPIProvider;

  private final Provider<BeesAPI> beesAPIProvider;

  private final Provider<Login> loginProvider;

  public HotStarListFragment_MembersInjector(Provider<UmbrellaAPI> umbrellaAPIProvider,
      Provider<BeesAPI> beesAPIProvider, Provider<Login> loginProvider) {
    this.umbrellaAPIProvider = umbrellaAPIProvider;
    this.beesAPIProvider = beesAPIProvider;
    this.loginProvider = loginProvider;
  }

  @Override
  public void injectMembers(HotStarListFragment instance) {
    // get() is called on each provider at every injection, so the provider decides whether the
    // fragment receives a new object or a shared one.
    injectUmbrellaAPI(instance, umbrellaAPIProvider.get());
    injectBeesAPI(instance, beesAPIProvider.get());
    injectLogin(instance, loginProvider.get());
  }

  public static void injectUmbrellaAPI(HotStarListFragment instance, UmbrellaAPI umbrellaAPI) {
    instance.umbrellaAPI = umbrellaAPI;
  }

  public static void injectBeesAPI(HotStarListFragment instance, BeesAPI beesAPI) {
    instance.beesAPI = beesAPI;
  }

  public static void injectLogin(HotStarListFragment instance, Login login) {
    instance.login = login;
  }
}
