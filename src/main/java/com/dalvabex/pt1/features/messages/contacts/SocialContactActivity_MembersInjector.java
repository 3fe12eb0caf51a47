/*
 * Injects a SocialContactActivity that already exists. The view-model factory goes through
 * BaseActivityMembersInjector, and ServiceManager and Login are assigned by this class's static
 * setters. Each provider is read once per injectMembers call. Unlike the fragment injectors in
 * this package, no Navigator or PersonalProperty is supplied.
 */
package com.dalvabex.pt1.features.messages.contacts;

import androidx.lifecycle.ViewModelProvider;

import com.dalvabex.pt1.base.platform.BaseActivityMembersInjector;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.features.messages.common.ServiceManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SocialContactActivity_MembersInjector implements MembersInjector<SocialContactActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ServiceManager> serviceManagerProvider;

  private final Provider<Login> loginProvider;

  public SocialContactActivity_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<ServiceManager> serviceManagerProvider, Provider<Login> loginProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.serviceManagerProvider = serviceManagerProvider;
    this.loginProvider = loginProvider;
  }

  public static MembersInjector<SocialContactActivity> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<ServiceManager> serviceManagerProvider, Provider<Login> loginProvider) {
    return new SocialContactActivity_MembersInjector(viewModelFactoryProvider, serviceManagerProvider, loginProvider);
  }

  @Override
  public void injectMembers(SocialContactActivity instance) {
    // The factory is set by the activity helper, BaseActivityMembersInjector, rather than the
    // fragment helper used by the fragment injectors. It is set before the two fields this class
    // assigns.
    BaseActivityMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectServiceManager(instance, serviceManagerProvider.get());
    injectLogin(instance, loginProvider.get());
  }

  /**
   * The static setters only assign, with no null check, so a caller can fill either field directly
   * without a provider.
   */
  public static void injectServiceManager(SocialContactActivity instance,
      ServiceManager serviceManager) {
    instance.serviceManager = serviceManager;
  }

  public static void injectLogin(SocialContactActivity instance, Login login) {
    instance.login = login;
  }
}
