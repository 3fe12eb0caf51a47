/*
 * Writes the given ChatRoomStateModel into a ChatRoomGiftBackPackDialog's chatRoomStateModel
 * field, overwriting whatever it held before.
 */
package com.dalvabex.pt1.features.dialog.gift;

import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel;

public final class ChatRoomGiftBackPackDialogMembersInjector {
  public static void injectChatRoomStateModel(ChatRoomGiftBackPackDialog instance,
      ChatRoomStateModel chatRoomStateModel) {
    instance.chatRoomStateModel = chatRoomStateModel;
  }
}
