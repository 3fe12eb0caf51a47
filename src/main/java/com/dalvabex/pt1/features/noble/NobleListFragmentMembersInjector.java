/*
 * Static setters that store a PersonalProperty and a Navigator directly into the matching fields
 * of a NobleListFragment, one field per call.
 */
package com.dalvabex.pt1.features.noble;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.domain.PersonalProperty;

public final class NobleListFragmentMembersInjector {
  public static void injectPersonalProperty(
      NobleListFragment instance, PersonalProperty personalProperty) {
    instance.personalProperty = personalProperty;
  }

  public static void injectNavigator(NobleListFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
