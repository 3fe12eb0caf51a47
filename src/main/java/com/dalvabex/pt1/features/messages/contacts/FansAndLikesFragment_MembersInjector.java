/*
 * Injects a FansAndLikesFragment's five dependencies. The view-model factory and navigator go
 * through BaseFragmentMembersInjector and BaseListNoVMFragmentMembersInjector. ServiceManager,
 * PersonalProperty and Login are assigned by this class's static setters. The fragment must
 * already be constructed, and each provider is read once per injectMembers call.
 */
package com.dalvabex.pt1.features.messages.contacts;

import androidx.lifecycle.ViewModelProvider;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.base.platform.BaseFragmentMembersInjector;
import com.dalvabex.pt1.base.platform.BaseListNoVMFragmentMembersInjector;
import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.features.messages.common.ServiceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FansAndLikesFragment_MembersInjector implements MembersInjector<FansAndLikesFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<PersonalProperty> personalPropertyProvider;

  private final Provider<Login> loginProvider;

  /**
   * The argument order is ServiceManager, PersonalProperty, Login, which is the reverse of
   * ContactsFragment_MembersInjector's Login, PersonalProperty, ServiceManager. Callers passing
   * providers by position must follow this order, or the mismatched Provider types will not
   * compile.
   */
  public FansAndLikesFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<Navigator> navigatorProvider, Provider<ServiceManager> serviceManagerProvider, Provider<PersonalProperty> personalPropertyProvider, Provider<Login> loginProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.serviceManagerProvider = serviceManagerProvider;
    this.personalPropertyProvider = personalPropertyProvider;
    this.loginProvider = loginProvider;
  }

  public static MembersInjector<FansAndLikesFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<Navigator> navigatorProvider, Provider<ServiceManager> serviceManagerProvider, Provider<PersonalProperty> personalPropertyProvider, Provider<Login> loginProvider) {
    return new FansAndLikesFragment_MembersInjector(viewModelFactoryProvider, navigatorProvider, serviceManagerProvider, personalPropertyProvider, loginProvider);
  }

  @Override
  public void injectMembers(FansAndLikesFragment instance) {
    // The two base helpers run first. Then this fragment's own fields are set in constructor
    // order, each from a single provider read.
    BaseFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseListNoVMFragmentMembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectServiceManager(instance, serviceManagerProvider.get());
    injectPersonalProperty(instance, personalPropertyProvider.get());
    injectLogin(instance, loginProvider.get());
  }

  /**
   * This is a plain assignment with no null check. A caller that already holds a ServiceManager
   * can set it without a provider.
   */
  public static void injectServiceManager(FansAndLikesFragment instance,
      ServiceManager serviceManager) {
    instance.serviceManager = serviceManager;
  }

  public static void injectPersonalProperty(FansAndLikesFragment instance,
      PersonalProperty personalProperty) {
    instance.personalProperty = personalProperty;
  }

  public static void injectLogin(FansAndLikesFragment instance, Login login) {
    instance.login = login;
  }
}
