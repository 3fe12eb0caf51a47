/*
 * Receives the READ_PHONE_STATE result and, on a grant, starts one-pass authentication with its
 * success and failure handlers; a denial does nothing.
 */
package com.dalvabex.pt1.features.login

import io.reactivex.functions.Consumer

class OnePassPermissionListener(val activity:LoginActivity) :Consumer<Boolean>{
    override fun accept(granted: Boolean) {
        if (granted) {
            activity.login.onePass().authenticate(
                OnePassAuthSuccessHandler(this),
                OnePassAuthFailureHandler(this)
            )
        }
    }
}
