/*
 * Builds UserGuardViewModel objects for Dagger from a Login provider and a BeesAPI provider. The
 * constructor and create only store the providers. get() resolves both, login first, and passes
 * them to newInstance, which calls the view model constructor.
 */
package com.dalvabex.pt1.features.guard;

import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;

public final class UserGuardViewModelFactory implements Factory<UserGuardViewModel> {
  private final javax.inject.Provider<Login> loginProvider;

  private final javax.inject.Provider<BeesAPI> beesAPIProvider;

  public UserGuardViewModelFactory(javax.inject.Provider<Login> loginProvider,
      javax.inject.Provider<BeesAPI> beesAPIProvider) {
    this.loginProvider = loginProvider;
    this.beesAPIProvider = beesAPIProvider;
  }

  public static UserGuardViewModelFactory create(javax.inject.Provider<Login> loginProvider,
      javax.inject.Provider<BeesAPI> beesAPIProvider) {
    return new UserGuardViewModelFactory(loginProvider, beesAPIProvider);
  }

  public static UserGuardViewModel newInstance(Login login, BeesAPI beesAPI) {
    return new UserGuardViewModel(login, beesAPI);
  }

  @Override
  public UserGuardViewModel get() {
    // A fresh UserGuardViewModel is made on each call; nothing is cached here.
    return newInstance(loginProvider.get(), beesAPIProvider.get());
  }
}
