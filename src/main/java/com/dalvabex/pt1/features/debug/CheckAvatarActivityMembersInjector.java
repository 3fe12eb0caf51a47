/*
 * Stores a Login into a CheckAvatarActivity by writing its login field directly.
 */
package com.dalvabex.pt1.features.debug;

import com.dalvabex.pt1.features.login.Login;

public final class CheckAvatarActivityMembersInjector {
  public static void injectLogin(CheckAvatarActivity instance, Login login) {
    instance.login = login;
  }
}
