/*
 * Ranking entry for the TrueLove list linking a ranked user to beLovedUser, a gift pack and a
 * time; the category is fixed when passed to RelatedRankingItem. Equality and hashing use all five
 * fields, so entries that differ only in time or gifts are distinct.
 */
package com.dalvabex.pt1.domain

class TrueLoveRankItem(
    override val rank: Int,
    override val user: UserBasicInfo,
    val beLovedUser: UserBasicInfo,
    private val giftPack: ItemPack<Product>,
    override val time: Time
) : RelatedRankingItem(rank, user, RankingListCategory.TrueLove, beLovedUser, giftPack, time) {

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is TrueLoveRankItem) return false

        if (rank != o.rank) return false
        if (user != o.user) return false
        if (beLovedUser != o.beLovedUser) return false
        if (giftPack != o.giftPack) return false
        if (time != o.time) return false

        return true
    }

    override fun hashCode(): Int {
        var result = rank
        result = 31 * result + user.hashCode()
        result = 31 * result + beLovedUser.hashCode()
        result = 31 * result + giftPack.hashCode()
        result = 31 * result + time.hashCode()
        return result
    }

    override fun toString(): String {
        return "TrueLoveRankItem(rank=$rank, user=$user, beLovedUser=$beLovedUser, giftPack=$giftPack, time=$time)"
    }
}
