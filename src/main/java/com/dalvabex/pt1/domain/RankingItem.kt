/*
 * Base ranking entry exposing rank and user as overridable properties.
 */
package com.dalvabex.pt1.domain

open class RankingItem(rank: Int, user: UserBasicInfo, category: RankingListCategory) {
    open val rank = rank

    open val user = user
}
