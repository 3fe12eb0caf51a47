/*
 * Noble card reward with a fixed count of 1, equal to another card only when title and icon both
 * match; the count never enters equals or hashCode.
 */
package com.dalvabex.pt1.domain

class OpenBoxRewardNobleCard(val title: String, val icon: String) : Reward(1) {

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is OpenBoxRewardNobleCard) return false

        if (title != o.title) return false
        if (icon != o.icon) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + icon.hashCode()
        return result
    }

    override fun toString(): String {
        return "OpenBoxRewardNobleCard(title=$title, icon=$icon)"
    }
}
