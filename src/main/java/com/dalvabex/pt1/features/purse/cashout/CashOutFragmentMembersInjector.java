/*
 * Writes a Navigator straight into a CashOutFragment's navigator field, which therefore must be
 * package-visible.
 */
package com.dalvabex.pt1.features.purse.cashout;

import com.dalvabex.pt1.base.navigation.Navigator;

public final class CashOutFragmentMembersInjector {
  public static void injectNavigator(CashOutFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
