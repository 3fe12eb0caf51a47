/*
 * Assigns a Navigator to a DelegateService by writing its navigator field directly.
 */
package com.dalvabex.pt1.features.delegate;

import com.dalvabex.pt1.base.navigation.Navigator;

public final class DelegateServiceMembersInjector {
  public static void injectNavigator(DelegateService instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
