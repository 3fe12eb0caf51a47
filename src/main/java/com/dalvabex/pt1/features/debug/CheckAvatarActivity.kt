package com.dalvabex.pt1.features.debug

import android.os.Bundle
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.base.widgets.AvatarViewV2
import com.dalvabex.pt1.features.login.Login

/**
 * Engineering-mode page "调试头像框比例": shows the signed-in user's avatar in an AvatarViewV2, which
 * logs its avatar and frame sizes as it loads.
 */
class CheckAvatarActivity : BaseActivity() {

    lateinit var login: Login

    override fun layoutId(): Int = R.layout.activity_check_avatar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent.inject(this)
        findViewById<AvatarViewV2>(R.id.avatarView).loadAvatar(login.user.profile.avatar)
    }
}
