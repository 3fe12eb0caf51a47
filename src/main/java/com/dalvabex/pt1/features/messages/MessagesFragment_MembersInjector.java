/*
 * Fills the fields of a MessagesFragment that already exists. injectMembers reads a
 * ViewModelProvider.Factory and a Navigator from their providers. It passes the factory to
 * BaseFragmentMembersInjector's shared helper and assigns the navigator itself.
 */
package com.dalvabex.pt1.features.messages;

import androidx.lifecycle.ViewModelProvider;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.base.platform.BaseFragmentMembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessagesFragment_MembersInjector implements MembersInjector<MessagesFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Navigator> navigatorProvider;

  public MessagesFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<Navigator> navigatorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<MessagesFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<Navigator> navigatorProvider) {
    return new MessagesFragment_MembersInjector(viewModelFactoryProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(MessagesFragment instance) {
    // The view-model factory is set through the base-fragment helper, so that field is assigned by
    // the helper's code and not here. It is set before the navigator.
    BaseFragmentMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * This is static so a caller that already holds a Navigator can set the field without building
   * an injector. There is no null check, so a null argument is stored as null.
   */
  public static void injectNavigator(MessagesFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
