/*
 * Defines an action that only shows a short fixed toast when clicked. Its icon and title are fixed
 * in the companion object, and it is built only through create.
 */
package com.dalvabex.pt1.features.messages.p2p.action

import com.netease.nim.uikit.business.session.actions.BaseAction
import com.dalvabex.pt1.R

class GameAction private constructor(private val p2PAction: P2pAction) : BaseAction(p2PAction.iconId, p2PAction.titleResId) {
    override fun onClick() {
        showToast("小游戏")
    }

    companion object {
        private const val iconId = R.drawable.ic_ac_game
        private const val titleId = R.string.game

        fun create(): GameAction {
            val p2pAction = P2pAction(iconId, titleId)
            return GameAction(p2pAction)
        }
    }
}
