/*
 * Converts charm to diamonds for the action's currency amount. When that succeeds, it fetches the
 * balance on an IO coroutine and then runs the next action's handler on the main thread. A failed
 * conversion shows an alert instead. When the action has no next action, nothing happens.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.util.fetchAndUseSuspend
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 兑换魅力值的动作
 */
class PurchaseAction(
        private val controller: ChargeController, private val action: Payment.Action,
        private val oops: OopsMessage): () -> Unit {
    override fun invoke() {
        val next = action.nextAction
        if (next != null) {
            // Reads nextAction again when it is called, so it uses whatever next action is set at
            // that moment.
            action.callbackOnSuccess = {
                action.nextAction!!.runHandler()
            }
            // 按金额充值魅力值
            fetchAndUseSuspend ({ controller.personalProperty.charmToDiamond(action.currency.value) }) {
                fold({
                    oops("兑换魅力值失败！")
                }, {
                    /**
                     * 充值成功后重新获取魅力值，再执行成功回调
                     */
                    CoroutineScope(Dispatchers.IO).launch {
                        val bal = controller.personalProperty.fetchBalance()
                        CoroutineScope(Dispatchers.Main).launch {
                            action.callbackOnSuccess()
                        }
                    }
                })
            }
        }
    }
}
