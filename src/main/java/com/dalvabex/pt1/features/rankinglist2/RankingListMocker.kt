/*
 * Builds randomized ranking lists for display without a server. createRanking wraps createItems,
 * which picks the item type from the category and fills it with users from randomUser, products
 * from randomProduct or MetaData's guard products, and random amounts and times. Everything lives
 * in stateless companion functions, so each call yields a new list.
 */
package com.dalvabex.pt1.features.rankinglist2

import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.domain.AttractionRankItem
import com.dalvabex.pt1.domain.ConsumeRankItem
import com.dalvabex.pt1.domain.CPRankItem
import com.dalvabex.pt1.domain.Diamonds
import com.dalvabex.pt1.domain.ItemPack
import com.dalvabex.pt1.domain.LuckyRankItem
import com.dalvabex.pt1.domain.NobleRankItem
import com.dalvabex.pt1.domain.Period
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.domain.ProductGrade
import com.dalvabex.pt1.domain.RankingItem
import com.dalvabex.pt1.domain.RankingList
import com.dalvabex.pt1.domain.RankingListCategory
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.domain.TrueLoveRankItem
import com.dalvabex.pt1.domain.UserBasicInfo
import com.dalvabex.pt1.features.chatroom.message.CurrentUserInfoProvider

class RankingListMocker {


    companion object {

        fun createItems(category: RankingListCategory): List<RankingItem> {
            // count is 1..20, but the range below is 0..count inclusive, so a list holds count + 1
            // entries: count 1 gives 2 items and count 20 gives 21.
            val count = (1..20).random()
            // Ranks are index + 1, so they run from 1 upward in list order. The amount and time
            // are drawn afresh for each entry.
            return (0..count).map { randomUser() }.mapIndexed { index, info ->
                val amount = (1L..20000L).random()
                // Times lie 1 to 2160 hours after now, which is up to 90 days ahead. One value is
                // reused for every time field of an entry, including the CP pack.
                val randomTime = Time.now() + Period.fromHours((1..2160).random())
                // Consume, Noble, Lucky, TrueLove and CP each get their own item type. Any other
                // category falls through to AttractionRankItem with a diamond amount.
                when (category) {
                    RankingListCategory.Consume -> ConsumeRankItem(index + 1, info, Diamonds(amount))
                    RankingListCategory.Noble -> NobleRankItem(index + 1, info, randomTime)
                    RankingListCategory.Lucky -> {
                        LuckyRankItem(
                            index + 1,
                            info,
                            ProductGrade.values().random(),
                            1,
                            randomProduct(),
                            randomTime
                        )
                    }
                    RankingListCategory.TrueLove -> TrueLoveRankItem(
                        index + 1,
                        info,
                        randomUser(),
                        randomProduct(),
                        randomTime
                    )
                    RankingListCategory.CP -> CPRankItem(
                        index + 1,
                        info,
                        randomUser(),
                        ItemPack(MetaData.instance.guardProducts.random(), 1, randomTime),
                        randomTime
                    )
                    else -> AttractionRankItem(
                        index + 1,
                        info,
                        Diamonds(amount)
                    )
                }
            }
        }

        fun createRanking(category: RankingListCategory) =
            RankingList(category, createItems(category))


        /**
         * Every field comes from CurrentUserInfoProvider and age is fixed at 20. As a result, all
         * entries, and both sides of TrueLove and CP pairs, show the current user.
         */
        fun randomUser(): UserBasicInfo {
            return UserBasicInfo(
                nickName = CurrentUserInfoProvider.nickname,
                id = CurrentUserInfoProvider.userId,
                avatar = CurrentUserInfoProvider.avatar,
                gender = CurrentUserInfoProvider.getGender(),
                age = 20,
                nobleId = CurrentUserInfoProvider.getNobleLevel().id,
                lvLevel = CurrentUserInfoProvider.getLevel().level
            )

        }

        /**
         * Each pack holds one product chosen at random from MetaData.instance.
         */
        fun randomProduct(): ItemPack<Product> {
            // random() throws NoSuchElementException when the product list is empty. The same
            // applies to guardProducts above.
            return ItemPack(MetaData.instance.getProducts().random(), 1)

        }



        fun intToString(value: Int) = "$value"
    }

}
