/*
 * Completes one-pass authentication: a registered number logs in with the returned phone and code,
 * and otherwise registration opens with them.
 */
package com.dalvabex.pt1.features.login

class OnePassAuthSuccessHandler(private val permissionListener: OnePassPermissionListener) : (AuthResponse) -> Unit{
    override fun invoke(it: AuthResponse) {
        if (it.registered){
            permissionListener.activity.login.login(it.phone,it.smsCode)
        }else{
            LoginActivity.openRegister(permissionListener.activity,it.phone,it.smsCode)
        }
    }

}
