/*
 * Writes a PersonalProperty, a Navigator and a Login into the matching fields of a
 * BuyGuardFragment. Each static method sets one field directly, so the three are independent and
 * may be called in any order.
 */
package com.dalvabex.pt1.features.guard;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.domain.PersonalProperty;
import com.dalvabex.pt1.features.login.Login;

public final class BuyGuardFragmentMembersInjector {
  public static void injectPersonalProperty(BuyGuardFragment instance,
      PersonalProperty personalProperty) {
    instance.personalProperty = personalProperty;
  }

  public static void injectNavigator(BuyGuardFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectLogin(BuyGuardFragment instance, Login login) {
    instance.login = login;
  }
}
