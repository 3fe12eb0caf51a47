/*
 * Ranking entry for the consume list that carries a diamond amount and fixes its category to
 * Consume.
 */
package com.dalvabex.pt1.domain

class ConsumeRankItem(
    override val rank: Int,
    override val user: UserBasicInfo,
    val diamods: Diamonds
) : RankItemWithCategory(rank, user, RankingListCategory.Consume, diamods.showValue.toInt()) {
    /**
     * Equality and hash use rank, user and diamods. They ignore the value derived from showValue.
     */
    override fun equals(other: Any?): Boolean =
        this === other || other is ConsumeRankItem &&
                rank == other.rank && user == other.user && diamods == other.diamods

    override fun hashCode(): Int = (rank * 31 + user.hashCode()) * 31 + diamods.hashCode()

    override fun toString(): String {
        return "ConsumeRankItem(rank=$rank, user=$user, diamods=$diamods)"
    }


}
