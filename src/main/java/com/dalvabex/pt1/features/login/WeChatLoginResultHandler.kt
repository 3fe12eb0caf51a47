/*
 * Ends the third-party login exchange: a failure goes to the activity's handleFailure, a
 * registered account logs in with the returned phone and code, and a new account opens
 * registration carrying openId, name, avatar and gender.
 */
package com.dalvabex.pt1.features.login

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.domain.Avatar
import com.dalvabex.pt1.domain.Gender

class WeChatLoginResultHandler(
    private val weChatLoginCallback: WeChatLoginCallback,
    private val openId: String,
    private val name: String,
    private val avatar: Avatar,
    private val gender: Gender
) : (Either<Failure, AuthResponse> )-> Unit{
    override fun invoke(it: Either<Failure, AuthResponse>) {
        it.fold({ weChatLoginCallback.activity.handleFailure(it) }) {
            if (it.registered) {
                weChatLoginCallback.activity.login.login(it.phone, it.smsCode)
            } else {
                LoginActivity.openRegister(weChatLoginCallback.activity,it.phone,it.smsCode,openId,name,avatar, gender)
            }
        }
    }
}
