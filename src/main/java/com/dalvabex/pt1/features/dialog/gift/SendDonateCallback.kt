/*
 * A success handler that, when called with Unit, tells the view model this donate was sent.
 */
package com.dalvabex.pt1.features.dialog.gift

import com.dalvabex.pt1.domain.Donate

internal class SendDonateCallback(private val model: P2pGiftViewModel, private val donate: Donate) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        model.onGiftSent(donate)
    }
}
