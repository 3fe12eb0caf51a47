/*
 * Shows the failure alert with the action's description embedded as the reason.
 */
package com.dalvabex.pt1.domain

class FailureMessage(
        private val action: Payment.Action,
        private val oops: OopsMessage
): () -> Unit {
    override fun invoke() {
        oops("万分抱歉，由于无法处理的技术原因：${action.description}，该礼物目前无法赠送，请联系客服帮您解决。")
    }
}
