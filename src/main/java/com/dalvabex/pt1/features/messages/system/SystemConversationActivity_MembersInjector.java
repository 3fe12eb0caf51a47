package com.dalvabex.pt1.features.messages.system;

import androidx.lifecycle.ViewModelProvider;

import com.dalvabex.pt1.base.platform.BaseActivityMembersInjector;

import e.a;

/**
 * Only the base activity's view model factory is set. This injector sets no field declared in
 * SystemConversationActivity itself.
 */
public final class SystemConversationActivity_MembersInjector implements a<SystemConversationActivity> {
  private final f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider;

  public SystemConversationActivity_MembersInjector(
      f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static a<SystemConversationActivity> create(
      f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new SystemConversationActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SystemConversationActivity instance) {
    BaseActivityMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
