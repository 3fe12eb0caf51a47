/*
 * Builds the quick-login SDK's UI config as a dialog sized from the screen, with logo, masked
 * number, slogan, login button and privacy text placed by fixed top or bottom offsets. It also
 * wires the optional fallback callback through OneKeyClickListener. The object keeps no state, and
 * each call builds a fresh config for the given context.
 */
package com.dalvabex.pt1.features.login

import android.content.Context
import android.graphics.Color
import com.netease.nis.quicklogin.helper.UnifyUiConfig
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.getScreenHeightDp
import com.dalvabex.pt1.base.extension.getScreenWidthDp

object OneKeyLoginUi {

    fun createConfig(context: Context, onClick: (() -> Unit)?): UnifyUiConfig {
        // Dialog width is 70% and height 50% of the screen in dp, truncated to Int; for example, a
        // 360 x 640 dp screen gives 252 x 320.
        val dialogWidth = (getScreenWidthDp(context) * 0.7).toInt() // 窗口宽度
        val dialogHeight = (getScreenHeightDp(context) * 0.5).toInt() // 窗口高度

        // Top offsets of 5, 70, 100 and 150 stack logo, number, slogan and button downward, and
        // zero X offsets keep them aligned. The privacy checkbox is hidden with its state set to
        // true.
        return UnifyUiConfig.Builder()
            .setHideNavigation(false)
            .setNavigationIconDrawable(context.getDrawable(R.drawable.ic_close))
            .setLogoIconName("app_icon_round")
            .setBackgroundImageDrawable(context.getDrawable(R.drawable.shape_login_mask_dialog))
            .setLogoWidth(50)
            .setLogoHeight(50)
            .setLogoXOffset(0)
            .setLogoTopYOffset(5)
            .setHideLogo(false)

            .setMaskNumberColor(Color.BLACK)
            .setMaskNumberSize(16)
            .setMaskNumberTopYOffset(70)
            .setMaskNumberXOffset(0)

            .setSloganSize(13)
            .setSloganColor(Color.GRAY)
            .setSloganTopYOffset(100)
            .setSloganXOffset(0)

            .setLoginBtnText("快捷登录")
            .setLoginBtnTextColor(Color.WHITE)
            .setLoginBtnBackgroundRes("btn_shape_login_onepass")
            .setLoginBtnWidth(200)
            .setLoginBtnHeight(40)
            .setLoginBtnTextSize(14)
            .setLoginBtnXOffset(0)
            .setLoginBtnTopYOffset(150)

            .setHidePrivacyCheckBox(true)
            .setPrivacyState(true)
            .setPrivacyProtocolColor(Color.BLUE)
            .setPrivacyXOffset(0)
            .setPrivacyBottomYOffset(10)
            .setPrivacyTextGravityCenter(true)

            .setDialogMode(true, dialogWidth, dialogHeight, 0, 0, false)

            .setClickEventListener(OneKeyClickListener(onClick))
            .build(context)
    }

}
