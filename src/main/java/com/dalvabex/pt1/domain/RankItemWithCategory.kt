/*
 * Ranking item that also stores its category and a numeric value.
 */
package com.dalvabex.pt1.domain

open class RankItemWithCategory(
    override val rank: Int,
    override val user: UserBasicInfo,
    val category:RankingListCategory,
    open val value:Int
) : RankingItem(rank, user, category)
