/*
 * Single static setter that stores a Login into a ProfileSkillFragment.
 */
package com.dalvabex.pt1.features.profile;

import com.dalvabex.pt1.features.login.Login;

public final class ProfileSkillFragmentMembersInjector {
  public static void injectLogin(ProfileSkillFragment instance, Login login) {
    instance.login = login;
  }
}
