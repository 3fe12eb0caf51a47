/*
 * Ranking entry for the Lucky list that records a box grade, a box count, a product pack and a
 * time. The category is fixed when calling RankingItem.
 */
package com.dalvabex.pt1.domain

class LuckyRankItem(
    override val rank: Int,
    override val user: UserBasicInfo,
    val boxGrade: ProductGrade,
    private val boxCount: Int,
    val productPack: ItemPack<Product>,
    val time: Time
) : RankingItem(rank, user, RankingListCategory.Lucky) {
    /**
     * Compares every constructor field, including the private boxCount. Category is omitted
     * because it is always Lucky.
     */
    override fun equals(other: Any?) = if (this === other) {
        true
    } else if (other !is LuckyRankItem) {
        false
    } else {
        this.rank == other.rank && this.user == other.user &&
                this.boxGrade == other.boxGrade &&
                this.boxCount == other.boxCount &&
                this.productPack == other.productPack &&
                this.time == other.time
    }

    /**
     * The hash follows the same field order as equals, multiplying by 31 at each step.
     */
    override fun hashCode(): Int {
        var result = rank.hashCode()
        result = (31 * result) + user.hashCode()
        result = (31 * result) + boxGrade.hashCode()
        result = (31 * result) + boxCount.hashCode()
        result = (31 * result) + productPack.hashCode()
        result = (31 * result) + time.hashCode()
        return result
    }

    override fun toString() =
        "LuckyRankItem(rank=$rank, user=$user, boxGrade=$boxGrade, boxCount=$boxCount, productPack=$productPack, time=$time)"
}
