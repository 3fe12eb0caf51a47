/*
 * Supplies NIM instances built from SharedPreferences and a NetworkHandler. get() reads both
 * providers and passes the values to newInstance, which calls the NIM constructor. create is the
 * static way to make the factory.
 */
package com.dalvabex.pt1.support.nim;

import android.content.SharedPreferences;

import com.dalvabex.pt1.base.platform.NetworkHandler;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NIM_Factory implements Factory<NIM> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<NetworkHandler> networkHandlerProvider;

  public NIM_Factory(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<NetworkHandler> networkHandlerProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.networkHandlerProvider = networkHandlerProvider;
  }

  public static NIM_Factory create(Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<NetworkHandler> networkHandlerProvider) {
    return new NIM_Factory(sharedPreferencesProvider, networkHandlerProvider);
  }

  /**
   * Builds a NIM straight from values the caller already holds, with no providers involved.
   */
  public static NIM newInstance(SharedPreferences sharedPreferences,
      NetworkHandler networkHandler) {
    return new NIM(sharedPreferences, networkHandler);
  }

  @Override
  public NIM get() {
    // sharedPreferencesProvider is read before networkHandlerProvider, and a new NIM is
    // constructed on every call.
    return newInstance(sharedPreferencesProvider.get(), networkHandlerProvider.get());
  }
}
