package com.dalvabex.pt1.features.messages.system;

import androidx.lifecycle.ViewModelProvider;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.base.platform.BaseFragmentMembersInjector;
import com.dalvabex.pt1.base.platform.BaseListNoVMFragmentMembersInjector;

import e.a;

/**
 * Sets only fields from the base fragment classes. Nothing declared in SystemConversationFragment
 * itself is touched here.
 */
public final class SystemConversationFragment_MembersInjector implements a<SystemConversationFragment> {
  private final f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final f.a.a<Navigator> navigatorProvider;

  public SystemConversationFragment_MembersInjector(
      f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider,
      f.a.a<Navigator> navigatorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static a<SystemConversationFragment> create(
      f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider,
      f.a.a<Navigator> navigatorProvider) {
    return new SystemConversationFragment_MembersInjector(viewModelFactoryProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(SystemConversationFragment instance) {
    // The view model factory goes in before the navigator, the same order used for the stranger
    // fragment.
    BaseFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseListNoVMFragmentMembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
