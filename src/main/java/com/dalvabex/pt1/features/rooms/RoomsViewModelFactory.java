/*
 * Builds RoomsViewModel objects that need only a Login.
 */
package com.dalvabex.pt1.features.rooms;

import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RoomsViewModelFactory implements Factory<RoomsViewModel> {
  private final Provider<Login> loginProvider;

  public RoomsViewModelFactory(Provider<Login> loginProvider) {
    this.loginProvider = loginProvider;
  }

  public static RoomsViewModelFactory create(Provider<Login> loginProvider) {
    return new RoomsViewModelFactory(loginProvider);
  }

  public static RoomsViewModel newInstance(Login login) {
    return new RoomsViewModel(login);
  }

  @Override
  public RoomsViewModel get() {
    // Each call pulls a Login from the provider and wraps it in a new RoomsViewModel through
    // newInstance.
    return newInstance(loginProvider.get());
  }
}
