/*
 * Pairs a period with product info for one round. Two rounds are equal only when both parts match.
 */
package com.dalvabex.pt1.domain

class OpenBoxRound(
    val periodTime: Period,
    val productInfo: ProductBasicInfo
) {
    override fun equals(other: Any?): Boolean {
        return this === other || other is OpenBoxRound && periodTime == other.periodTime &&
                productInfo == other.productInfo
    }

    /**
     * Combines the same two fields that equals compares, so equal rounds hash alike.
     */
    override fun hashCode(): Int {
        return periodTime.hashCode() * 31 + productInfo.hashCode()
    }

    override fun toString(): String {
        return "OpenBoxRound(periodTime=$periodTime, productInfo=$productInfo)"
    }

}
