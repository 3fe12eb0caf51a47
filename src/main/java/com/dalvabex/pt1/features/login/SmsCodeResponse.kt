package com.dalvabex.pt1.features.login

import com.dalvabex.pt1.base.extension.empty

/**
 * Every field has a default, so it builds with no arguments: empty strings and false.
 */
data class SmsCodeResponse(val smsCode: String = String.empty(), val registered: Boolean = false, val userId: String = String.empty())
