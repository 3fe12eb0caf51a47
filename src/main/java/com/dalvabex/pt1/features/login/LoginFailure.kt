/*
 * Open message failure base, extended here by the banned-user failure.
 */
package com.dalvabex.pt1.features.login

import com.dalvabex.pt1.base.exception.Failure.AbstractMessageFailure

open class LoginFailure(message: String) : AbstractMessageFailure(message)
