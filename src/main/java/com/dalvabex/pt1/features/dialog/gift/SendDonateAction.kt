/*
 * A callable that sends one donate for an account through the view model's shop API and returns
 * that call's failure or success as it is.
 */
package com.dalvabex.pt1.features.dialog.gift

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.Donate

internal class SendDonateAction(private val model: P2pGiftViewModel,
                                private val account: Account,
                                private val donate: Donate) : () -> Either<Failure, Unit> {
    override fun invoke(): Either<Failure, Unit> {
        return model.umbrellaAPI.sendDonate(account, donate)
    }
}
