/*
 * Receives notification clicks through the push SDK's click activity, opens UMSplashActivity, then
 * finishes itself.
 */
package com.dalvabex.pt1.support.push

import android.content.Intent
import com.dalvabex.pt1.util.AppLog
import com.umeng.message.UmengNotifyClickActivity

class MipushActivity : UmengNotifyClickActivity() {
    override fun onMessage(intent: Intent?) {
        val umSplashIntent = Intent(this, UMSplashActivity::class.java)
        startActivity(umSplashIntent)
        finish()
        // Runs after finish(), which only schedules closing.
        AppLog.logInfo("MipushActivity", intent?.extras.toString())
    }
}
