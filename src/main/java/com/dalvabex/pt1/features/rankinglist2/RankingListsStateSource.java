/*
 * Gives callers one method for obtaining a RankingListsState from any implementing object.
 */
package com.dalvabex.pt1.features.rankinglist2;

public interface RankingListsStateSource {
  RankingListsState getRankingListsState();
}
