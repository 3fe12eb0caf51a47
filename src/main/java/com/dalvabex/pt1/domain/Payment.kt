/*
 * Defines enums for payment state, result, category and action type, plus Action, which pairs a
 * required payment step with a replaceable handler.
 */
package com.dalvabex.pt1.domain

class Payment {

    enum class OrderState(val desc: String) {
        Pending("未完成"), Success("成功")
    }

    enum class PaymentResult(val code: String, val promote: String) {
        Success("success", "支付成功"), Fail("fail", "支付失败"),
        Cancel("cancel", "取消支付"), Invalid("invalid", "无法支付"), Unknown("unknown", "支付异常");

        /**
         * Enum constants are single shared instances, so an errorMessage set on one result is seen
         * by every later use of that constant until overwritten.
         */
        var errorMessage: String = ""
    }

    enum class PaymentCategory(val desc: String) {
        Recharge("充值"), Charge("订购"), HappyPay("直付购买")
    }


    enum class ActionType(val desc: String) {
        NotHaveToPay("无需支付可直接使用"),
        CharmChange("魅力值转化为钻石"),
        Recharge("充值"),
        Charge("订购"),
        CannotProcess("无法进行"),
        ChargeThirdParty("使用第三方支付直接订购"),
        ChargeDonateBalance("使用余额直接订购并赠送"),
        ChargeDonateThirdParty("使用第三方支付直接订购并赠送"),
        NotForSale("不可购买")
    }

    data class Action(
            val type: ActionType,
            val currency: Currency = Currency(0),
            val itemCount: Int = 0,
            val description: String = "",
            val product: Product? = null,
            val coupon: Coupon? = null,
            val nextAction: Action? = null
    ) {
        /**
         * Declared outside the constructor, so handler and callbackOnSuccess play no part in
         * data-class equals or hashCode, and copy() starts them at their empty defaults.
         */
        private var handler: () -> Unit = {}

        fun setHandler(handler: () -> Unit) {
            this.handler = handler
        }

        fun runHandler() = handler()

        var callbackOnSuccess: () -> Unit = {}

        companion object {
            fun createCannotProcess(reason: String): Action {
                // Uses zero diamonds, zero items and the reason as the description.
                return Action(ActionType.CannotProcess, Diamonds.zero(), 0, reason)
            }
        }
    }
}
