/*
 * Injects a SystemConversationFragment with two inherited dependencies, a view-model factory and a
 * Navigator. Each is routed through the base injector that owns the field, and this class sets
 * nothing directly.
 */
package com.dalvabex.pt1.features.messages.system;

import androidx.lifecycle.ViewModelProvider;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.base.platform.BaseFragmentMembersInjector;
import com.dalvabex.pt1.base.platform.BaseListNoVMFragmentMembersInjector;

import dagger.MembersInjector;

public final class SystemConversationFragment_MembersInjector implements MembersInjector<SystemConversationFragment> {
  private final javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final javax.inject.Provider<Navigator> navigatorProvider;

  /**
   * Both providers stay unresolved until injectMembers runs.
   */
  public SystemConversationFragment_MembersInjector(
      javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      javax.inject.Provider<Navigator> navigatorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<SystemConversationFragment> create(
      javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      javax.inject.Provider<Navigator> navigatorProvider) {
    return new SystemConversationFragment_MembersInjector(viewModelFactoryProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(SystemConversationFragment instance) {
    // The base fragment's factory is set before the list fragment's navigator, following the class
    // chain from the top down.
    BaseFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseListNoVMFragmentMembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
