/*
 * Sets the login and webInterfaceDelegate fields of a WebFragment from two providers. It uses the
 * same static setters that callers can also invoke one field at a time.
 */
package com.dalvabex.pt1.features.web;

import com.dalvabex.pt1.features.login.Login;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebFragment_MembersInjector implements MembersInjector<WebFragment> {
  private final Provider<Login> loginProvider;

  private final Provider<WebInterfaceDelegate> presenterProvider;

  public WebFragment_MembersInjector(Provider<Login> loginProvider,
      Provider<WebInterfaceDelegate> presenterProvider) {
    this.loginProvider = loginProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(WebFragment instance) {
    // Login is injected before the delegate, and each injectMembers call reads both providers
    // again.
    injectLogin(instance, loginProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectLogin(WebFragment instance, Login login) {
    instance.login = login;
  }

  public static void injectPresenter(WebFragment instance, WebInterfaceDelegate presenter) {
    instance.webInterfaceDelegate = presenter;
  }
}
