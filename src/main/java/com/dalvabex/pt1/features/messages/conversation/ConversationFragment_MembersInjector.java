/*
 * Fills the injectable fields of a ConversationFragment from three Dagger providers that are
 * stored when the injector is built. The view-model factory and navigator are written through the
 * base classes' own static injector helpers, and login is written directly on the fragment. Each
 * injectMembers call asks every provider again, so one injector can serve many fragment instances.
 */
package com.dalvabex.pt1.features.messages.conversation;

import androidx.lifecycle.ViewModelProvider;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.base.platform.BaseFragmentMembersInjector;
import com.dalvabex.pt1.base.platform.BaseListNoVMFragmentMembersInjector;
import com.dalvabex.pt1.features.login.Login;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConversationFragment_MembersInjector implements MembersInjector<ConversationFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
  private final Provider<Navigator> navigatorProvider;
  private final Provider<Login> loginProvider;


  public ConversationFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
                                              Provider<Navigator> navigatorProvider, Provider<Login> loginProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.loginProvider = loginProvider;
  }


  public static MembersInjector<ConversationFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
                                               Provider<Navigator> navigatorProvider, Provider<Login> loginProvider) {
    return new ConversationFragment_MembersInjector(viewModelFactoryProvider, navigatorProvider, loginProvider);
  }


  /**
   * Assigns the field directly, so the field must be reachable from this package. It can also be
   * called alone to set login without touching the other two fields.
   */
  public static void injectLogin(ConversationFragment instance, Login login) {
    instance.login = login;
  }


  @Override
  public void injectMembers(ConversationFragment instance) {
    // Base-class fields are set first through their helpers, then the fragment's own login. If a
    // provider throws, the fields after it stay unset while the earlier ones are already written.
    BaseFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseListNoVMFragmentMembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectLogin(instance, loginProvider.get());
  }
}
