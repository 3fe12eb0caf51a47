/*
 * Writes personalProperty onto a CashOutViewModel after construction;
 * CashOutViewModelFactory.get() calls it once for each instance it creates.
 */
package com.dalvabex.pt1.features.purse.cashout;

import com.dalvabex.pt1.domain.PersonalProperty;

public final class CashOutViewModelMembersInjector {
  public static void injectPersonalProperty(CashOutViewModel instance,
      PersonalProperty personalProperty) {
    instance.personalProperty = personalProperty;
  }
}
