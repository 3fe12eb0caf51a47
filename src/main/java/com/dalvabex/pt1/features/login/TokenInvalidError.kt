package com.dalvabex.pt1.features.login

/**
 * 无效token
 */
object TokenInvalidError : LoginFailure("token\u65e0\u6548")
