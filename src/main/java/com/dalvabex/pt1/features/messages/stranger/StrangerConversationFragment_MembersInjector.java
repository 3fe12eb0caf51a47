/*
 * Injects a StrangerConversationFragment in three steps across its class chain. A view-model
 * factory goes through the base fragment injector, a Navigator goes through the list-fragment
 * injector, and a Login goes into the fragment's own field. Providers are stored at construction
 * and only read when injectMembers runs on a fragment that already exists.
 */
package com.dalvabex.pt1.features.messages.stranger;

import androidx.lifecycle.ViewModelProvider;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.base.platform.BaseFragmentMembersInjector;
import com.dalvabex.pt1.base.platform.BaseListNoVMFragmentMembersInjector;
import com.dalvabex.pt1.features.login.Login;

import dagger.MembersInjector;

public final class StrangerConversationFragment_MembersInjector implements MembersInjector<StrangerConversationFragment> {
  private final javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final javax.inject.Provider<Navigator> navigatorProvider;

  private final javax.inject.Provider<Login> loginProvider;

  public StrangerConversationFragment_MembersInjector(
      javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      javax.inject.Provider<Navigator> navigatorProvider, javax.inject.Provider<Login> loginProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.loginProvider = loginProvider;
  }

  public static MembersInjector<StrangerConversationFragment> create(
      javax.inject.Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      javax.inject.Provider<Navigator> navigatorProvider, javax.inject.Provider<Login> loginProvider) {
    return new StrangerConversationFragment_MembersInjector(viewModelFactoryProvider, navigatorProvider, loginProvider);
  }

  @Override
  public void injectMembers(StrangerConversationFragment instance) {
    // Inherited members go first, from the base fragment injector to the list-fragment one, before
    // the fragment's own field is set.
    BaseFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseListNoVMFragmentMembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectLogin(instance, loginProvider.get());
  }

  /**
   * Assigns the field directly, so login must not be private; no other state changes.
   */
  public static void injectLogin(StrangerConversationFragment instance, Login login) {
    instance.login = login;
  }
}
