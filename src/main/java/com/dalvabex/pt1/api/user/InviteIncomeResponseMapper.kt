/*
 * Wraps the settled and unsettled income amounts of an invite-income response as Diamonds in an
 * InviteIncomeRecord, always returning Right because no status is inspected.
 */
package com.dalvabex.pt1.api.user

import com.dalvabex.pt1.base.functional.Either.Right
import com.dalvabex.pt1.domain.Diamonds
import com.dalvabex.pt1.features.rebate.InviteIncomeRecord
import peldalin.UserMessage

internal object InviteIncomeResponseMapper :
    (UserMessage.InviteIncomeResp) -> Right<InviteIncomeRecord> {
    override fun invoke(resp: UserMessage.InviteIncomeResp): Right<InviteIncomeRecord> =
        Right(
            InviteIncomeRecord(
                settledIncome = Diamonds(resp.settledIncome),
                unsettleIncome = Diamonds(resp.unsettleIncome)
            )
        )
}
