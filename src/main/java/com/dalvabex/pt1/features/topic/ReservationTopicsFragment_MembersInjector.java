/*
 * Sets the view-model factory and the navigator on a ReservationTopicsFragment. injectMembers
 * writes no fields itself. It passes each provided value to a static setter declared in
 * BaseFragmentMembersInjector or BaseListNoVMFragmentMembersInjector, so those two types own the
 * field-writing code.
 */
package com.dalvabex.pt1.features.topic;

import androidx.lifecycle.ViewModelProvider;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.base.platform.BaseFragmentMembersInjector;
import com.dalvabex.pt1.base.platform.BaseListNoVMFragmentMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReservationTopicsFragment_MembersInjector implements MembersInjector<ReservationTopicsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Navigator> navigatorProvider;

  public ReservationTopicsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigatorProvider = navigatorProvider;
  }

  /**
   * Static shortcut to the constructor that returns the injector typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<ReservationTopicsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Navigator> navigatorProvider) {
    return new ReservationTopicsFragment_MembersInjector(viewModelFactoryProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(ReservationTopicsFragment instance) {
    // The view-model factory is set before the navigator, and each provider is queried once for
    // each injectMembers call.
    BaseFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseListNoVMFragmentMembersInjector.injectNavigator(instance, navigatorProvider.get());
  }
}
