/*
 * Ranking entry adding a related user, a product item pack and a time.
 */
package com.dalvabex.pt1.domain

open class RelatedRankingItem(
  override val rank: Int,
  override val user: UserBasicInfo,
  category: RankingListCategory,
  open val relatedUser: UserBasicInfo,
  open val itemPack: ItemPack<Product>,
  open val time: Time
) : RankingItem(rank, user, category) {

}
