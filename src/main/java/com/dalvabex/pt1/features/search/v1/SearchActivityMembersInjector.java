/*
 * Sets the four dependencies of a SearchActivity: a Navigator, a search result adapter, a
 * SearchHistoryService and a DebugHelper.
 */
package com.dalvabex.pt1.features.search.v1;

import com.dalvabex.pt1.base.navigation.Navigator;
import com.dalvabex.pt1.features.debug.DebugHelper;
import com.dalvabex.pt1.features.searchHistory.SearchHistoryService;

import dagger.MembersInjector;

public final class SearchActivityMembersInjector {
  public static void injectNavigator(SearchActivity instance, Navigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectSearchResultAdapter(SearchActivity instance,
      SearchResultAdapter searchResultAdapter) {
    // The adapter goes into the field named resultAdapter, not searchResultAdapter, so any rename
    // of that field must be mirrored here.
    instance.resultAdapter = searchResultAdapter;
  }

  public static void injectSearchHistoryService(SearchActivity instance,
      SearchHistoryService searchHistoryService) {
    instance.searchHistoryService = searchHistoryService;
  }

  public static void injectDebugHelper(SearchActivity instance, DebugHelper debugHelper) {
    instance.debugHelper = debugHelper;
  }
}
