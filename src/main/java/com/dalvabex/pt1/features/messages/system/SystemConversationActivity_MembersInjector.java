/*
 * Injects a SystemConversationActivity with a single dependency, its view-model factory. The
 * factory is read from the provider and handed to the base activity injector, since this injector
 * sets no field of its own.
 */
package com.dalvabex.pt1.features.messages.system;

import androidx.lifecycle.ViewModelProvider;

import com.dalvabex.pt1.base.platform.BaseActivityMembersInjector;

import dagger.MembersInjector;

public final class SystemConversationActivity_MembersInjector implements MembersInjector<SystemConversationActivity> {
  private final javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SystemConversationActivity_MembersInjector(
      javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SystemConversationActivity> create(
      javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SystemConversationActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SystemConversationActivity instance) {
    // The provider is asked again on every call, so injecting twice may hand over a different
    // factory instance, depending on how the binding is scoped.
    BaseActivityMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
