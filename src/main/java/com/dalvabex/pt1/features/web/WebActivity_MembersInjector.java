/*
 * Populates the webInterfaceDelegate and personalProperty fields of a WebActivity. injectMembers
 * reads one value from each provider and routes it through a static setter. Each setter writes the
 * field directly, so both fields must be visible from this package.
 */
package com.dalvabex.pt1.features.web;

import com.dalvabex.pt1.domain.PersonalProperty;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebActivity_MembersInjector implements MembersInjector<WebActivity> {
  private final Provider<WebInterfaceDelegate> presenterProvider;

  private final Provider<PersonalProperty> personalPropertyProvider;

  public WebActivity_MembersInjector(Provider<WebInterfaceDelegate> presenterProvider,
      Provider<PersonalProperty> personalPropertyProvider) {
    this.presenterProvider = presenterProvider;
    this.personalPropertyProvider = personalPropertyProvider;
  }

  @Override
  public void injectMembers(WebActivity instance) {
    injectPresenter(instance, presenterProvider.get());
    injectPersonalProperty(instance, personalPropertyProvider.get());
  }

  /**
   * The parameter is named presenter but is stored in webInterfaceDelegate.
   */
  public static void injectPresenter(WebActivity instance, WebInterfaceDelegate presenter) {
    instance.webInterfaceDelegate = presenter;
  }

  public static void injectPersonalProperty(WebActivity instance,
      PersonalProperty personalProperty) {
    instance.personalProperty = personalProperty;
  }
}
