/*
 * Supplies SettlementDetailViewModel objects built from a BeesAPI and a Login. They come either
 * through get(), using the stored providers, or through newInstance, using values handed in
 * directly.
 */
package com.dalvabex.pt1.features.rebate.detail;

import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettlementDetailViewModelFactory implements Factory<SettlementDetailViewModel> {
  private final Provider<BeesAPI> beesAPIProvider;

  private final Provider<Login> loginProvider;

  /**
   * Only keeps the providers; nothing is resolved until get() runs.
   */
  public SettlementDetailViewModelFactory(Provider<BeesAPI> beesAPIProvider,
      Provider<Login> loginProvider) {
    this.beesAPIProvider = beesAPIProvider;
    this.loginProvider = loginProvider;
  }

  public static SettlementDetailViewModelFactory create(Provider<BeesAPI> beesAPIProvider,
      Provider<Login> loginProvider) {
    return new SettlementDetailViewModelFactory(beesAPIProvider, loginProvider);
  }

  public static SettlementDetailViewModel newInstance(BeesAPI beesAPI, Login login) {
    return new SettlementDetailViewModel(beesAPI, login);
  }

  @Override
  public SettlementDetailViewModel get() {
    // Fetches the BeesAPI before the Login and returns a new view model on each call, in the
    // BeesAPI-first order the constructor takes.
    return newInstance(beesAPIProvider.get(), loginProvider.get());
  }
}
