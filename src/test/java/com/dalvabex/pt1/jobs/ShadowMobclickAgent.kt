package com.dalvabex.pt1.jobs

import com.umeng.analytics.MobclickAgent
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The analytics SDK's page and profile reports do nothing in tests (its agent cannot initialise under Robolectric). */
@Implements(MobclickAgent::class)
class ShadowMobclickAgent {
    companion object {
        @JvmStatic @Implementation fun onPageStart(page: String?) {}
        @JvmStatic @Implementation fun onPageEnd(page: String?) {}
        @JvmStatic @Implementation fun onProfileSignIn(id: String?) {}
        @JvmStatic @Implementation fun onProfileSignOff() {}
    }
}
