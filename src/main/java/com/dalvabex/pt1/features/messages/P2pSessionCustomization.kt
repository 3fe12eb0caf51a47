/*
 * Configures a session page with a white background, no buttons, and ActionsFactory.p2pActions as
 * its actions, copied into a fresh list.
 */
package com.dalvabex.pt1.features.messages

import android.graphics.Color

import com.netease.nim.uikit.api.model.session.SessionCustomization
import com.netease.nim.uikit.business.session.actions.BaseAction
import com.dalvabex.pt1.features.messages.p2p.action.ActionsFactory

/**
 * 会话页自定义外观和行为
 */
class P2pSessionCustomization : SessionCustomization() {

    init {
        // 自定义背景
        backgroundColor = Color.parseColor("#FFFFFF")

        // Assigning an empty list leaves the session with no buttons.
        buttons = ArrayList()

        // 自定义action
        val actions = ArrayList<BaseAction>()
        actions.addAll(ActionsFactory.p2pActions)
        this.actions = actions
    }

}
