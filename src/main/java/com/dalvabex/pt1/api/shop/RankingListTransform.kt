/*
 * Turns a shop ranking response into a RankingList for the category given at construction and logs
 * its top and bottom entries; scope, roomId and period are used only in the log lines.
 */
package com.dalvabex.pt1.api.shop

import com.dalvabex.pt1.Constants
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.PeriodLength
import com.dalvabex.pt1.domain.RankingList
import com.dalvabex.pt1.domain.RankingListCategory
import com.dalvabex.pt1.domain.RankingItem
import com.dalvabex.pt1.domain.RankingScope
import com.dalvabex.pt1.util.AppLog
import peldalin.ShopMessage

internal class RankingListTransform(
    private val category: RankingListCategory,
    private val scope: RankingScope,
    private val roomId: String,
    private val period: PeriodLength
) : (ShopMessage.ShopRankResp) -> Either<Failure, RankingList<RankingItem>> {
    override fun invoke(resp: ShopMessage.ShopRankResp): Either<Failure, RankingList<RankingItem>> {
        // Only OK is accepted; every other status, whatever its value, becomes a ServerError
        // carrying RankDataError.
        return when (resp.status) {
            ShopMessage.ShopRankResp.Status.OK -> {
                val result = resp.toRankingList(category)
                // The top3 filter keeps any rank of 3 or below, so tied ranks can log more than
                // three items, e.g. ranks 1, 2, 3, 3 log four.
                AppLog.logInfo(
                    "RankingList",
                    "umbrellaAPI.getRankingList($category, $scope, $roomId, $period) returns ${result.list.size} items, top3: ${result.list.filter { item -> item.rank <= 3 }}"
                )
                // Keeps items whose rank is less than 3 below the list size. With 10 items this logs
                // ranks 8 to 10.
                AppLog.logInfo(
                    "RankingList",
                    "umbrellaAPI.getRankingList($category, $scope, $roomId, $period) returns ${result.list.size} items, last3: ${result.list.filter { item -> (result.list.size - item.rank) < 3 }}"
                )
                // Both log lines run before this on every OK response, even when the list is
                // empty.
                Either.Right(result)
            }

            else -> Either.Left(Failure.ServerError(Constants.ErrorCode.RankDataError))
        }
    }
}
