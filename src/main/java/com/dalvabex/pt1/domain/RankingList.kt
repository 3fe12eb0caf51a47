/*
 * Pairs a ranking category with its items.
 */
package com.dalvabex.pt1.domain

class RankingList<T : RankingItem>(
  val category: RankingListCategory,
  val list: List<T>
) {

    override fun toString(): String {
        return "RankingList(category=$category, list=$list)"
    }

    companion object {
        /**
         * One shared PlaceHolder-category list with no items, returned by every empty call.
         */
        private val EMPTY = RankingList(RankingListCategory.PlaceHolder, emptyList<RankingItem>())
        val empty: RankingList<RankingItem> get(){
            return EMPTY
        }
    }
}
