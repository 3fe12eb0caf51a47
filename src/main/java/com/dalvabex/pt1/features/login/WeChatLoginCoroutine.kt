/*
 * Suspend call that logs in through the login activity's view model with the third-party openId
 * and token.
 */
package com.dalvabex.pt1.features.login

class WeChatLoginCoroutine(
    private val weChatLoginCallback: WeChatLoginCallback,
    private val openId: String,
    private val token: String
) {
    suspend operator fun invoke() = LoginActivity.getLoginViewModel(weChatLoginCallback.activity).login(openId,token)
}
