/*
 * Ranking entry fixed to the Attraction category, adding a club level to the shared fields.
 */
package com.dalvabex.pt1.domain

data class FansRankingItem(override val rank: Int, override val user: UserBasicInfo, override val value: Int, val clubLevel: Int) : RankItemWithCategory(rank, user, RankingListCategory.Attraction, value)
