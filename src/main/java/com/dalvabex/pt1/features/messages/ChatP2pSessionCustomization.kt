/*
 * Configures a session page with a white background and ActionsFactory.chatP2pActions as its
 * action list.
 */
package com.dalvabex.pt1.features.messages

import android.graphics.Color

import com.netease.nim.uikit.api.model.session.SessionCustomization
import com.netease.nim.uikit.business.session.actions.BaseAction
import com.dalvabex.pt1.features.messages.p2p.action.ActionsFactory

/**
 * 会话页自定义外观和行为
 */
class ChatP2pSessionCustomization : SessionCustomization() {

    init {

        // 自定义背景
        backgroundColor = Color.parseColor("#FFFFFF")

        // 自定义action
        val actions = ArrayList<BaseAction>()
        // The actions are copied into a new list, so the session does not hold the factory's list
        // itself.
        actions.addAll(ActionsFactory.chatP2pActions)
        this.actions = actions
    }

}
