/*
 * Callback contract for reacting to edits of the search text and to a submitted query.
 */
package com.dalvabex.pt1.features.search.v2;

public abstract interface SearchKeywordListener
{
  public abstract void onQueryChanged(String query);

  public abstract void onQuerySubmitted(String query);
}
