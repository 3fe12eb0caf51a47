/*
 * Assigns the given Login to a MainTabsController's login field. MainTabsControllerFactory.get()
 * calls it.
 */
package com.dalvabex.pt1.features.main;

import com.dalvabex.pt1.features.login.Login;

public final class MainTabsControllerInjector {
  public static void injectLogin(MainTabsController instance, Login login) {
    instance.login = login;
  }
}
