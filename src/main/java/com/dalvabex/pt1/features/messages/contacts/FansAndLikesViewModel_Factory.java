/*
 * Builds FansAndLikesViewModel objects. get() reads a ServiceManager from the provider and passes
 * it to the view model's constructor, creating a new view model on every call.
 */
package com.dalvabex.pt1.features.messages.contacts;

import com.dalvabex.pt1.features.messages.common.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FansAndLikesViewModel_Factory implements Factory<FansAndLikesViewModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  public FansAndLikesViewModel_Factory(Provider<ServiceManager> serviceManagerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public FansAndLikesViewModel get() {
    return newInstance(serviceManagerProvider.get());
  }

  public static FansAndLikesViewModel_Factory create(Provider<ServiceManager> serviceManagerProvider) {
    return new FansAndLikesViewModel_Factory(serviceManagerProvider);
  }

  /**
   * Skips the provider, so a caller with a ServiceManager in hand can build the view model
   * directly.
   */
  public static FansAndLikesViewModel newInstance(ServiceManager serviceManager) {
    return new FansAndLikesViewModel(serviceManager);
  }
}
