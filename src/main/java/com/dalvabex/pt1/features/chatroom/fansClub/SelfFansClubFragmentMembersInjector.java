/*
 * Offers two independent setters for a SelfFansClubFragment, one for its chatRoomStateModel field
 * and one for its navigator field; they can be called in either order.
 */
package com.dalvabex.pt1.features.chatroom.fansClub;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel;

public final class SelfFansClubFragmentMembersInjector {
  public static void injectStateModel(SelfFansClubFragment instance, ChatRoomStateModel chatRoomStateModel) {
    instance.chatRoomStateModel = chatRoomStateModel;
  }

  public static void injectNavigator(SelfFansClubFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
