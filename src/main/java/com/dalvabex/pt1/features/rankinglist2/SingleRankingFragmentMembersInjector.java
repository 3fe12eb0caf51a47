/*
 * Writes four dependencies into a SingleRankingFragment by direct field assignment. These are the
 * same UmbrellaAPI, UserSpanBuilder, DebugHelper and Login set that RankingList2Fragment receives,
 * but without the ChatRoomStateModel.
 */
package com.dalvabex.pt1.features.rankinglist2;

import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import com.dalvabex.pt1.base.span.UserSpanBuilder;
import com.dalvabex.pt1.features.debug.DebugHelper;
import com.dalvabex.pt1.features.login.Login;

public final class SingleRankingFragmentMembersInjector {
  public static void injectUmbrellaAPI(SingleRankingFragment instance, UmbrellaAPI umbrellaAPI) {
    instance.umbrellaAPI = umbrellaAPI;
  }

  /**
   * As in the RankingList2Fragment injector, the UserSpanBuilder is stored in the
   * userTagDisplayHelper field.
   */
  public static void injectSpanHelper(SingleRankingFragment instance,
      UserSpanBuilder userTagDisplayHelper) {
    instance.userTagDisplayHelper = userTagDisplayHelper;
  }

  public static void injectDebugHelper(SingleRankingFragment instance, DebugHelper debugHelper) {
    instance.debugHelper = debugHelper;
  }

  public static void injectLogin(SingleRankingFragment instance, Login login) {
    instance.login = login;
  }
}
