/*
 * Sets the state model field of a ChatRoomStateModelBroadcastReceiver, overwriting any earlier
 * value.
 */
package com.dalvabex.pt1.features.chatroom;

public final class ChatRoomStateModelBroadcastReceiverMembersInjector {
  public static void injectChatRoomStateModel(
      ChatRoomStateModelBroadcastReceiver instance,
      ChatRoomStateModel chatRoomStateModel) {
    instance.chatRoomStateModel = chatRoomStateModel;
  }
}
