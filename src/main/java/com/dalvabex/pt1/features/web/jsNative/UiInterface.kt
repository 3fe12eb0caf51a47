/*
 * Gives page JavaScript a status-bar switch: immersionStatusBar(true) applies the immersive status
 * bar and false applies the regular one. The change is posted to the UI thread from inside
 * runIfActive on the attached activity.
 */
package com.dalvabex.pt1.features.web.jsNative

import android.content.Intent
import android.webkit.JavascriptInterface
import com.dalvabex.pt1.base.extension.immersionStatusBar
import com.dalvabex.pt1.base.extension.runIfActive
import com.dalvabex.pt1.base.extension.statusBar
import com.dalvabex.pt1.base.platform.BaseActivity
import com.tencent.smtt.sdk.WebView

class UiInterface : IWebInterface {

    override var activity: BaseActivity? = null
    override var webView: WebView? = null

    private val interfaceName = "UI"

    override fun attach(activity: BaseActivity?, view: WebView?) {
        super.attach(activity, view)
    }



    override fun destroy() {
        super.destroy()
    }


    @JavascriptInterface
    fun immersionStatusBar(z: Boolean) {
        activity?.runIfActive {
            // Window changes belong on the UI thread, and the page's call may arrive on a
            // different thread.
            runOnUiThread {

                if (z) {
                    // The activity is read again when the posted block runs, so one cleared via
                    // detach() in the meantime is skipped.
                    activity?.let { it.immersionStatusBar() }
                } else {
                    // False restores the regular status bar through the statusBar extension.
                    activity?.let { it.statusBar() }
                }

            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }



    override val platform: String get() = interfaceName


}
