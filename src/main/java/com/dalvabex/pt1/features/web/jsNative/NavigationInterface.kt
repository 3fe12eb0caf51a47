/*
 * Exposes two JavaScript-callable actions to the web page under the platform name "Navigation":
 * opening a user profile and joining a chat room, both through the injected Navigator and tagged
 * with the Web page source. Both need the activity set by attach; without one the call does
 * nothing.
 */
package com.dalvabex.pt1.features.web.jsNative

import android.webkit.JavascriptInterface
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.support.dc.DataCollection
import com.tencent.smtt.sdk.WebView

/**
 * mix api
 */
class NavigationInterface(
    private val navigator: Navigator
) : IWebInterface {
    private val interfaceName = "Navigation"
    override val platform: String
        get() = interfaceName

    override var activity: BaseActivity? = null
    override var webView: WebView? = null
    override fun attach(activity: BaseActivity?, view: WebView?) {
        super.attach(activity, view)
    }

    override fun destroy() {
        super.destroy()
    }

    /**
     * The userId string is passed to the navigator exactly as the page sends it, with no checks
     * here.
     */
    @JavascriptInterface
    fun toProfile(userId: String) {
        activity?.let { navigator.openUserProfile(it, userId, from = DataCollection.Page.Web) }
    }

    @JavascriptInterface
    fun toRoom(roomId: String) {
        activity?.let { navigator.joinChatRoom(it, roomId, from = DataCollection.Page.Web) }
    }
}
