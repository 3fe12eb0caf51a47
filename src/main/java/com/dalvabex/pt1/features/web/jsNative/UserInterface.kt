/*
 * Exposes user actions to page JavaScript under the platform name "User": following a user through
 * the contacts service, refreshing the backpack and reading the diamond balance. The follow
 * outcome returns asynchronously by calling the page function followResult, while the balance is
 * returned directly to the JavaScript caller.
 */
package com.dalvabex.pt1.features.web.jsNative

import android.webkit.JavascriptInterface
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.features.messages.common.ServiceManager
import com.dalvabex.pt1.util.fetchAndUseSuspend
import com.tencent.smtt.sdk.WebView

/**
 * mix api
 */
class UserInterface(
    private val serviceManager: ServiceManager,
    private val personalProperty: PersonalProperty
) : IWebInterface {
    private val interfaceName = "User"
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

    @JavascriptInterface
    fun followUser(userId: String) {

        // Only the Right branch is handled, so a failed follow never calls followResult. For
        // userId 42 and a true result, the page gets {'userId':42,'result':true}, with the userId
        // inserted unquoted.
        fetchAndUseSuspend({ serviceManager.contactsService.follow(userId) }) {
            ifRight { isFollowed ->
                callJsFunctionWithData("followResult", "{'userId':$userId,'result':$isFollowed}")
            }
        }
    }

    @JavascriptInterface
    fun reloadBackpack() {
        personalProperty.refreshBackpack()
    }

    @JavascriptInterface
    fun userBalance() = personalProperty.getBalance().diamonds.showValue
}
