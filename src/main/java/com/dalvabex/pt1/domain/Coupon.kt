/*
 * Coupon value compared field by field across all six fields. toString labels couponId as "id".
 */
package com.dalvabex.pt1.domain

class Coupon(
    val couponId: Int,
    val productId: Int,
    val title: String,
    val icon: String,
    val value: Price,
    val period: Period
) {

    override fun equals(other: Any?): Boolean {
        return this === other || other is Coupon &&
                couponId == other.couponId &&
                productId == other.productId &&
                title == other.title &&
                icon == other.icon &&
                value == other.value &&
                period == other.period
    }

    /**
     * A 31-multiplier chain over the same six fields that equals uses, so equal coupons get equal
     * hashes. Int overflow in the products simply wraps around.
     */
    override fun hashCode(): Int {
        return ((((couponId * 31 + productId) * 31 +
            title.hashCode()) * 31 + icon.hashCode()) * 31 + value.hashCode()) * 31 +
            period.hashCode()
    }

    override fun toString(): String {
        return "Coupon(" +
                "id=$couponId, productId=$productId, title=$title, icon=$icon, value=$value, period=$period)"
    }
}
