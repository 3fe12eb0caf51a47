/*
 * Starts a third-party platform auth through the social SDK, with results returned via
 * ThirdPartyAuthListener.
 */
package com.dalvabex.pt1.features.login

import android.app.Activity
import com.dalvabex.pt1.base.exception.Failure
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

class ThirdPartyLogin {
    companion object {
        fun login(activity: Activity, platform: SHARE_MEDIA, onComplete: (thirdPartyAccessInfo: Map<String, String>?) -> Unit, onError: (errorMsg: Failure) -> Unit) {
            // The activity serves both the SDK call and the listener's success toast.
            UMShareAPI.get(activity).getPlatformInfo(activity, platform, ThirdPartyAuthListener(activity, onComplete, onError))
        }
    }
}
