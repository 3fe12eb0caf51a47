package com.dalvabex.pt1;

import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.features.setting.SettingPrefs;
import com.dalvabex.pt1.support.nim.NIM;
import com.dalvabex.pt1.support.push.PushHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills nim, login, metaData, settingManager, pushHelper and navigator on the
 * FlowerLanguageApplication, taking each value from its provider at injection time.
 */
public final class FlowerLanguageApplication_MembersInjector implements MembersInjector<FlowerLanguageApplication> {
  private final Provider<NIM> nimProvider;

  private final Provider<Login> loginProvider;

  private final Provider<MetaData> metaDataProvider;

  private final Provider<SettingPrefs> settingManagerProvider;

  private final Provider<PushHelper> pushHelperProvider;

  private final Provider<Navigator> navigatorProvider;

  public FlowerLanguageApplication_MembersInjector(Provider<NIM> nimProvider,
      Provider<Login> loginProvider, Provider<MetaData> metaDataProvider,
      Provider<SettingPrefs> settingManagerProvider, Provider<PushHelper> pushHelperProvider,
      Provider<Navigator> navigatorProvider) {
    this.nimProvider = nimProvider;
    this.loginProvider = loginProvider;
    this.metaDataProvider = metaDataProvider;
    this.settingManagerProvider = settingManagerProvider;
    this.pushHelperProvider = pushHelperProvider;
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<FlowerLanguageApplication> create(Provider<NIM> nimProvider,
      Provider<Login> loginProvider, Provider<MetaData> metaDataProvider,
      Provider<SettingPrefs> settingManagerProvider, Provider<PushHelper> pushHelperProvider,
      Provider<Navigator> navigatorProvider) {
    return new FlowerLanguageApplication_MembersInjector(nimProvider, loginProvider,
        metaDataProvider, settingManagerProvider, pushHelperProvider, navigatorProvider);
  }

  @Override
  public void injectMembers(FlowerLanguageApplication instance) {
    injectNim(instance, nimProvider.get());
    injectLogin(instance, loginProvider.get());
    injectMetaData(instance, metaDataProvider.get());
    injectSettingManager(instance, settingManagerProvider.get());
    injectPushHelper(instance, pushHelperProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  public static void injectNim(FlowerLanguageApplication instance, NIM nim) {
    instance.nim = nim;
  }

  public static void injectLogin(FlowerLanguageApplication instance, Login login) {
    instance.login = login;
  }

  public static void injectMetaData(FlowerLanguageApplication instance, MetaData metaData) {
    instance.metaData = metaData;
  }

  public static void injectSettingManager(FlowerLanguageApplication instance,
      SettingPrefs settingManager) {
    instance.settingManager = settingManager;
  }

  public static void injectPushHelper(FlowerLanguageApplication instance, PushHelper pushHelper) {
    instance.pushHelper = pushHelper;
  }

  public static void injectNavigator(FlowerLanguageApplication instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
