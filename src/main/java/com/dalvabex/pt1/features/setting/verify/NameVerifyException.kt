/*
 * Validation failures for the name-verification form. Each subclass carries its own fixed
 * user-facing message, for a badly formatted card number, an empty name or phone, or a missing
 * front or back image.
 */
package com.dalvabex.pt1.features.setting.verify

import com.dalvabex.pt1.base.exception.Failure

sealed class NameVerifyException(msg : String) : Failure.AbstractMessageFailure(msg){
    class IdFormatException : NameVerifyException("身份证格式不正确")
    class EmptyNameException : NameVerifyException("姓名不能为空")
    class EmptyPhoneException : NameVerifyException("手机号不能为空")
    class FrontImageRequiredException : NameVerifyException("请选择身份证正面照")
    class BackImageRequiredException : NameVerifyException("请选择身份证背面照")
}
