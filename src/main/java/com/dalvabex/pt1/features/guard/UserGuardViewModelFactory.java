package com.dalvabex.pt1.features.guard;

import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.d_2;

/**
 * Builds a new UserGuardViewModel on every get() from the login and beesAPI sources.
 */
public final class UserGuardViewModelFactory implements d_2<UserGuardViewModel> {
  private final f.a.a<Login> loginProvider;

  private final f.a.a<BeesAPI> beesAPIProvider;

  public UserGuardViewModelFactory(f.a.a<Login> loginProvider,
      f.a.a<BeesAPI> beesAPIProvider) {
    this.loginProvider = loginProvider;
    this.beesAPIProvider = beesAPIProvider;
  }

  public static UserGuardViewModelFactory create(f.a.a<Login> loginProvider,
      f.a.a<BeesAPI> beesAPIProvider) {
    return new UserGuardViewModelFactory(loginProvider, beesAPIProvider);
  }

  public static UserGuardViewModel newInstance(Login login, BeesAPI beesAPI) {
    return new UserGuardViewModel(login, beesAPI);
  }

  @Override
  public UserGuardViewModel get() {
    // Both sources are read when get() runs, login first, matching the constructor.
    return newInstance(loginProvider.get(), beesAPIProvider.get());
  }
}
