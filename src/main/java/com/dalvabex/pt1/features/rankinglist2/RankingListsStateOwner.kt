package com.dalvabex.pt1.features.rankinglist2

/**
 * The activity that holds the RankingListsState its ranking fragments share.
 */
interface RankingListsStateOwner {
    val rankingListsState: RankingListsState
}
