/*
 * Reward holding a count and a currency name, compared and hashed by both, so equal amounts in
 * different currencies are not equal.
 */
package com.dalvabex.pt1.domain

class CoinReward(
    rewardCount: Int,
    val currencyName: String
) : Reward(rewardCount) {

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is CoinReward) return false

        if (rewardCount != o.rewardCount) return false
        if (currencyName != o.currencyName) return false

        return true
    }

    override fun hashCode(): Int {
        // A count of 2 becomes 62 plus the currency name's hash.
        var result = rewardCount
        result = 31 * result + currencyName.hashCode()
        return result
    }

    override fun toString(): String {
        return "CoinReward(rewardCount=$rewardCount, currencyName=$currencyName)"
    }
}
