/*
 * Sends a balance-charge order through the owner's controller inside the given coroutine scope and
 * handles the boolean result. On true, it runs the owner's success callback, then the controller's
 * pending action callback, refreshes balance and backpack, and reports the purchase. On false, it
 * only shows a toast saying payment finished but still needs time to be confirmed.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.base.extension.shortToast
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.fetchAndUseSuspend
import kotlinx.coroutines.CoroutineScope

internal class BalanceChargeConfirm(
    private val owner: BalanceCharge,
    private val scope: CoroutineScope,
    private val product: Product?
) : (ChargeOrder) -> Unit {
    override fun invoke(order: ChargeOrder) {
        scope.fetchAndUseSuspend(
            { owner.controller.sendItem(order) }
        ) {
            if (this) {
                owner.callbackOnSuccess()

                // 触发成功回调
                owner.controller.currentAction?.let { action ->
                    action.callbackOnSuccess()
                    // Cleared after running, so a later confirmed order cannot fire this action's
                    // callback a second time.
                    owner.controller.currentAction = null
                    AppLog.logInfo("ChargeController", "callbackOnSuccess executed")
                }

                owner.controller.personalProperty.refreshBalance()
                owner.controller.personalProperty.refreshBackpack()

                // A missing product is still reported, under a placeholder name holding the
                // product id and with a zero price.
                val productName = product?.title ?: "未知商品(${owner.productId})"
                val productPrice = product?.price ?: Price.zero()

                TalkingDataHelper.reportPurchase(
                    productName,
                    owner.count,
                    productPrice
                )
            } else {
                owner.controller.context.shortToast("支付完成，但还需要一段时间确认，请稍后查询余额或背包状态")
            }
        }
    }
}
