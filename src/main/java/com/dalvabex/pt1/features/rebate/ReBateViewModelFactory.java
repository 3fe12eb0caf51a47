/*
 * Builds ReBateViewModel instances from a Login and a BeesAPI. The values come either from the two
 * stored providers through get(), or straight from the caller through newInstance.
 */
package com.dalvabex.pt1.features.rebate;

import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReBateViewModelFactory implements Factory<ReBateViewModel> {
  private final Provider<Login> loginProvider;

  private final Provider<BeesAPI> beesAPIProvider;

  public ReBateViewModelFactory(Provider<Login> loginProvider, Provider<BeesAPI> beesAPIProvider) {
    this.loginProvider = loginProvider;
    this.beesAPIProvider = beesAPIProvider;
  }

  public static ReBateViewModelFactory create(Provider<Login> loginProvider,
      Provider<BeesAPI> beesAPIProvider) {
    return new ReBateViewModelFactory(loginProvider, beesAPIProvider);
  }

  public static ReBateViewModel newInstance(Login login, BeesAPI beesAPI) {
    return new ReBateViewModel(login, beesAPI);
  }

  @Override
  public ReBateViewModel get() {
    // Each call asks both providers once and constructs a fresh view model. Arguments go in
    // Login-then-BeesAPI order to match the ReBateViewModel constructor.
    return newInstance(loginProvider.get(), beesAPIProvider.get());
  }
}
