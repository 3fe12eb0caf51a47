/*
 * Shows an alert with the given message, or a default apology, and one button whose handler does
 * nothing.
 */
package com.dalvabex.pt1.domain

import com.dalvabex.pt1.base.extension.alert

class OopsMessage(private val controller: ChargeController) {
    operator fun invoke(message: String = "万分抱歉，由于无法处理的技术原因，该礼物目前无法赠送，请联系客服帮您解决。") {
        controller.context.alert(message) {
            positiveButton("知道了") {
            }
        }.show()
    }
}
