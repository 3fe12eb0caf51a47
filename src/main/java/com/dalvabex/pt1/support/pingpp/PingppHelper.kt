/*
 * Turns what the payment SDK returns to an activity into a Payment.PaymentResult.
 * parsePaymentResult reads the pay_result, error_msg and extra_msg extras, logs them, and passes
 * pay_result to parseResultCode, which finds the matching PaymentResult. A failed result gets its
 * errorMessage set before it is returned. A non-OK activity result, or a string that matches no
 * code, yields Unknown.
 */
package com.dalvabex.pt1.support.pingpp

import android.app.Activity
import android.content.Intent
import com.dalvabex.pt1.domain.Payment
import com.dalvabex.pt1.util.AppLog
import java.util.Locale

class PingppHelper {
    companion object {
        fun parseResultCode(code: String?): Payment.PaymentResult {
            // The input is lower-cased with the default locale before comparing, so "SUCCESS"
            // becomes "success" and only codes written in lower case can match; null input matches
            // nothing with a non-null code and falls back to Unknown.
            return Payment.PaymentResult.values().find { it.code == code?.lowercase(Locale.getDefault()) } ?: Payment.PaymentResult.Unknown
        }
        fun parsePaymentResult(resultCode: Int, data: Intent?): Payment.PaymentResult {
            // Only RESULT_OK carries SDK extras worth parsing; cancelled or custom result codes go
            // straight to Unknown.
            when(resultCode) {
                Activity.RESULT_OK -> {
                    //支付页面返回处理
                    val result = data?.extras?.getString("pay_result")
                    // Missing messages become empty strings, so the failure branch below stores ""
                    // rather than null.
                    val errorMsg = data?.extras?.getString("error_msg") ?: ""
                    val extraMsg = data?.extras?.getString("extra_msg") ?: ""
                    AppLog.logInfo("Log.TAG_","Pingpp：result=$result, errorMsg=$errorMsg, extraMsg=$extraMsg")
                    val parseResult = parseResultCode(result)
                    when(parseResult) {
                        // Invalid gets a fixed message instead of the SDK's error_msg.
                        Payment.PaymentResult.Invalid -> {
                            parseResult.errorMessage = "未安装支付控件"
                            AppLog.logDebug("Log.TAG_","充值失败：result=$result, errorMsg=$errorMsg, extraMsg=$extraMsg")
                        }
                        // Success and Cancel leave errorMessage as it already is.
                        Payment.PaymentResult.Success -> {}
                        Payment.PaymentResult.Cancel -> {}
                        else -> {
                            parseResult.errorMessage = errorMsg
                            AppLog.logDebug("Log.TAG_","充值失败：result=$result, errorMsg=$errorMsg, extraMsg=$extraMsg")
                        }
                    }
                    return parseResult
                }
                else -> {
                    AppLog.logDebug("Log.TAG_","充值异常：resultCode=$resultCode, data=$data")
                    return Payment.PaymentResult.Unknown
                }
            }
        }
    }
}
