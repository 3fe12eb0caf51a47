/*
 * Initializes third-party SDKs when the process starts, but only after the stored agreement flag
 * is true. The manifest APP_CHANNEL value then selects which vendor setup runs.
 */
package com.dalvabex.pt1

import android.content.Context
import android.content.pm.PackageManager
import com.huawei.hms.support.common.ActivityMgr
import com.dalvabex.pt1.support.unicorn.GlideImageLoader
import com.qiyukf.unicorn.api.Unicorn
import io.flutter.app.FlutterApplication
import com.heytap.msp.push.HeytapPushManager

open class MyApplication : FlutterApplication() {
    /**
     * Reads APP_CHANNEL from manifest meta-data, returning "" if it is absent or the package is
     * not found.
     */
    fun getAppChannel(context: Context): String {
        var channel = ""
        val pm = context.packageManager
        try {
            val info = pm.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            val msg = info.metaData
            val value = msg.getString("APP_CHANNEL")
            if (value != null) {
                channel = value
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return channel
    }

    override fun onCreate() {
        super.onCreate()
        val check = AgreementStore.getBoolean(this, "show_agree_ment")
        if (check) {
            Unicorn.init(this, "YOUR_UNICORN_APP_KEY", null, GlideImageLoader(this));
            // "oppo" initializes the push manager, while "huawei" and "dongdong" initialize the
            // activity manager. Any other value, including a missing key, starts neither.
            when(getAppChannel(this)){
                "oppo" -> {
                    HeytapPushManager.init(this, true)
                }
                "huawei", "dongdong" ->{
                    ActivityMgr.INST.init(this)
                }
            }
        }
    }
}
