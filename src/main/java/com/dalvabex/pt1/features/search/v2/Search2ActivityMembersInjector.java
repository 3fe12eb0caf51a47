/*
 * Assigns a Navigator, a SearchHistoryService and a DebugHelper into a Search2Activity's fields.
 * Unlike the v1 search activity, no result adapter is set here, and the three setters are
 * independent of each other.
 */
package com.dalvabex.pt1.features.search.v2;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.features.debug.DebugHelper;
import com.dalvabex.pt1.features.searchHistory.SearchHistoryService;

import dagger.MembersInjector;

public final class Search2ActivityMembersInjector {
  public static void injectNavigator(Search2Activity instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectSearchHistoryService(Search2Activity instance,
      SearchHistoryService searchHistoryService) {
    instance.searchHistoryService = searchHistoryService;
  }

  public static void injectDebugHelper(Search2Activity instance, DebugHelper debugHelper) {
    instance.debugHelper = debugHelper;
  }
}
