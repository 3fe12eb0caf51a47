/*
 * Suspend call that asks the login activity's view model to register the given phone and SMS code,
 * and returns its result.
 */
package com.dalvabex.pt1.features.login

class RegisteredLoginCoroutine(
    private val registeredLoginClickListener: RegisteredLoginClickListener,
    private val verifiedPhone: String,
    private val verifiedSmsCode: String
){
    suspend operator fun invoke() =
        LoginActivity.getLoginViewModel(registeredLoginClickListener.activity).register(verifiedPhone, verifiedSmsCode)
}
