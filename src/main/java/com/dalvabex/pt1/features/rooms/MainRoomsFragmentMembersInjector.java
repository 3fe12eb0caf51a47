/*
 * Writes a BannerHelper, a Navigator and an UmbrellaAPI into the matching fields of a
 * MainRoomsFragment. Each static setter touches only its own field, so they can run in any order.
 */
package com.dalvabex.pt1.features.rooms;

import com.dalvabex.pt1.api.shop.UmbrellaAPI;
import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.features.banner.BannerHelper;

import dagger.MembersInjector;

public final class MainRoomsFragmentMembersInjector {
  public static void injectBannerHelper(MainRoomsFragment instance, BannerHelper bannerHelper) {
    instance.bannerHelper = bannerHelper;
  }

  public static void injectNavigator(MainRoomsFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectUmbrellaAPI(MainRoomsFragment instance, UmbrellaAPI umbrellaAPI) {
    instance.umbrellaAPI = umbrellaAPI;
  }
}
