/*
 * Writes a Navigator and a Login into an AccountSettingActivity's fields through two independent
 * static setters.
 */
package com.dalvabex.pt1.features.setting;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.features.login.Login;

import dagger.MembersInjector;

public final class AccountSettingActivityMembersInjector {
  public static void injectNavigator(AccountSettingActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectLogin(AccountSettingActivity instance, Login login) {
    instance.login = login;
  }
}
