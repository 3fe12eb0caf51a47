/*
 * Fills the navigator, login and personalProperty fields of an existing PurseActivity by direct
 * assignment. Each method is independent, so they may run in any order, and each one overwrites
 * any earlier value.
 */
package com.dalvabex.pt1.features.purse.wallet;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.login.Login;

public final class PurseActivityMembersInjector {
  public static void injectNavigator(PurseActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectLogin(PurseActivity instance, Login login) {
    instance.login = login;
  }

  public static void injectPersonalProperty(PurseActivity instance,
      PersonalProperty personalProperty) {
    instance.personalProperty = personalProperty;
  }
}
