/*
 * Records a gift sent from one user to another: which product, how many, which seat, its grade and
 * whether it is a top reward. Repeated sends of the same product between the same pair can be
 * folded into one record with merge, the only code here that changes count. Product details are
 * not stored but fetched from MetaData on each call.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.api.sys.MetaData

data class Donate(
        private val productId: Int,
        private val toUserId: String,
        private val toUserName: String,
        private val fromUserId: String,
        private val fromUserName: String,
        private var count: Int = 1,
        private val seatIdx: SeatIdx = SeatIdx.NO_SEAT,
        private val grade: ProductGrade = ProductGrade.IRON,
        private val topReward: Boolean = false
) : Cloneable {
    /**
     * Fixed at construction: any grade other than IRON counts as paid.
     */
    private val paid = grade != ProductGrade.IRON

    /**
     * Shallow copy from Object.clone; count is a primitive field, so merging into the copy leaves
     * the original's count alone.
     */
    public override fun clone(): Any = super.clone()

    /**
     * Includes the mutable count, so a merge changes the hash value.
     */
    override fun hashCode(): Int {
        var result = productId
        result = 31 * result + toUserId.hashCode()
        result = 31 * result + toUserName.hashCode()
        result = 31 * result + fromUserId.hashCode()
        result = 31 * result + fromUserName.hashCode()
        result = 31 * result + count
        result = 31 * result + seatIdx.hashCode()
        result = 31 * result + grade.hashCode()
        result = 31 * result + (if (topReward) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "Donate(productId=$productId, toUserId=$toUserId, toUserName=$toUserName, fromUserId=$fromUserId, " +
                "fromUserName=$fromUserName, count=$count, seatIdx=$seatIdx, grade=$grade, isTopReward=$topReward)"
    }

    /**
     * Compares every constructor field including count, but not the derived paid flag.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is Donate)
            with(other) {
                if (productId == this@Donate.productId && toUserId == this@Donate.toUserId &&
                        toUserName == this@Donate.toUserName && fromUserId == this@Donate.fromUserId &&
                        fromUserName == this@Donate.fromUserName && count == this@Donate.count &&
                        seatIdx == this@Donate.seatIdx && grade == this@Donate.grade &&
                        topReward == this@Donate.topReward) return true
                return false
            }
        return false
    }

    fun merge(other: Donate) {
        // Adds only for the same product, sender and recipient: merging a count of 3 into a count
        // of 1 leaves 4, and a different gift leaves it untouched.
        if (isSameGift(other)) count += other.count
    }

    fun getCount() = count

    fun getFromUserId() = fromUserId

    /**
     * getProductInfo and getProduct use two different metadata lookups on the same product id.
     */
    fun getProductInfo() = MetaData.apiPolicy.getGift(productId)

    fun getGrade() = grade

    fun getProduct(): Product? = MetaData.apiPolicy.getProductById(productId)

    fun getProductId() = productId

    fun getSeatIdx() = seatIdx

    fun getToUserId() = toUserId

    fun getToUserName() = toUserName

    fun isPaid(): Boolean {
        return paid
    }

    fun isTopReward() = topReward

    /**
     * Ignores names, seat, grade and the top-reward flag; a null argument gives false.
     */
    fun isSameGift(donate: Donate?) = donate != null && productId == donate.productId &&
            toUserId == donate.toUserId && fromUserId == donate.fromUserId

    enum class From {
        ChatRoom, IM
    }
}
