/*
 * Assigns five dependencies onto a RankingList2Fragment, each through a plain field write with no
 * checks, so a null argument is stored as is.
 */
package com.dalvabex.pt1.features.rankinglist2;

import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import com.dalvabex.pt1.base.span.UserSpanBuilder;
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel;
import com.dalvabex.pt1.features.debug.DebugHelper;
import com.dalvabex.pt1.features.login.Login;

public final class RankingList2FragmentMembersInjector {
  public static void injectUmbrellaAPI(RankingList2Fragment instance, UmbrellaAPI umbrellaAPI) {
    instance.umbrellaAPI = umbrellaAPI;
  }

  /**
   * The value is a UserSpanBuilder and lands in the userTagDisplayHelper field.
   */
  public static void injectSpanHelper(RankingList2Fragment instance,
      UserSpanBuilder userTagDisplayHelper) {
    instance.userTagDisplayHelper = userTagDisplayHelper;
  }

  public static void injectDebugHelper(RankingList2Fragment instance, DebugHelper debugHelper) {
    instance.debugHelper = debugHelper;
  }

  public static void injectLogin(RankingList2Fragment instance, Login login) {
    instance.login = login;
  }

  /**
   * Among the ranking injectors shown, only this one also sets a ChatRoomStateModel.
   */
  public static void injectChatRoomStateModel(RankingList2Fragment instance,
      ChatRoomStateModel chatRoomStateModel) {
    instance.chatRoomStateModel = chatRoomStateModel;
  }
}
