/*
 * Converts a real-name verification response into a NameVerify for the given user id. Each field
 * that is missing from info, or a null info, becomes an empty string.
 */
package com.dalvabex.pt1.features.setting.verify

import peldalin.UserMessage

fun UserMessage.RealNameVerifyResp.toNameVerify(userId : String) : NameVerify {
    return NameVerify(
            userId = userId,
            phone = info?.phone ?: "",
            name = info?.idName ?: "",
            number = info?.idNumber ?: "",
            backUrl = info?.idBackImg ?: "",
            frontalUrl = info?.idFrontImg ?: "",
            verifyState = when (state) {
                // Any state not listed in these four branches, including an unrecognized value,
                // falls through to FAILED.
                UserMessage.RealNameVerifyResp.State.FAILED -> VerifyState.FAILED
                UserMessage.RealNameVerifyResp.State.NOT_VERIFY -> VerifyState.NOT_VERIFY
                UserMessage.RealNameVerifyResp.State.REVIEWING -> VerifyState.REVIEWING
                UserMessage.RealNameVerifyResp.State.PASS -> VerifyState.PASS
                else -> VerifyState.FAILED
            }
    )
}
