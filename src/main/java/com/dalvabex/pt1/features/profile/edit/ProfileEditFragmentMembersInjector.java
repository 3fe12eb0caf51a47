/*
 * Static setters that store a Navigator, a MediaHelper and a Login into a ProfileEditFragment's
 * fields.
 */
package com.dalvabex.pt1.features.profile.edit;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.base.widgets.picture.MediaHelper;
import com.dalvabex.pt1.features.login.Login;

public final class ProfileEditFragmentMembersInjector {
  public static void injectNavigator(ProfileEditFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectMediaHelper(ProfileEditFragment instance, MediaHelper mediaHelper) {
    instance.mediaHelper = mediaHelper;
  }

  public static void injectLogin(ProfileEditFragment instance, Login login) {
    instance.login = login;
  }
}
