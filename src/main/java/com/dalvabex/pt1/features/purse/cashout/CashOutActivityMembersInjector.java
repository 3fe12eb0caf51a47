/*
 * Assigns the navigator field of an existing CashOutActivity directly, so that field cannot be
 * private.
 */
package com.dalvabex.pt1.features.purse.cashout;

import com.dalvabex.pt1.base.navigation.Navigator;

public final class CashOutActivityMembersInjector {
  public static void injectNavigator(CashOutActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
