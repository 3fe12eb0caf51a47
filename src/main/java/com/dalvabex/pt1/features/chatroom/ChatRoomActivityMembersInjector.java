/*
 * Writes the state model and the navigator into a ChatRoomActivity, one static method per field;
 * the two calls are independent and each overwrites its field with whatever it is given, null
 * included.
 */
package com.dalvabex.pt1.features.chatroom;

import com.dalvabex.pt1.base.navigation.Navigator;

public final class ChatRoomActivityMembersInjector {
  public static void injectChatRoomStateModel(
      ChatRoomActivity instance, ChatRoomStateModel chatRoomStateModel) {
    instance.chatRoomStateModel = chatRoomStateModel;
  }

  public static void injectNavigator(ChatRoomActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
