/*
 * Converts a User into a SearchResultUserItem by delegating, through a private helper, to the item
 * companion's fromUser.
 */
package com.dalvabex.pt1.features.search.v1;

import com.dalvabex.pt1.domain.User;

public final class SearchResultUserItemMapper {
  public static final SearchResultUserItem toSearchResultUserItem(User user) {
    return createUserItem(user);
  }

  private static final SearchResultUserItem createUserItem(User user) {
    return SearchResultUserItem.Companion.fromUser(user);
  }
}
