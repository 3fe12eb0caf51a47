/*
 * Builds ContactsViewModel objects. get() takes a ServiceManager from the provider and passes it
 * to the view model's constructor, so each call yields a new view model.
 */
package com.dalvabex.pt1.features.messages.contacts;

import com.dalvabex.pt1.features.messages.common.ServiceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactsViewModel_Factory implements Factory<ContactsViewModel> {
  private final Provider<ServiceManager> serviceManagerProvider;

  public ContactsViewModel_Factory(Provider<ServiceManager> serviceManagerProvider) {
    this.serviceManagerProvider = serviceManagerProvider;
  }

  @Override
  public ContactsViewModel get() {
    return newInstance(serviceManagerProvider.get());
  }

  public static ContactsViewModel_Factory create(Provider<ServiceManager> serviceManagerProvider) {
    return new ContactsViewModel_Factory(serviceManagerProvider);
  }

  /**
   * Skips the provider, for callers that already hold a ServiceManager.
   */
  public static ContactsViewModel newInstance(ServiceManager serviceManager) {
    return new ContactsViewModel(serviceManager);
  }
}
