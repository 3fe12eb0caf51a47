/*
 * Static setters that store a Navigator, a UserSpanBuilder and a Login into a ProfileFragment's
 * fields.
 */
package com.dalvabex.pt1.features.profile;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.base.span.UserSpanBuilder;
import com.dalvabex.pt1.features.login.Login;

public final class ProfileFragmentMembersInjector {
  public static void injectNavigator(ProfileFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectTagDisplayHelper(ProfileFragment instance,
      UserSpanBuilder tagDisplayHelper) {
    // The UserSpanBuilder argument is stored in the field named tagDisplayHelper.
    instance.tagDisplayHelper = tagDisplayHelper;
  }

  public static void injectLogin(ProfileFragment instance, Login login) {
    instance.login = login;
  }
}
