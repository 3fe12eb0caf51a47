/*
 * Dagger Factory that builds a PermissionSp from a Context supplied by its Provider.
 */
package com.dalvabex.pt1.features.permission;

import android.content.Context;

import dagger.internal.Factory;

public final class PermissionSpFactory implements Factory<PermissionSp> {
  private final javax.inject.Provider<Context> contextProvider;

  public PermissionSpFactory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PermissionSp get() {
    // A new PermissionSp is built on each call, from whatever Context the provider returns then.
    return newInstance(contextProvider.get());
  }

  public static PermissionSpFactory create(javax.inject.Provider<Context> contextProvider) {
    return new PermissionSpFactory(contextProvider);
  }

  public static PermissionSp newInstance(Context context) {
    return new PermissionSp(context);
  }
}
