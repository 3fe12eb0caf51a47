/*
 * Two static setters place a Login and a Navigator into a MembershipBackpackFragment's fields.
 * They touch separate fields, so they can run in any order.
 */
package com.dalvabex.pt1.features.membership;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.features.login.Login;

public final class MembershipBackpackFragmentInjector
    {
  public static void injectLogin(MembershipBackpackFragment instance, Login login) {
    instance.login = login;
  }

  public static void injectNavigator(MembershipBackpackFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
