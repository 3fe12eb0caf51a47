/*
 * Fills five fields of an AccountSettingMenuFragment: login, navigator, locationHelper,
 * serviceManager and metaCache. Each is set through its own static setter, with no required order
 * between them.
 */
package com.dalvabex.pt1.features.setting;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.base.platform.MemoryCache;
import com.dalvabex.pt1.features.login.Login;
import com.dalvabex.pt1.features.messages.common.ServiceManager;
import com.dalvabex.pt1.util.LocationHelper;

import dagger.MembersInjector;

public final class AccountSettingMenuFragmentMembersInjector
    {
  public static void injectLogin(AccountSettingMenuFragment instance, Login login) {
    instance.login = login;
  }

  public static void injectNavigator(AccountSettingMenuFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectLocationHelper(AccountSettingMenuFragment instance,
      LocationHelper locationHelper) {
    instance.locationHelper = locationHelper;
  }

  public static void injectServiceManager(AccountSettingMenuFragment instance,
      ServiceManager serviceManager) {
    instance.serviceManager = serviceManager;
  }

  /**
   * Although it is named injectPlatform, this setter stores a MemoryCache into the metaCache
   * field.
   */
  public static void injectPlatform(AccountSettingMenuFragment instance, MemoryCache metaCache) {
    instance.metaCache = metaCache;
  }
}
