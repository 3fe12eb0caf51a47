/*
 * Sets the navigator field of a Search2ResultFragment to the Navigator passed in.
 */
package com.dalvabex.pt1.features.search.v2;

import com.dalvabex.pt1.base.navigation.Navigator;

import dagger.MembersInjector;

public final class Search2ResultFragmentMembersInjector {
  public static void injectNavigator(Search2ResultFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
