/*
 * Injects MetaData, UmbrellaAPI and Navigator into a PeriodRankingLists2Fragment by assigning its
 * fields directly, so those fields cannot be private. Each method sets exactly one field and has
 * no other effect, which leaves the order of calls free.
 */
package com.dalvabex.pt1.features.rankinglist2;

import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import com.dalvabex.pt1.api.sys.MetaData;
import com.dalvabex.pt1.base.navigation.Navigator;

public final class PeriodRankingLists2FragmentMembersInjector {
  public static void injectMetaData(PeriodRankingLists2Fragment instance, MetaData metaData) {
    instance.metaData = metaData;
  }

  public static void injectUmbrellaAPI(PeriodRankingLists2Fragment instance,
      UmbrellaAPI umbrellaAPI) {
    instance.umbrellaAPI = umbrellaAPI;
  }

  public static void injectNavigator(PeriodRankingLists2Fragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
