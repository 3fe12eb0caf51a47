/*
 * Adds a call entry to the chat's action panel. create() builds it with the voice-call icon and
 * title. A click first collapses the input panel of the first MessageFragment found, then asks the
 * hosting DDP2pMessageActivity to start the call.
 */
package com.dalvabex.pt1.features.messages.p2p.action.lm

import com.dalvabex.pt1.R
import com.netease.nim.uikit.business.session.actions.BaseAction
import com.netease.nim.uikit.business.session.fragment.MessageFragment
import com.dalvabex.pt1.features.messages.p2p.DDP2pMessageActivity
import com.dalvabex.pt1.features.messages.p2p.action.P2pAction

/**
 * 电话功能
 */
class PhoneAction private constructor(private val p2PAction: P2pAction) : BaseAction(p2PAction.iconId,p2PAction.titleResId) {


    companion object {
        private const val titleId = R.string.action_voice_call

        private const val iconId= R.drawable.ic_action_voice_call


        fun create():PhoneAction{
            return PhoneAction(P2pAction(iconId,titleId))
        }
    }

    override fun onClick() {
        val list = activity.supportFragmentManager.fragments
        list.firstOrNull { it is MessageFragment }?.let {
            (it as MessageFragment).shouldCollapseInputPanel()
        }
        (activity as DDP2pMessageActivity).run {
            // The cast assumes the host is DDP2pMessageActivity; any other host throws here.
            call()
        }
    }
}
