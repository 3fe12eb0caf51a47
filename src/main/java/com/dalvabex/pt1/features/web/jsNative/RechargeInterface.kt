/*
 * Bridges page JavaScript to the recharge and gift-purchase flow, and pushes the user's diamond
 * balance back to the page. attach must run first with an active activity: it starts observing the
 * balance, which is forwarded as rechargeResult events, and it creates the ChargeController used
 * by buyProduct, toRecharge and onActivityResult. Calls from the page move to the UI thread before
 * they touch the controller, and a successful purchase comes back to the page as a buyResult
 * event.
 */
package com.dalvabex.pt1.features.web.jsNative

import android.content.Intent
import android.webkit.JavascriptInterface
import androidx.lifecycle.Observer
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.api.user.AliceAPI
import com.dalvabex.pt1.base.extension.runIfActive
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.domain.Balance
import com.dalvabex.pt1.domain.ChargeController
import com.dalvabex.pt1.domain.PersonalProperty
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.support.pingpp.PingppPayment
import com.dalvabex.pt1.util.AppLog
import com.tencent.smtt.sdk.WebView

/**
 * 充值入口的js交互
 */
open class RechargeInterface(
    login: Login,
    aliceAPI: AliceAPI,
    private val personalProperty: PersonalProperty
) : IWebInterface {

    override var activity: BaseActivity? = null
    override var webView: WebView? = null

    private val interfaceName = "Recharge"

    private val rechargeResultEvent = "rechargeResult"

    private val buyResultEvent = "buyResult"

    /**
     * Assigned only inside attach's runIfActive block, so reading it before that throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var chargeController: ChargeController


    override fun destroy() {
        super.destroy()
    }




    override val platform: String get() = interfaceName


    @JavascriptInterface
    fun buyProduct(productId: Int, count: Int) {
        // An unknown productId ends the call without sending any event to the page.
        val product = MetaData.apiPolicy.getProductById(productId)
        product ?: return

        activity?.runIfActive {
            runOnUiThread {
                val purchaseAction = personalProperty.buildPurchaseAction(product, count)
                // The action is registered with the controller before runHandler starts it. Only
                // success reaches the page, as buyResult with productId and true; failure sends
                // nothing.
                chargeController.charge(
                    purchaseAction,
                    payment = PingppPayment(this),
                    onFailure = {},
                    onSuccess = { callJsFunctionWithData(buyResultEvent, productId, true) },
                    scenario = ChargeController.ChargeScenario.购买礼物
                )
                purchaseAction.runHandler()
            }

        }
    }


    @JavascriptInterface
    fun toRecharge() {
        activity?.runIfActive {
            runOnUiThread {
                chargeController.rechargeFrom(this)
            }
        }
    }

    override fun attach(activity: BaseActivity?, view: WebView?) {
        super.attach(activity, view)
        activity.runIfActive {
            // 自己的余额
            personalProperty.getBalanceLiveData().observe(activity!!, Observer<Balance> {
                callJsFunctionWithData(rechargeResultEvent, it.diamonds.showValue)
            })
            chargeController = ChargeController(this, personalProperty)
        }
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppLog.logInfo("onActivityResult", "requestCode====" + requestCode)
        AppLog.logInfo("onActivityResult", "resultCode====" + resultCode)
        // The flag says whether the controller handled this request code; a result it did not
        // handle is ignored.
        val isConsume = chargeController.onActivityResult(requestCode, resultCode, data)
        if (!isConsume) {
        }
    }


}
