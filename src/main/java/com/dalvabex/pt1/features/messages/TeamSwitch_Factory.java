/*
 * Builds TeamSwitch objects from a Context provider. get() reads the context and passes it to
 * newInstance, which calls the TeamSwitch constructor.
 */
package com.dalvabex.pt1.features.messages;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeamSwitch_Factory implements Factory<TeamSwitch> {
  private final Provider<Context> applicationContextProvider;

  public TeamSwitch_Factory(Provider<Context> applicationContextProvider) {
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public TeamSwitch get() {
    // The provider is read on every call, so each get() builds a new TeamSwitch from whatever
    // context the provider gives at that moment.
    return newInstance(applicationContextProvider.get());
  }

  public static TeamSwitch_Factory create(Provider<Context> applicationContextProvider) {
    return new TeamSwitch_Factory(applicationContextProvider);
  }

  public static TeamSwitch newInstance(Context applicationContext) {
    return new TeamSwitch(applicationContext);
  }
}
