/*
 * Handles the phone button in registration mode. It reads the phone and SMS code at click time,
 * runs RegisteredLoginCoroutine through fetchAndUseSuspend, and gives the result to
 * RegisteredLoginResultHandler.
 */
package com.dalvabex.pt1.features.login

import android.view.View
import com.dalvabex.pt1.base.widgets.LoadingTip
import com.dalvabex.pt1.util.KeyboardUtils
import com.dalvabex.pt1.util.fetchAndUseSuspend
import kotlinx.android.synthetic.main.activity_login.*

class RegisteredLoginClickListener(val activity: LoginActivity) : View.OnClickListener{
    override fun onClick(v: View?) {
            KeyboardUtils.hide(activity)
            LoadingTip.show(activity, false)
            val smsCode = activity.smsCodeInput.text.toString()
            val phone = activity.phoneInput.text.toString()
            // The phone and code are read once, so the register call and the result handler share
            // the same values even if the fields change in the meantime.
            activity.fetchAndUseSuspend(
                {
                    RegisteredLoginCoroutine(
                        this@RegisteredLoginClickListener,
                        phone,
                        smsCode
                    )()
                },
                RegisteredLoginResultHandler(
                    this@RegisteredLoginClickListener,
                    phone,
                    smsCode
                )
            ) // 快捷注册流程

    }
}
