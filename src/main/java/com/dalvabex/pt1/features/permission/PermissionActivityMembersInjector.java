/*
 * Static setters that fill four fields of a PermissionActivity: its PermissionConfig, Login,
 * Navigator and PermissionSp. Each setter assigns one distinct field and reads nothing, so the
 * calls can run in any order.
 */
package com.dalvabex.pt1.features.permission;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.features.login.Login;

public final class PermissionActivityMembersInjector {
  public static void injectPermissionConfig(PermissionActivity instance,
      PermissionConfig permissionConfig) {
    instance.permissionConfig = permissionConfig;
  }

  public static void injectLogin(PermissionActivity instance, Login login) {
    instance.login = login;
  }

  public static void injectNavigator(PermissionActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectPermissionSp(PermissionActivity instance, PermissionSp permissionSp) {
    instance.permissionSp = permissionSp;
  }
}
