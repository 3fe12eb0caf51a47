/*
 * Assigns the given Navigator straight into a ChatRoomP2pFragment's navigator field, overwriting
 * whatever it held before.
 */
package com.dalvabex.pt1.features.chatroom.chat;

import com.dalvabex.pt1.base.navigation.Navigator;

public final class ChatRoomP2pFragmentMembersInjector {
  public static void injectNavigator(ChatRoomP2pFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
