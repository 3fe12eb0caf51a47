/*
 * Supplies StrangerConversationViewModel instances built from a ServiceManager and a Login. get
 * resolves both providers and delegates to newInstance, which just calls the constructor.
 */
package com.dalvabex.pt1.features.messages.stranger;

import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.features.messages.common.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StrangerConversationViewModel_Factory implements Factory<StrangerConversationViewModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<Login> loginProvider;

  /**
   * Only keeps the providers; no dependency is fetched until get runs.
   */
  public StrangerConversationViewModel_Factory(Provider<ServiceManager> serviceManagerProvider,
      Provider<Login> loginProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
    this.loginProvider = loginProvider;
  }

  public static StrangerConversationViewModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider, Provider<Login> loginProvider) {
    return new StrangerConversationViewModel_Factory(serviceManagerProvider, loginProvider);
  }

  public static StrangerConversationViewModel newInstance(ServiceManager serviceManager,
      Login login) {
    return new StrangerConversationViewModel(serviceManager, login);
  }

  @Override
  public StrangerConversationViewModel get() {
    // The ServiceManager is resolved before the Login, matching the constructor's parameter order,
    // and each call yields a new view model.
    return newInstance(serviceManagerProvider.get(), loginProvider.get());
  }
}
