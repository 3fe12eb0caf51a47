/*
 * Pairs an account with its celebrity verification state, turning the server response's state into
 * the app's State enum.
 */
package com.dalvabex.pt1.features.setting.celebrity

import com.dalvabex.pt1.domain.Account
import peldalin.UserMessage

/**
 * Celebrity verification state of an account.
 */
data class CelebrityInfo(val account: Account, val state: State)

/**
 * States the server does not name here become UNRECOGNIZED.
 */
fun UserMessage.CelebrityVerifyResp.toCelebrityInfo(account: Account): CelebrityInfo {
    return CelebrityInfo(
            account,
            when (state) {
                // Each named server state maps to the State of the same name; UNRECOGNIZED shows
                // the same text as NOT_VERIFY.
                UserMessage.CelebrityVerifyResp.State.FAILED -> State.FAILED
                UserMessage.CelebrityVerifyResp.State.NOT_VERIFY -> State.NOT_VERIFY
                UserMessage.CelebrityVerifyResp.State.PASS -> State.PASS
                UserMessage.CelebrityVerifyResp.State.PENDING -> State.PENDING
                else -> State.UNRECOGNIZED
            }
    )
}
