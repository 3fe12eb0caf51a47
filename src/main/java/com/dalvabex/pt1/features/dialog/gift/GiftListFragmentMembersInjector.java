/*
 * Sets a GiftListFragment's personalProperty field to the given PersonalProperty, replacing any
 * earlier value.
 */
package com.dalvabex.pt1.features.dialog.gift;

import com.dalvabex.pt1.domain.PersonalProperty;

public final class GiftListFragmentMembersInjector {
  public static void injectPersonalProperty(GiftListFragment instance,
      PersonalProperty personalProperty) {
    instance.personalProperty = personalProperty;
  }
}
