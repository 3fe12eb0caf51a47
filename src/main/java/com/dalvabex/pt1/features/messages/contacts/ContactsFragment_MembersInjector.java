/*
 * Populates a ContactsFragment that already exists, in one pass. The view-model factory and
 * navigator are set through BaseFragmentMembersInjector and BaseListNoVMFragmentMembersInjector.
 * Login, PersonalProperty and ServiceManager are assigned by this class's own static setters. Each
 * of the five providers is read exactly once per injectMembers call.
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

public final class ContactsFragment_MembersInjector implements MembersInjector<ContactsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<Login> loginProvider;

  private final Provider<PersonalProperty> personalPropertyProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  public ContactsFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<Navigator> navigatorProvider, Provider<Login> loginProvider, Provider<PersonalProperty> personalPropertyProvider, Provider<ServiceManager> serviceManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.loginProvider = loginProvider;
    this.personalPropertyProvider = personalPropertyProvider;
    this.serviceManagerProvider = serviceManagerProvider;
  }

  public static MembersInjector<ContactsFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<Navigator> navigatorProvider, Provider<Login> loginProvider, Provider<PersonalProperty> personalPropertyProvider, Provider<ServiceManager> serviceManagerProvider) {
    return new ContactsFragment_MembersInjector(viewModelFactoryProvider, navigatorProvider, loginProvider, personalPropertyProvider, serviceManagerProvider);
  }

  @Override
  public void injectMembers(ContactsFragment instance) {
    // Fields handled by the two base helpers are filled first, then the fields ContactsFragment
    // declares itself. Each assignment is independent, so order only affects when each provider is
    // read.
    BaseFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    // The navigator goes through the list-fragment helper, not a setter here, so the field it
    // fills is assigned by that helper's code.
    BaseListNoVMFragmentMembersInjector.injectNavigator(instance, navigatorProvider.get());
    injectLogin(instance, loginProvider.get());
    injectPersonalProperty(instance, personalPropertyProvider.get());
    // Whether this ServiceManager is the same object ContactsViewModel_Factory passes to the view
    // model depends on how the provider is bound.
    injectServiceManager(instance, serviceManagerProvider.get());
  }

  /**
   * Static setters take the value directly, so a caller can set one field without any provider.
   * None of them checks for null.
   */
  public static void injectLogin(ContactsFragment instance, Login login) {
    instance.login = login;
  }

  public static void injectPersonalProperty(ContactsFragment instance,
      PersonalProperty personalProperty) {
    instance.personalProperty = personalProperty;
  }

  public static void injectServiceManager(ContactsFragment instance, ServiceManager serviceManager) {
    instance.serviceManager = serviceManager;
  }
}
