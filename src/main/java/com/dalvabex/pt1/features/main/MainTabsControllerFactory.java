/*
 * Dagger factory that creates a MainTabsController with its no-argument constructor, then fills
 * its login field through MainTabsControllerInjector before returning it.
 */
package com.dalvabex.pt1.features.main;

import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MainTabsControllerFactory implements Factory<MainTabsController> {
  private final Provider<Login> loginProvider;

  public MainTabsControllerFactory(Provider<Login> loginProvider) {
    this.loginProvider = loginProvider;
  }

  @Override
  public MainTabsController get() {
    // Construction and injection are separate steps: login is set only after the constructor
    // returns, so the constructor cannot rely on it.
    MainTabsController instance = new MainTabsController();
    MainTabsControllerInjector.injectLogin(instance, loginProvider.get());
    return instance;
  }

  public static MainTabsControllerFactory create(Provider<Login> loginProvider) {
    return new MainTabsControllerFactory(loginProvider);
  }

  /** Proxies {@link MainTabsController#MainTabsController()}. */
  public static MainTabsController newMainTabsController() {
    // Unlike get(), this proxy returns a controller whose login field has not been injected.
    return new MainTabsController();
  }
}
