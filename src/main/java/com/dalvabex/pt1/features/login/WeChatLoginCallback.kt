/*
 * Receives the third-party login result and exchanges openId and token through the view model,
 * passing the profile fields but not the token to WeChatLoginResultHandler.
 */
package com.dalvabex.pt1.features.login

import com.dalvabex.pt1.domain.Avatar
import com.dalvabex.pt1.domain.Gender
import com.dalvabex.pt1.util.fetchAndUseSuspend

class WeChatLoginCallback(val activity: LoginActivity) : (String, String, String, Avatar, Gender) -> Unit{
    override fun invoke(openId: String, token: String, name: String, avatar: Avatar, gender: Gender) {
        activity.fetchAndUseSuspend({ WeChatLoginCoroutine(this@WeChatLoginCallback, openId, token)() },
            WeChatLoginResultHandler(this,openId,name,avatar, gender)
        )
    }

}
