/*
 * Sets MetaData, UmbrellaAPI and Navigator on a RankingLists2Fragment through direct field writes.
 * This is the same set that PeriodRankingLists2Fragment receives, and each call replaces the
 * current value of one field only.
 */
package com.dalvabex.pt1.features.rankinglist2;

import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.base.navigation.Navigator;

public final class RankingLists2FragmentMembersInjector {
  public static void injectMetaData(RankingLists2Fragment instance, MetaData metaData) {
    instance.metaData = metaData;
  }

  public static void injectUmbrellaAPI(RankingLists2Fragment instance,
      UmbrellaAPI umbrellaAPI) {
    instance.umbrellaAPI = umbrellaAPI;
  }

  public static void injectNavigator(RankingLists2Fragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
