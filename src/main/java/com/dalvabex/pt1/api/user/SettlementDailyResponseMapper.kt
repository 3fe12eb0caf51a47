/*
 * Turns each daily settlement item into a SettlementRecord and always returns Right, because no
 * status is checked.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.functional.Either.Right
import com.dalvabex.pt1.domain.Diamonds
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.features.rebate.SettlementRecord
import peldalin.UserMessage

internal object SettlementDailyResponseMapper :
    (UserMessage.SettlementDailyResp) -> Right<List<SettlementRecord>> {
    override fun invoke(resp: UserMessage.SettlementDailyResp): Right<List<SettlementRecord>> =
        Right(resp.itemsList.map {
            // The item time is read as seconds, the origin is copied unchanged and the amount is
            // wrapped as Diamonds.
            SettlementRecord(
                time = Time.fromSeconds(it.time),
                origin = it.origin,
                amount = Diamonds(it.amount)
            )
        })
}
