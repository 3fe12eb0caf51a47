/*
 * Static helpers that each write one dependency into a field of a ChatRoomMemberListFragment. The
 * four methods touch separate fields, so they can run in any order, and none reject null.
 */
package com.dalvabex.pt1.features.chatroom.members;

import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel;

public final class ChatRoomMemberListFragmentMembersInjector {
  public static void injectStateModel(ChatRoomMemberListFragment instance,
      ChatRoomStateModel stateModel) {
    instance.chatRoomStateModel = stateModel;
  }

  /**
   * The adapter is supplied by the caller rather than built here.
   */
  public static void injectAdapter(ChatRoomMemberListFragment instance,
      ChatRoomMemberListAdapter adapter) {
    instance.chatRoomMemberListAdapter = adapter;
  }

  public static void injectNavigator(ChatRoomMemberListFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectMetaData(ChatRoomMemberListFragment instance, MetaData metaData) {
    instance.metaData = metaData;
  }
}
