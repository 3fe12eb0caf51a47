/*
 * Handles the phone login button in direct-login mode, sending the typed phone, the SMS code and
 * the view model's selected region to Login.
 */
package com.dalvabex.pt1.features.login

import android.view.View
import android.widget.Button
import android.widget.Checkable
import com.dalvabex.pt1.base.extension.lastClickTime
import com.dalvabex.pt1.base.widgets.LoadingTip
import com.dalvabex.pt1.util.KeyboardUtils
import kotlinx.android.synthetic.main.activity_login.*

class PhoneLoginClickListener(private val view: View, private val activity: LoginActivity,private val interval:Long = 500) : View.OnClickListener{
    override fun onClick(clickedView: View) {
        val  currentTimeMillis =  System.currentTimeMillis()
        // 是否是可选中的View
        if (currentTimeMillis - view.lastClickTime > interval || view is Checkable){
            view.lastClickTime = currentTimeMillis
            val phoneButton = view as Button
            KeyboardUtils.hide(activity)
            val phone = activity.phoneInput.text.toString()
            val smsCode = activity.smsCodeInput.text.toString()
            // If either field is blank, the click does nothing and shows no toast.
            if (phone.isNotBlank() && smsCode.isNotBlank()) {
                LoadingTip.show(activity)
                activity.login.login(phone, smsCode, country = LoginActivity.getLoginViewModel(activity).region)
            }
        }
    }
}
