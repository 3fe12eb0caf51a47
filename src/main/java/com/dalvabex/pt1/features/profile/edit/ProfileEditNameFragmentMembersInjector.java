/*
 * Static setters that store a Login and a SensitiveWordChecker into a ProfileEditNameFragment.
 */
package com.dalvabex.pt1.features.profile.edit;

import com.dalvabex.pt1.features.login.Login;

public final class ProfileEditNameFragmentMembersInjector {
  public static void injectLogin(ProfileEditNameFragment instance, Login login) {
    instance.login = login;
  }

  public static void injectEditHelper(ProfileEditNameFragment instance,
      SensitiveWordChecker editHelper) {
    // The checker is stored in nameVerifyHelper, not in a field named editHelper.
    instance.nameVerifyHelper = editHelper;
  }
}
