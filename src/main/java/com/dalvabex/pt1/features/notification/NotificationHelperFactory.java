package com.dalvabex.pt1.features.notification;

import android.content.Context;

import dagger.internal.Factory;

public final class NotificationHelperFactory implements Factory<NotificationHelper> {
  private final f.a.a<Context> contextProvider;

  public NotificationHelperFactory(f.a.a<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Reads the Context again on each call, so every call returns a separate NotificationHelper.
   */
  @Override
  public NotificationHelper get() {
    return newInstance(contextProvider.get());
  }

  public static NotificationHelperFactory create(f.a.a<Context> contextProvider) {
    return new NotificationHelperFactory(contextProvider);
  }

  public static NotificationHelper newInstance(Context context) {
    return new NotificationHelper(context);
  }
}
