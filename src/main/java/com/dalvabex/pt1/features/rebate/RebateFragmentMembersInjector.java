/*
 * Assigns a Login and a Navigator into a RebateFragment's fields. The two setters are independent
 * and can be called in either order.
 */
package com.dalvabex.pt1.features.rebate;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.features.login.Login;

import dagger.MembersInjector;

public final class RebateFragmentMembersInjector {
  public static void injectLogin(RebateFragment instance, Login login) {
    instance.login = login;
  }

  public static void injectNavigator(RebateFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
