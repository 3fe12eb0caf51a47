/*
 * Runs the wrapped handler first and then reports a donate-payment event for the action and
 * scenario, so nothing is reported if the handler throws.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper

internal class ChargeControllerBindActionHandlerWrapper1(
    private val handler: () -> Unit,
    private val action: Payment.Action,
    private val scenario: ChargeController.ChargeScenario
) : () -> Unit {
    override fun invoke() {
        handler()
        TalkingDataHelper.reportDonatePay(action, scenario)
    }
}
