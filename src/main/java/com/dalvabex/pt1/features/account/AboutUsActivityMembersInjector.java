/*
 * Sets the navigator field of a given AboutUsActivity, replacing any earlier value with no null
 * check.
 */
package com.dalvabex.pt1.features.account;

import com.dalvabex.pt1.base.navigation.Navigator;

public final class AboutUsActivityMembersInjector {
  public static void injectNavigator(AboutUsActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
