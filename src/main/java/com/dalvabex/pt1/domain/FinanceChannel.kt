/*
 * Lists the finance channels, each with flags for whether it can be used for payment, recharge or
 * withdrawal, plus a per-transaction limit and its prompt text; the companion object builds
 * channel lists from those flags.
 */
package com.dalvabex.pt1.domain

enum class FinanceChannel(
    val channelName: String,
    val isPaymentChannel: Boolean, //是否可用于付款
    val isRechargeChannel: Boolean, //是否可用于充值
    val isWithdrawChannel: Boolean, //是否可用于提款
    val payLimit: Int = 100000000, //单笔付款上限
    val payLimitPrompt: String = ""
) {

    // 付款方式
    Balance("余额", isPaymentChannel = true, isRechargeChannel = false, isWithdrawChannel = false,
        payLimit = 100000000, payLimitPrompt = "单笔支付上限，不可思议"
    ),

    // 充值渠道
    Alipay("支付宝", isPaymentChannel = true, isRechargeChannel = true, isWithdrawChannel = false,
        payLimit = 100000000, payLimitPrompt = "单日/单笔支付限额${RMB(100000000)}"
    ),
    Weixin("微信", isPaymentChannel = true, isRechargeChannel = true, isWithdrawChannel = false,
        payLimit = 300000, payLimitPrompt = "单笔支付限额${RMB(300000)}"
    ),
    // 下面这个是银行卡 的提现方式
    Bank("银行卡", isPaymentChannel = false, isRechargeChannel = false, isWithdrawChannel = true),
    ;

    /**
     * Set separately for each constant after its constructor runs, so it embeds that constant's
     * own payLimitPrompt.
     */
    val payLimitPromptFull = "金额超过该渠道$payLimitPrompt，请尝试其它渠道，或分多次充值。"

    companion object {
        /**
         * filter keeps declaration order, so rechargeChannels is Alipay, Weixin; paymentChannels
         * is Balance, Alipay, Weixin; withdrawChannels is Bank.
         */
        val rechargeChannels = values().filter { it.isRechargeChannel }
        val paymentChannels = values().filter { it.isPaymentChannel }
        val withdrawChannels = values().filter { it.isWithdrawChannel }
    }

}
