/*
 * Supplies SettingPrefs objects, each built from a Login, even though the class name suggests a
 * login helper.
 */
package com.dalvabex.pt1.features.setting;

import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingLoginHelperFactory implements Factory<SettingPrefs> {
  private final Provider<Login> loginProvider;

  public SettingLoginHelperFactory(Provider<Login> loginProvider) {
    this.loginProvider = loginProvider;
  }

  public static SettingLoginHelperFactory create(Provider<Login> loginProvider) {
    return new SettingLoginHelperFactory(loginProvider);
  }

  public static SettingPrefs newInstance(Login login) {
    return new SettingPrefs(login);
  }

  @Override
  public SettingPrefs get() {
    // Resolves the Login provider on every call and constructs a new SettingPrefs via newInstance.
    // SettingViewModelFactory takes a Provider<SettingPrefs>, which this factory can serve as.
    return newInstance(loginProvider.get());
  }
}
