/*
 * Ranking entry for the CP list that pairs a user with cpUser and a guard product pack. It
 * forwards these, along with the fixed RankingListCategory.CP, to RelatedRankingItem.
 */
package com.dalvabex.pt1.domain

class CPRankItem(
    override val rank: Int,
    override val user: UserBasicInfo,
    val cpUser: UserBasicInfo,
    private val guardPack: ItemPack<Product>,
    override val time: Time
) : RelatedRankingItem(rank, user, RankingListCategory.CP, cpUser, guardPack, time) {
    /**
     * Category is left out because every instance passes CP. The check requires other to be a
     * CPRankItem, so a plain RelatedRankingItem holding the same data never compares equal from
     * this side.
     */
    override fun equals(other: Any?) = if (this === other) {
        true
    } else if (other !is CPRankItem) {
        false
    } else {
        this.rank == other.rank && this.user == other.user &&
                this.cpUser == other.cpUser &&
                this.guardPack == other.guardPack &&
                this.time == other.time
    }

    override fun hashCode(): Int {
        var result = rank.hashCode()
        result = (31 * result) + user.hashCode()
        result = (31 * result) + cpUser.hashCode()
        result = (31 * result) + guardPack.hashCode()
        result = (31 * result) + time.hashCode()
        return result
    }

    override fun toString() =
        "CPRankItem(rank=$rank, user=$user, cpUser=$cpUser, guardPack=$guardPack, time=$time)"
}
