/*
 * Guardian ranking entry; it forwards the guarded user and guard pack to RelatedRankingItem with
 * the category fixed to Guardian.
 */
package com.dalvabex.pt1.domain

data class GuardianRankItem(
    override val rank: Int,
    override val user: UserBasicInfo,
    /** 被守护用户 */
    val beGuardedUser: UserBasicInfo,
    val guardPack: ItemPack<Product>,
    override val time: Time
) : RelatedRankingItem(rank, user, RankingListCategory.Guardian, beGuardedUser, guardPack, time)
