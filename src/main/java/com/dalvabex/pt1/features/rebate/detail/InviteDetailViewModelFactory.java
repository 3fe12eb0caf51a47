/*
 * Supplies InviteDetailViewModel objects built from a BeesAPI and a Login. get() resolves both
 * from the providers held since construction, while newInstance lets callers pass the values
 * themselves.
 */
package com.dalvabex.pt1.features.rebate.detail;

import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class InviteDetailViewModelFactory implements Factory<InviteDetailViewModel> {
  private final Provider<BeesAPI> beesAPIProvider;

  private final Provider<Login> loginProvider;

  public InviteDetailViewModelFactory(Provider<BeesAPI> beesAPIProvider,
      Provider<Login> loginProvider) {
    this.beesAPIProvider = beesAPIProvider;
    this.loginProvider = loginProvider;
  }

  public static InviteDetailViewModelFactory create(Provider<BeesAPI> beesAPIProvider,
      Provider<Login> loginProvider) {
    return new InviteDetailViewModelFactory(beesAPIProvider, loginProvider);
  }

  public static InviteDetailViewModel newInstance(BeesAPI beesAPI, Login login) {
    return new InviteDetailViewModel(beesAPI, login);
  }

  @Override
  public InviteDetailViewModel get() {
    // Providers are read on every call, so each get() yields a new view model. The constructor
    // expects the BeesAPI first, then the Login.
    return newInstance(beesAPIProvider.get(), loginProvider.get());
  }
}
