/*
 * Converts a withdraw query response into a CashOut for the given account's uid. It copies the id,
 * amount, date and comment, and maps each of the four known states one to one.
 */
package com.dalvabex.pt1.features.purse.cashout

import com.dalvabex.pt1.domain.Account
import peldalin.ShopMessage

fun ShopMessage.WithdrawQueryResp.toCashOut(account: Account): CashOut =
    CashOut(
        account.uid,
        this.applyId,
        this.amount,
        this.date,
        this.comment,
        when (state) {
            // Any state not listed here maps to CashOutState.NONE.
            ShopMessage.WithdrawQueryResp.State.FAILED -> CashOutState.FAILED
            ShopMessage.WithdrawQueryResp.State.PENDING -> CashOutState.PENDING
            ShopMessage.WithdrawQueryResp.State.PASS -> CashOutState.PASS
            ShopMessage.WithdrawQueryResp.State.SUCCESS -> CashOutState.SUCCESS
            else -> CashOutState.NONE
        }
    )
