/*
 * Shows a one-pass failure's message as a toast on the login activity held by the permission
 * listener.
 */
package com.dalvabex.pt1.features.login

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.extension.shortToast

class OnePassAuthFailureHandler(private val permissionListener: OnePassPermissionListener) : (Failure)->Unit{
    override fun invoke(it: Failure) {
        permissionListener.activity.shortToast(it.message)
    }

}
