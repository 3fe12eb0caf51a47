/*
 * Sets personalProperty directly on an already built view model;
 * ExchageDiamodViewModelFactory.get() calls this right after construction.
 */
package com.dalvabex.pt1.features.purse;

import com.dalvabex.pt1.domain.PersonalProperty;

public final class ExchageDiamodViewModelMembersInjector {
  public static void injectPersonalProperty(ExchageDiamodViewModel instance,
      PersonalProperty personalProperty) {
    instance.personalProperty = personalProperty;
  }
}
