/*
 * Its sole helper writes the given state model into the fragment's chatRoomStateModel field, with
 * no null check.
 */
package com.dalvabex.pt1.features.chatroom.members;

import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel;

public final class ChatRoomMembersFragmentMembersInjector {
  public static void injectStateModel(ChatRoomMembersFragment instance,
      ChatRoomStateModel stateModel) {
    instance.chatRoomStateModel = stateModel;
  }
}
