/*
 * Adapts the DataCollector callbacks to UMeng's MobclickAgent, mapping login and logout to profile
 * sign-in and sign-off and forwarding page names unchanged.
 */
package com.dalvabex.pt1.support.dc

import com.dalvabex.pt1.domain.Account
import com.umeng.analytics.MobclickAgent

object UMengHelper : DataCollector {

    override fun onLogin(account: Account) {
        MobclickAgent.onProfileSignIn(account.userId)
    }

    override fun onLogout() {
        MobclickAgent.onProfileSignOff()
    }


    override fun onPageStart(pageName: String) {
        MobclickAgent.onPageStart(pageName)
    }

    override fun onPageEnd(pageName: String) {
        MobclickAgent.onPageEnd(pageName)
    }
}
