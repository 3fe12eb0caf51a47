/*
 * Handles taps on the one-pass button, starting one-pass login through the activity when it is
 * enabled and otherwise toasting that it is unavailable.
 */
package com.dalvabex.pt1.features.login

import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.dalvabex.pt1.base.extension.lastClickTime
import com.dalvabex.pt1.base.extension.shortToast
import com.dalvabex.pt1.util.AppLog

class OnePassClickListener(private val view: View, private val activity: LoginActivity,private val interval:Long = 500) : View.OnClickListener {
    override fun onClick(clickedView: View) {
        val  currentTimeMillis =  System.currentTimeMillis()
        // 是否是可选中的View
        if (currentTimeMillis - view.lastClickTime > interval || view is Checkable){
            view.lastClickTime = currentTimeMillis
            val onePassView = view as LinearLayout
            val canOnePass = activity.login.onePass().isEnabled()
            if(canOnePass){// Only request when onePassEnabled
                activity.loginOnePass()
            }else{
                activity.shortToast("当前网络环境不可使用一键登录,请尝试其他登录方式！")
            }
            AppLog.logInfo("loginOnePass","loginOnePass-------------canOnePass==$canOnePass")
        }
    }
}
