/*
 * Adds a red-pack entry to the chat action panel, built only through create() with a fixed icon
 * and title; tapping it just shows a toast.
 */
package com.dalvabex.pt1.features.messages.p2p.action

import com.dalvabex.pt1.R
import com.netease.nim.uikit.business.session.actions.BaseAction

/**
 * 红包
 */
class RedPackAction private constructor(private val p2PAction: P2pAction) :
    BaseAction(p2PAction.iconId, p2PAction.titleResId) {

    companion object {
        private const val iconId = R.drawable.ic_action_red_pack
        private const val titleId = R.string.action_red_pack
        /**
         * The private constructor leaves create() as the only way to build the action.
         */
        fun create(): RedPackAction = RedPackAction(P2pAction(iconId, titleId))
    }

    override fun onClick() {
        showToast("红包")

    }
}
