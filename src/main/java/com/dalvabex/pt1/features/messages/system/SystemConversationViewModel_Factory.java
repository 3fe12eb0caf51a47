/*
 * Builds a SystemConversationViewModel from a single ServiceManager, which is fetched from the
 * stored provider each time get is called.
 */
package com.dalvabex.pt1.features.messages.system;

import com.dalvabex.pt1.features.messages.common.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SystemConversationViewModel_Factory implements Factory<SystemConversationViewModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  public SystemConversationViewModel_Factory(Provider<ServiceManager> serviceManagerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
  }

  public static SystemConversationViewModel_Factory create(
      Provider<ServiceManager> serviceManagerProvider) {
    return new SystemConversationViewModel_Factory(serviceManagerProvider);
  }

  /**
   * A plain constructor call, usable when the ServiceManager is already at hand.
   */
  public static SystemConversationViewModel newInstance(ServiceManager serviceManager) {
    return new SystemConversationViewModel(serviceManager);
  }

  @Override
  public SystemConversationViewModel get() {
    // Every call creates a distinct view model, because this factory caches nothing.
    return newInstance(serviceManagerProvider.get());
  }
}
