/*
 * Static setters that store a BannerHelper and a Navigator into a PopularUserFragment's fields.
 */
package com.dalvabex.pt1.features.popularUser;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.features.banner.BannerHelper;

public final class PopularUserFragmentMembersInjector {
  public static void injectBannerHelper(PopularUserFragment instance, BannerHelper bannerHelper) {
    instance.bannerHelper = bannerHelper;
  }

  public static void injectNavigator(PopularUserFragment instance, Navigator navigator) {
    instance.navigator = navigator;
  }
}
