/*
 * Puts a ChatRoomStateModel into a DispatchOrderFragment's chatRoomStateModel field, overwriting
 * any value already set there.
 */
package com.dalvabex.pt1.features.chatroom.dispatch;

import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel;

public final class DispatchOrderFragmentMembersInjector {
  public static void injectStateModel(DispatchOrderFragment instance, ChatRoomStateModel chatRoomStateModel) {
    instance.chatRoomStateModel = chatRoomStateModel;
  }
}
