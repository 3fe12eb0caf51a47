/*
 * Sets the Login dependency on a BindRebateCodeFragment by writing it straight into the fragment's
 * login field.
 */
package com.dalvabex.pt1.features.rebate;

import com.dalvabex.pt1.features.login.Login;

import dagger.MembersInjector;

public final class BindRebateCodeFragmentMembersInjector {
  public static void injectLogin(BindRebateCodeFragment instance, Login login) {
    instance.login = login;
  }
}
