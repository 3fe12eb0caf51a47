/*
 * Assigns the supplied Login to a MembershipActivity's login field.
 */
package com.dalvabex.pt1.features.membership;

import com.dalvabex.pt1.features.login.Login;

public final class MembershipActivityInjector {
  public static void injectLogin(MembershipActivity instance, Login login) {
    instance.login = login;
  }
}
