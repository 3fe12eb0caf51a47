package com.dalvabex.pt1.domain

/**
 * 贵族榜条目
 * @extends RankingItem（排行榜条目）
 * @property rank Int 排名（Rank）
 * @property user UserBasicInfo 用户（User）
 * @property time Time 时间
 */
data class NobleRankItem(
        override val rank:Int,
        override val user:UserBasicInfo,
        private val time:Time
):RankingItem(rank = rank, user = user, RankingListCategory.Noble)
