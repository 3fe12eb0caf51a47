/*
 * Turns the social SDK's auth callbacks into the caller's success and failure lambdas. A cancel or
 * error becomes a CustomFailure, while a success shows a toast, logs the data and forwards the
 * map.
 */
package com.dalvabex.pt1.features.login

import android.app.Activity
import android.widget.Toast
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.exception.Failure.CustomFailure
import com.dalvabex.pt1.util.logInfo
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

class ThirdPartyAuthListener(private val activity: Activity, private val onComplete: (thirdPartyAccessInfo: Map<String, String>?) -> Unit, private val onError: (errorMsg: Failure) -> Unit) : UMAuthListener {
    override fun onCancel(platform: SHARE_MEDIA, action: Int) {
        // A cancel reaches the caller as a failure rather than being dropped.
        onError.invoke(CustomFailure("取消登录"))
    }

    override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
        Toast.makeText(activity, "授权成功", Toast.LENGTH_LONG).show()
        logInfo("Log.TAG_PROMOTION", "成功, data = $data")
        onComplete.invoke(data)
    }

    override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
        logInfo("Log.TAG_PROMOTION", "失败：${t.message}")
        // Falls back to fixed text when the throwable carries no message.
        onError.invoke(CustomFailure(t.message ?: "授权失败"))
    }

    /**
     * Start needs no handling; the caller hears nothing until completion, error or cancel.
     */
    override fun onStart(platform: SHARE_MEDIA) {

    }
}
