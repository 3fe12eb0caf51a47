/*
 * Result of opening a box: an optional reward, the noble cards won and product packs. Equality and
 * hashing cover all three, so the lists compare element by element in order.
 */
package com.dalvabex.pt1.domain

class OpenBoxResult(
    val openBoxReward: OpenBoxReward?,
    val openBoxRewardNobles: List<OpenBoxRewardNobleCard>,
    val productPacks: List<ItemPack<Product>>
) {
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is OpenBoxResult) return false

        if (openBoxReward != o.openBoxReward) return false
        if (openBoxRewardNobles != o.openBoxRewardNobles) return false
        if (productPacks != o.productPacks) return false

        return true
    }

    override fun hashCode(): Int {
        // A missing reward contributes 0, so results with a null reward still hash consistently.
        var result = openBoxReward?.hashCode() ?: 0
        result = 31 * result + openBoxRewardNobles.hashCode()
        result = 31 * result + productPacks.hashCode()
        return result
    }

    override fun toString(): String {
        return "OpenBoxResult(openBoxReward=$openBoxReward, openBoxRewardNobles=$openBoxRewardNobles, productPacks=$productPacks)"
    }
}
