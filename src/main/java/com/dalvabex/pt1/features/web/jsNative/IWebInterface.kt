/*
 * Sets the shared contract for JavaScript bridges. An implementer holds an activity and a WebView;
 * attach and detach set and clear them. The default call helpers build a "javascript:name(args)"
 * string and evaluate it on that WebView.
 */
package com.dalvabex.pt1.features.web.jsNative

import android.content.Intent
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.util.AppLog
import com.tencent.smtt.sdk.WebView

interface IWebInterface {
    fun destroy() {}
    var activity: BaseActivity?
    var webView: WebView?
    val platform: String

    fun detach() {
        activity = null
        webView = null
    }

    fun attach(activity: BaseActivity?, view: WebView?) {
        this.activity = activity
        this.webView = view
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun callJsFunction(actionType: String) {
        // post queues the evaluation on the view's message queue. When webView is null, nothing is
        // queued and the call is dropped.
        webView?.post {
            webView?.evaluateJavascript("javascript:$actionType()") {
                AppLog.logInfo("Log.TAG_PROMOTION", "callWeb resp  = $it")
            }
        }
    }

    fun <T> callJsFunctionWithData(actionType: String, vararg data: T) {
        AppLog.logInfo("Log.TAG_PROMOTION", "callWeb type = $actionType data = $data")
        webView?.post {
            // Arguments are joined with commas, so ("f", 1, 2) evaluates javascript:f(1,2), and no
            // data gives f().
            val dataJson = data.joinToString(",") { it.toString() }
            webView?.evaluateJavascript("javascript:$actionType($dataJson)") {
                AppLog.logInfo("Log.TAG_PROMOTION", "callWeb resp  = $it")
            }
        }
    }
}
