/*
 * Builds SettingViewModel objects from five inputs: a Login, a SettingPrefs, a Navigator, a
 * BeesAPI and an AliceAPI. The constructor and create() keep one provider per input. get()
 * resolves all five in that same order and hands them to newInstance, which forwards them by
 * position to the view model constructor.
 */
package com.dalvabex.pt1.features.setting;

import com.dalvabex.pt1.api.user.AliceAPI;
import com.dalvabex.pt1.api.user.BeesAPI;
import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.features.login.Login;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingViewModelFactory implements Factory<SettingViewModel> {
  private final Provider<Login> loginProvider;

  /**
   * Provides SettingPrefs values, though it is named for a login helper. That name carries through
   * to the constructor and newInstance parameters.
   */
  private final Provider<SettingPrefs> settingLoginHelperProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<BeesAPI> beesAPIProvider;

  private final Provider<AliceAPI> aliceAPIProvider;

  public SettingViewModelFactory(Provider<Login> loginProvider,
      Provider<SettingPrefs> settingLoginHelperProvider, Provider<Navigator> navigatorProvider,
      Provider<BeesAPI> beesAPIProvider, Provider<AliceAPI> aliceAPIProvider) {
    this.loginProvider = loginProvider;
    this.settingLoginHelperProvider = settingLoginHelperProvider;
    this.navigatorProvider = navigatorProvider;
    this.beesAPIProvider = beesAPIProvider;
    this.aliceAPIProvider = aliceAPIProvider;
  }

  public static SettingViewModelFactory create(Provider<Login> loginProvider,
      Provider<SettingPrefs> settingLoginHelperProvider, Provider<Navigator> navigatorProvider,
      Provider<BeesAPI> beesAPIProvider, Provider<AliceAPI> aliceAPIProvider) {
    return new SettingViewModelFactory(loginProvider, settingLoginHelperProvider, navigatorProvider,
        beesAPIProvider, aliceAPIProvider);
  }

  public static SettingViewModel newInstance(Login login, SettingPrefs settingLoginHelper,
      Navigator navigator, BeesAPI beesAPI, AliceAPI aliceAPI) {
    return new SettingViewModel(login, settingLoginHelper, navigator, beesAPI, aliceAPI);
  }

  @Override
  public SettingViewModel get() {
    // Each call fetches all five providers once and returns a new view model. Because the
    // arguments are positional, reordering SettingViewModel's constructor parameters needs
    // matching changes here and in newInstance.
    return newInstance(loginProvider.get(), settingLoginHelperProvider.get(),
        navigatorProvider.get(), beesAPIProvider.get(), aliceAPIProvider.get());
  }
}
