/*
 * A splash activity for in-app messages. Before the default pretreatment runs, it turns off in-app
 * message debug mode and registers SplashActivity as the main activity path.
 */
package com.dalvabex.pt1.support.push

import com.umeng.message.inapp.InAppMessageManager
import com.umeng.message.inapp.UmengSplashMessageActivity

class UMSplashActivity : UmengSplashMessageActivity() {

    override fun onCustomPretreatment(): Boolean {
        val instance = InAppMessageManager.getInstance(this)
        instance.setInAppMsgDebugMode(false)
        instance.setMainActivityPath("com.dalvabex.pt1.features.splash.SplashActivity")
        return super.onCustomPretreatment()
    }
}
