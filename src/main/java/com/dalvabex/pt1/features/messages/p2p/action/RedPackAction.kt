package com.dalvabex.pt1.features.messages.p2p.action

import com.netease.nim.uikit.business.session.actions.BaseAction

/**
 * 红包
 */
class RedPackAction private constructor(private val p2PAction: P2pAction) :
    BaseAction(p2PAction.iconId, p2PAction.titleResId) {

    companion object {
        private const val iconId = 2131231192
        private const val titleId = 2131886322
        /**
         * The constructor is private, so instances come only from create(), which fixes the icon
         * and title ids.
         */
        fun create(): RedPackAction = RedPackAction(P2pAction(iconId, titleId))
    }

    override fun onClick() {
        showToast("红包")

    }
}
