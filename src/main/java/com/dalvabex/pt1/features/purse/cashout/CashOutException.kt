/*
 * Defines the cash-out failures; each is a fixed-message failure that callers can match
 * exhaustively through the sealed parent.
 */
package com.dalvabex.pt1.features.purse.cashout

import com.dalvabex.pt1.base.exception.Failure

sealed class CashOutException(msg: String) : Failure.AbstractMessageFailure(msg) {
    class InsufficientBalanceException : CashOutException("魅力值不足")
    class InvalidParameterException : CashOutException("参数错误")
    companion object ExceptionFactory
}
