/*
 * Stores the given Login in a GuardActivity's login field by direct assignment.
 */
package com.dalvabex.pt1.features.guard;

import com.dalvabex.pt1.features.login.Login;

public final class GuardActivityMembersInjector {
  public static void injectLogin(GuardActivity instance, Login login) {
    instance.login = login;
  }
}
