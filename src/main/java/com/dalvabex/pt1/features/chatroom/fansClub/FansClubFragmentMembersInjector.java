/*
 * Writes the given Navigator into a FansClubFragment's navigator field by plain assignment.
 */
package com.dalvabex.pt1.features.chatroom.fansClub;

import com.dalvabex.pt1.base.navigation.Navigator;

public final class FansClubFragmentMembersInjector {
  public static void injectNavigator(FansClubFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
