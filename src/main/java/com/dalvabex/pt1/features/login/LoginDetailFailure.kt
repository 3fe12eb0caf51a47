/*
 * Login failure type whose message goes to the shared message failure base.
 */
package com.dalvabex.pt1.features.login

import com.dalvabex.pt1.base.exception.Failure.AbstractMessageFailure

class LoginDetailFailure(message: String, description: String = "") : AbstractMessageFailure(message)
