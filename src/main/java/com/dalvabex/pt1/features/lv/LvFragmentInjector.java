/*
 * Assigns an externally supplied Navigator to an LvFragment's navigator field.
 */
package com.dalvabex.pt1.features.lv;

import com.dalvabex.pt1.base.navigation.Navigator;

public final class LvFragmentInjector {
  public static void injectNavigator(LvFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
