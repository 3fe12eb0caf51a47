/*
 * Attraction ranking entry whose value is the diamonds' showValue converted to Int.
 */
package com.dalvabex.pt1.domain

data class AttractionRankItem(
  override val rank: Int,
  override val user: UserBasicInfo,
  private val diamods: Diamonds
) : RankItemWithCategory(rank, user, RankingListCategory.Attraction, diamods.showValue.toInt()) {
}
