/*
 * Lists the channels for cashing out, each with a display label.
 */
package com.dalvabex.pt1.features.purse

enum class CashOutChannel(val des: String) {
    WX("微信"), ALI("支付宝"), BANK("银行卡");
}
