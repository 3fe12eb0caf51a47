/*
 * Sets up the Bugly crash reporter and its Beta upgrade module, and offers a manual upgrade check
 * that depends on initBugly having run first.
 */
package com.dalvabex.pt1.crash

import android.app.Application
import com.dalvabex.pt1.R
import com.dalvabex.pt1.features.main.MainActivity
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.crashreport.CrashReport

object BuglyHelper {

    fun initBugly(context: Application) {

        val strategy = CrashReport.UserStrategy(context)

        strategy.appChannel = "vivo"

        Beta.autoInit = true
        Beta.autoCheckUpgrade = true

        Beta.enableHotfix = false

        Beta.smallIconId = R.mipmap.ic_launcher
        Beta.largeIconId = R.mipmap.ic_launcher
        Beta.defaultBannerId = R.mipmap.ic_launcher

        // The upgrade dialog may appear only over MainActivity.
        Beta.canShowUpgradeActs.add(MainActivity::class.java)

        // The third argument false turns off Bugly debug mode; the Beta flags above are set first
        // so that init reads them.
        Bugly.init(context, "YOUR_BUGLY_APP_ID", false, strategy)
        Bugly.setIsDevelopmentDevice(context, false)
    }



    fun checkUpgrade() {
        // A user-triggered, non-silent check, so its outcome is shown to the user.
        Beta.checkUpgrade(true, false)
    }

}
