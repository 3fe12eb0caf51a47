package com.dalvabex.pt1.domain

/**
 * 魅力榜条目
 * @extends RankItemWithCategory（带数值的排行榜条目）
 * @property rank Int 排名（Rank）
 * @property user UserBasicInfo 用户（User）
 * @property value Int
 * @property tag String
 */
data class CelebrityRankItem(
        override val rank: Int,
        override val user: UserBasicInfo,
        override val value: Int,
        private val tag: String
): RankItemWithCategory(rank = rank, user = user, category = RankingListCategory.Attraction, value = value)
