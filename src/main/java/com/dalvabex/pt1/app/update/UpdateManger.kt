package com.dalvabex.pt1.app.update

import com.tencent.bugly.beta.Beta

/**
 * Checks for a newer app version through Bugly's upgrade service, which shows its own upgrade
 * dialog when one is found.
 */
object UpdateManger {
    fun checkUpdate() {
        Beta.checkUpgrade()
    }
}
