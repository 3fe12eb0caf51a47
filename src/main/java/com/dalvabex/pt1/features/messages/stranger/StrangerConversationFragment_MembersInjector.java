package com.dalvabex.pt1.features.messages.stranger;

import androidx.lifecycle.ViewModelProvider;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.base.platform.BaseFragmentMembersInjector;
import com.dalvabex.pt1.base.platform.BaseListNoVMFragmentMembersInjector;
import com.dalvabex.pt1.features.login.Login;

import e.a;

/**
 * Sets the view model factory, navigator and login on an existing StrangerConversationFragment; it
 * never creates the fragment.
 */
public final class StrangerConversationFragment_MembersInjector implements a<StrangerConversationFragment> {
  private final f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final f.a.a<Navigator> navigatorProvider;

  private final f.a.a<Login> loginProvider;

  public StrangerConversationFragment_MembersInjector(
      f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider,
      f.a.a<Navigator> navigatorProvider, f.a.a<Login> loginProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.loginProvider = loginProvider;
  }

  public static a<StrangerConversationFragment> create(
      f.a.a<ViewModelProvider.Factory> viewModelFactoryProvider,
      f.a.a<Navigator> navigatorProvider, f.a.a<Login> loginProvider) {
    return new StrangerConversationFragment_MembersInjector(viewModelFactoryProvider, navigatorProvider, loginProvider);
  }

  @Override
  public void injectMembers(StrangerConversationFragment instance) {
    // The fields of the two base classes are filled first, through their own injectors. The
    // fragment's own login field comes last.
    BaseFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseListNoVMFragmentMembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectLogin(instance, loginProvider.get());
  }

  public static void injectLogin(StrangerConversationFragment instance, Login login) {
    // This writes the field directly, so login must stay reachable from this package.
    instance.login = login;
  }
}
