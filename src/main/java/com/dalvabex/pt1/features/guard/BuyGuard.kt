/*
 * Bundles a guard product, buyer, optional coupon pack and count for one purchase, and derives the
 * period label in days and the price to pay.
 */
package com.dalvabex.pt1.features.guard

import com.dalvabex.pt1.domain.ItemPack
import com.dalvabex.pt1.domain.Price
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.domain.User
import com.dalvabex.pt1.domain.Coupon

/**
 * The information needed to buy guard.
 */
data class BuyGuard(
        val guard: Product.GuardProduct,
        val userInfo: User,
        private val coupon: ItemPack<Coupon>?,
        val count: Int
) {
    val validDaysText: String get() = "${guard.period.toDays()}天"

    fun hasCoupon() = coupon != null

    fun calculatePrice(): Price {
        return if (coupon == null) {
            guard.price
        } else {
            // With a coupon, the price is the guard's list price minus the coupon item's value.
            guard.price - coupon.item.value
        }
    }
}
