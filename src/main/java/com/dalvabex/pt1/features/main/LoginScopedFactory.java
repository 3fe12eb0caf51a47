/*
 * Dagger factory that builds a YoungController around the Login its provider supplies on each
 * get(). The static newYoungController does the same with a Login passed in directly.
 */
package com.dalvabex.pt1.features.main;

import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoginScopedFactory implements Factory<YoungController> {
  private final Provider<Login> loginProvider;

  public LoginScopedFactory(Provider<Login> loginProvider) {
    this.loginProvider = loginProvider;
  }

  @Override
  public YoungController get() {
    // The Login is fetched when each controller is built, not when the factory is created.
    return new YoungController(loginProvider.get());
  }

  public static LoginScopedFactory create(Provider<Login> loginProvider) {
    return new LoginScopedFactory(loginProvider);
  }

  /** Proxies {@link YoungController#YoungController(Login)}. */
  public static YoungController newYoungController(Login login) {
    return new YoungController(login);
  }
}
