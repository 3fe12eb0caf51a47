/*
 * Dagger factory for MainViewModel, holding providers for Login, MainTabsController,
 * PersonalProperty, YoungController and BeesAPI. get() resolves every provider once per call and
 * passes the values to the constructor in that fixed order. create() only wraps the providers, and
 * newMainViewModel builds the same object from values the caller already holds.
 */
package com.dalvabex.pt1.features.main;

import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MainViewModelFactory implements Factory<MainViewModel> {
  private final Provider<Login> loginProvider;

  private final Provider<MainTabsController> tabsControllerProvider;

  private final Provider<PersonalProperty> propertyProvider;

  /**
   * This provider is typed as YoungController, the type LoginScopedFactory in this package builds
   * from a Login.
   */
  private final Provider<YoungController> loginScopedProvider;

  private final Provider<BeesAPI> beesApiProvider;

  public MainViewModelFactory(
      Provider<Login> loginProvider,
      Provider<MainTabsController> tabsControllerProvider,
      Provider<PersonalProperty> propertyProvider,
      Provider<YoungController> loginScopedProvider,
      Provider<BeesAPI> beesApiProvider) {
    this.loginProvider = loginProvider;
    // Controllers from this provider arrive ready-made. If it is backed by
    // MainTabsControllerFactory, their login field is already injected.
    this.tabsControllerProvider = tabsControllerProvider;
    this.propertyProvider = propertyProvider;
    this.loginScopedProvider = loginScopedProvider;
    this.beesApiProvider = beesApiProvider;
  }

  @Override
  public MainViewModel get() {
    // Arguments follow the constructor's parameter order. All five types differ, so a misordering
    // fails to compile rather than mixing dependencies.
    return new MainViewModel(
        loginProvider.get(),
        tabsControllerProvider.get(),
        propertyProvider.get(),
        loginScopedProvider.get(),
        beesApiProvider.get());
  }

  public static MainViewModelFactory create(
      Provider<Login> loginProvider,
      Provider<MainTabsController> tabsControllerProvider,
      Provider<PersonalProperty> propertyProvider,
      Provider<YoungController> loginScopedProvider,
      Provider<BeesAPI> beesApiProvider) {
    // The providers pass straight through without null checks. A null provider would fail only
    // when get() calls it.
    return new MainViewModelFactory(
        loginProvider,
        tabsControllerProvider,
        propertyProvider,
        loginScopedProvider,
        beesApiProvider);
  }

  /** Proxies {@link MainViewModel#MainViewModel(Login, MainTabsController, PersonalProperty, YoungController, BeesAPI)}. */
  public static MainViewModel newMainViewModel(
      Login login,
      MainTabsController tabsController,
      PersonalProperty personalProperty,
      YoungController scoped,
      BeesAPI beesAPI) {
    return new MainViewModel(login, tabsController, personalProperty, scoped, beesAPI);
  }
}
