/*
 * Dagger Factory that builds a NotificationHelper from a Context supplied by the Provider it was
 * created with.
 */
package com.dalvabex.pt1.features.notification;

import android.content.Context;

import dagger.internal.Factory;

public final class NotificationHelperFactory implements Factory<NotificationHelper> {
  private final javax.inject.Provider<Context> contextProvider;

  public NotificationHelperFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationHelper get() {
    // The provider is asked for a Context on each call, and a new NotificationHelper is built each
    // time.
    return newInstance(contextProvider.get());
  }

  public static NotificationHelperFactory create(javax.inject.Provider<Context> contextProvider) {
    return new NotificationHelperFactory(contextProvider);
  }

  public static NotificationHelper newInstance(Context context) {
    return new NotificationHelper(context);
  }
}
