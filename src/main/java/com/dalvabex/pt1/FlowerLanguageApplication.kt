package com.dalvabex.pt1

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.component.AppComponent
import com.dalvabex.pt1.base.component.AppInjector
import com.dalvabex.pt1.base.component.ServiceModule
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.widgets.pageState.PageStateRegistry
import com.dalvabex.pt1.crash.BuglyHelper
import com.dalvabex.pt1.db.DataBaseManage
import com.dalvabex.pt1.domain.EventTimer
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.setting.SettingPrefs
import com.dalvabex.pt1.network.CommonParamsInterceptor
import com.dalvabex.pt1.support.dc.DataCollection
import com.dalvabex.pt1.support.nim.NIM
import com.dalvabex.pt1.support.push.PushHelper
import com.dalvabex.pt1.support.share.ShareHelper
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.LogConfig
import com.netease.nimlib.sdk.StatusCode
import java.lang.ref.WeakReference

/**
 * The application of the native app. It runs MyApplication's agreement-gated setup first, then
 * builds the DI graph, injects itself and starts the logger, NIM, push, Bugly and TalkingData.
 * It keeps the resumed activity as currentActivity.
 */
class FlowerLanguageApplication : MyApplication() {

    lateinit var nim: NIM
    lateinit var login: Login
    lateinit var metaData: MetaData
    lateinit var settingManager: SettingPrefs
    lateinit var pushHelper: PushHelper
    lateinit var navigator: Navigator

    lateinit var appComponent: AppInjector
        private set

    val component: AppInjector get() = appComponent

    /**
     * The application-wide timer; "onCreate" spans this class's onCreate.
     */
    val startupTimer = EventTimer()

    var appTracker: AppTracker? = null
        private set

    private var currentActivityRef: WeakReference<Activity>? = null

    /**
     * The most recently resumed activity, or null once it is destroyed.
     */
    val currentActivity: Activity? get() = currentActivityRef?.get()

    override fun onCreate() {
        startupTimer.beginEvent("onCreate")
        appContext = this
        super.onCreate()
        Constants.init(this)
        LogConfig.initLogger("pt1", if (Constants.BuildInfo.instance.isDebug) Log.DEBUG else Log.ERROR)
        appTracker = AppTracker()
        registerActivityLifecycleCallbacks(CurrentActivityTracker())
        DataBaseManage.init(this)
        CommonParamsInterceptor.init(this)
        PageStateRegistry.instance.registerDefaults()

        appComponent = AppComponent.builder().appModule(ServiceModule(this)).build()
        appComponent.inject(this)

        BuglyHelper.initBugly(this)
        TalkingDataHelper.init(this)
        nim.config(this)
        nim.init(this)
        // No push registration runs in this build, so the device id stands as the push token.
        pushHelper.init(this, CommonParamsInterceptor.deviceId())
        // The signed-in user's settings load on each sign-in and reset on sign-out; analytics follow who is signed in.
        settingManager.observeLoginStatus()
        login.statusLiveData.observeForever { status ->
            if (status.isLogined()) DataCollection.onLogin(login.currentAccount) else if (status.isUnLogin()) DataCollection.onLogout()
        }
        ShareHelper.initShareCode(this)
        // IM dropped while the user stays signed in: sign in to IM again.
        nim.imStatus.observeForever { status ->
            if (status == StatusCode.UNLOGIN && login.isLoggedIn) login.loginIm(login.currentAccount)
        }
        startupTimer.endEvent("onCreate")
    }

    private inner class CurrentActivityTracker : ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            currentActivityRef = WeakReference(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            if (currentActivityRef?.get() === activity) {
                currentActivityRef = null
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    /**
     * Logs each activity and fragment as it is destroyed, with how many of the destroyed ones are
     * still reachable.
     */
    class AppTracker {
        private val destroyed = mutableListOf<WeakReference<Any>>()

        @Synchronized
        fun trackDestroy(target: Any, kind: String) {
            destroyed.removeAll { it.get() == null }
            destroyed.add(WeakReference(target))
            AppLog.logDebug("Log.TAG_GLOBAL", "$kind destroyed: ${target.javaClass.simpleName}, ${destroyed.size} destroyed still reachable")
        }
    }

    companion object {
        lateinit var appContext: Context
            private set
    }
}
