/*
 * Its single static helper writes the given state model into the fragment's chatRoomStateModel
 * field, with no null check.
 */
package com.dalvabex.pt1.features.chatroom.income;

import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel;

public final class ChatRoomIncomeSummaryFragmentMembersInjector {
  public static void injectStateModel(ChatRoomIncomeSummaryFragment instance,
      ChatRoomStateModel stateModel) {
    instance.chatRoomStateModel = stateModel;
  }
}
