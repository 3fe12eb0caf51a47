/*
 * Defines the bank-form validation failures, each passing a fixed user-facing message to its
 * Failure base.
 */
package com.dalvabex.pt1.features.setting.bank

import com.dalvabex.pt1.base.exception.Failure

/**
 * Bank Input failures for user input validation.
 *
 */
sealed class BankInputError(msg: String) : Failure.AbstractMessageFailure(msg) {
    /**
     * Each variant takes no arguments, so its message never varies.
     */
    class BankNotSelectedError : BankInputError("请选择银行")
    class AccountNameEmptyError : BankInputError("姓名不能为空")
    class CardNumberEmptyError : BankInputError("银行卡号不能为空")
    class PhoneEmptyError: BankInputError("请填写手机号")
    class PhoneFormatError : BankInputError("手机号格式不正确")
}
