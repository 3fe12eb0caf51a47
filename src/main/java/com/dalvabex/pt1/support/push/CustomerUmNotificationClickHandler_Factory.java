/*
 * Supplies CustomerUmNotificationClickHandler objects through Dagger's Factory contract. create()
 * or the constructor stores three providers. Each get() asks every provider for a value and hands
 * the three results to newInstance(), which calls the handler's constructor directly. Nothing is
 * cached here, so every get() builds a new handler, and any sharing of the observer, navigator or
 * login comes only from the providers themselves.
 */
package com.dalvabex.pt1.support.push;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a CustomerUmNotificationClickHandler from the NotifyObserver, Navigator and Login its
 * providers return at each get().
 */
public final class CustomerUmNotificationClickHandler_Factory implements Factory<CustomerUmNotificationClickHandler> {
  private final Provider<NotifyObserver> notifyObserverProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<Login> loginProvider;

  public CustomerUmNotificationClickHandler_Factory(Provider<NotifyObserver> notifyObserverProvider,
      Provider<Navigator> navigatorProvider, Provider<Login> loginProvider) {
    this.notifyObserverProvider = notifyObserverProvider;
    this.navigatorProvider = navigatorProvider;
    this.loginProvider = loginProvider;
  }

  @Override
  public CustomerUmNotificationClickHandler get() {
    // The providers are called in constructor-parameter order. If one throws, no handler is built
    // and the exception reaches the caller of get().
    return newInstance(notifyObserverProvider.get(), navigatorProvider.get(), loginProvider.get());
  }

  public static CustomerUmNotificationClickHandler_Factory create(
      Provider<NotifyObserver> notifyObserverProvider, Provider<Navigator> navigatorProvider,
      Provider<Login> loginProvider) {
    return new CustomerUmNotificationClickHandler_Factory(notifyObserverProvider, navigatorProvider,
        loginProvider);
  }

  public static CustomerUmNotificationClickHandler newInstance(NotifyObserver notifyObserver,
      Navigator navigator, Login login) {
    return new CustomerUmNotificationClickHandler(notifyObserver, navigator, login);
  }
}
