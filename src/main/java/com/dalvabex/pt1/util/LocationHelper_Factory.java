/*
 * Provides LocationHelper objects to Dagger. create() keeps four providers. Each get() resolves a
 * Context, Login, BeesAPI and SettingPrefs in that order and passes them to newInstance(), which
 * calls the LocationHelper constructor. The factory keeps no other state and caches nothing, so
 * every get() yields a new LocationHelper, and any sharing of its dependencies depends on how
 * their providers are scoped.
 */
package com.dalvabex.pt1.util;

import android.content.Context;

import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.features.setting.SettingPrefs;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a LocationHelper from the context, Login, BeesAPI and SettingPrefs its providers return
 * at each get().
 */
public final class LocationHelper_Factory implements Factory<LocationHelper> {
  private final Provider<Context> applicationProvider;

  private final Provider<Login> loginProvider;

  private final Provider<BeesAPI> beesAPIProvider;

  private final Provider<SettingPrefs> settingProvider;

  public LocationHelper_Factory(Provider<Context> applicationProvider, Provider<Login> loginProvider,
      Provider<BeesAPI> beesAPIProvider, Provider<SettingPrefs> settingProvider) {
    this.applicationProvider = applicationProvider;
    this.loginProvider = loginProvider;
    this.beesAPIProvider = beesAPIProvider;
    this.settingProvider = settingProvider;
  }

  @Override
  public LocationHelper get() {
    // Each provider is asked once per call. If one throws, the later providers are not called, no
    // LocationHelper is made and the exception reaches the caller.
    return newInstance(applicationProvider.get(), loginProvider.get(), beesAPIProvider.get(),
        settingProvider.get());
  }

  public static LocationHelper_Factory create(Provider<Context> applicationProvider,
      Provider<Login> loginProvider, Provider<BeesAPI> beesAPIProvider,
      Provider<SettingPrefs> settingProvider) {
    return new LocationHelper_Factory(applicationProvider, loginProvider, beesAPIProvider,
        settingProvider);
  }

  public static LocationHelper newInstance(Context application, Login login, BeesAPI beesAPI,
      SettingPrefs setting) {
    return new LocationHelper(application, login, beesAPI, setting);
  }
}
