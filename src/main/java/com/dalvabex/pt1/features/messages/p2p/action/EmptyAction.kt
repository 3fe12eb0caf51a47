/*
 * Defines an action whose click does nothing. It uses icon id 0 and the empty title string, and
 * ActionsFactory pads its lists with it.
 */
package com.dalvabex.pt1.features.messages.p2p.action

import com.netease.nim.uikit.business.session.actions.BaseAction
import com.dalvabex.pt1.R

class EmptyAction private constructor(private val p2PAction: P2pAction) : BaseAction(p2PAction.iconId, p2PAction.titleResId) {
    override fun onClick() {
    }

    companion object {
        private const val iconId = 0
        private const val titleId = R.string.empty

        fun create(): EmptyAction {
            val p2pAction = P2pAction(iconId, titleId)
            return EmptyAction(p2pAction)
        }
    }
}
