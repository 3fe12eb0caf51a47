/*
 * A user's rank and value within one category, period and scope.
 */
package com.dalvabex.pt1.domain

data class RankInfo(
    val rank: Int,
    val user: UserBasicInfo,
    val value: Int,
    val periodType: PeriodLength,
    val category: RankingListCategory,
    val scope: RankingScope
)
