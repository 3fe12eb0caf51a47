/*
 * Passes a login message straight to the shared message failure base.
 */
package com.dalvabex.pt1.features.login

import com.dalvabex.pt1.base.exception.Failure.AbstractMessageFailure

class LoginMessageFailure(message: String): AbstractMessageFailure(message)
