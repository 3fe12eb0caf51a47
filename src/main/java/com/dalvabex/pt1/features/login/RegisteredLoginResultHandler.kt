/*
 * Ends the registration-mode request. The loading tip is hidden on either outcome, a failure goes
 * to the activity's handleFailure, and success opens RegisterActivity with the phone and code
 * captured at click time.
 */
package com.dalvabex.pt1.features.login

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.widgets.LoadingTip

class RegisteredLoginResultHandler(
    private val registeredLoginClickListener: RegisteredLoginClickListener,
    private val verifiedPhone: String,
    private val verifiedSmsCode: String
) : (Either<Failure, Unit> )-> Unit{
    override fun invoke(it: Either<Failure, Unit>) {
                            LoadingTip.dismiss()
                            it.fold(
                                { registeredLoginClickListener.activity.handleFailure(it) }
                            ) { _ ->
                                LoginActivity.openRegister(registeredLoginClickListener.activity,verifiedPhone,verifiedSmsCode)
                            }
    }

}
