/*
 * Splash screen that injects its dependencies, then waits on the login status to send the user to
 * teen mode, home or login. A local EventTimer, reset on each onCreate, records how long each
 * startup step takes. The application-wide timer supplies the "onCreate" start point for the total
 * launch time. Injection has to finish before the status LiveData is observed, because that is
 * when login is first read. Timing is reported only on the route to home.
 */
package com.dalvabex.pt1.features.splash

import android.os.Bundle
import androidx.lifecycle.Observer
import com.dalvabex.pt1.FlowerLanguageApplication
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.statusBar
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.domain.EventTimer
import com.dalvabex.pt1.domain.Time
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.login.LoginStatus
import com.dalvabex.pt1.features.setting.SettingPrefs
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import javax.inject.Inject

class SplashActivity : BaseActivity() {

    @Inject
    lateinit var login: Login

    @Inject
    lateinit var setting: SettingPrefs

    @Inject
    lateinit var navigator: Navigator

    override fun layoutId() = R.layout.activity_splash

    // 闪屏页的计时器
    private val startupTimer =
        EventTimer("SplashActivity")

    private fun getStartupTimer(): EventTimer {
        // This timer belongs to the application, not the activity. reportStartupTime reads its
        // "onCreate" start from here, while the step durations stay in the local startupTimer.
        return (application as FlowerLanguageApplication).startupTimer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLog.logInfo("Log.TAG_LAUNCH", "SplashActivity onCreate")
        statusBar {
            fitsSystemWindows(false)
            statusBarColor(R.color.white)
        }
        // 重置启动计时器
        startupTimer.reset()

        super.onCreate(savedInstanceState)

        startupTimer.recordElapsed("super.onCreate")
        appComponent.inject(this)
        startupTimer.recordElapsed("appComponent.inject")

        // 检查登录状态，确定后跳转并上报启动耗时
        startupTimer.beginEvent("checkLogin")
        // The observer is tied to this activity's lifecycle, and every status it receives may
        // navigate again.
        login.statusLiveData.observe(this, Observer { handleLoginStatus(it) })
    }

    private fun handleLoginStatus(status: LoginStatus?) {
        AppLog.logInfo("Log.TAG_LOGIN", "Splash onLoginResult = $status")
        // A null status is ignored, and so is a status that is neither logged-in nor unlogged.
        status?.let {
            if (it.isLogined()) {
                // The teen mode and login routes neither end "checkLogin" nor report any startup
                // timing.
                if (setting.isTeenMode) {
                    navigator.openTeenMode(this)
                } else {
                    navigator.openHome(this)

                    startupTimer.endEvent("checkLogin")
                    reportStartupTime()
                }
            } else if (it.isUnLogin()) {
                navigator.openLogin(this)
            }
        }
    }

    // 上报从应用启动到闪屏结束的耗时
    private fun reportStartupTime() {
        // If the application timer has no "onCreate" start, AppStartToSplashDone is skipped, but
        // the other durations are still reported.
        getStartupTimer().getStartTime("onCreate")
            ?.let { timeStart ->
                val timeCostMills = Time.now().minus(timeStart).toMilliseconds()
                startupTimer.recordDuration("AppStartToSplashDone", timeCostMills)
            }

        TalkingDataHelper.reportEvent(
            DataCollection.Event.启动耗时,
            startupTimer.Durations
        )
    }

}
