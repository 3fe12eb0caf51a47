/*
 * Defines an action that opens the guard screen for the current chat target through the host
 * activity's navigator. Instances come only from create, which fixes the icon and title.
 */
package com.dalvabex.pt1.features.messages.p2p.action

import com.netease.nim.uikit.business.session.actions.BaseAction
import com.dalvabex.pt1.R
import com.dalvabex.pt1.features.messages.p2p.DDP2pMessageActivity

class GuardAction private constructor(private val p2PAction: P2pAction) : BaseAction(p2PAction.iconId, p2PAction.titleResId) {
    override fun onClick() {
        // Clicks from any other host activity do nothing, because targetId and targetName are read
        // from DDP2pMessageActivity.
        if (activity is DDP2pMessageActivity) {
            val messageActivity = activity as DDP2pMessageActivity
            messageActivity.navigator.openGuard(activity, messageActivity.targetId, messageActivity.targetName)
        }
    }

    companion object {
        private const val iconId = R.drawable.ic_ac_guard
        private const val titleId = R.string.guard

        fun create(): GuardAction {
            val p2pAction = P2pAction(iconId, titleId)
            return GuardAction(p2pAction)
        }
    }
}
