/*
 * Builds the chat "more" actions once and shares the same instances across both lists.
 */
package com.dalvabex.pt1.features.messages.p2p.action

import com.netease.nim.uikit.business.session.actions.BaseAction
import com.dalvabex.pt1.features.messages.p2p.action.gift.GiftAction
import com.dalvabex.pt1.features.messages.p2p.action.lm.PhoneAction

object ActionsFactory {

    private val flirtAction = FlirtAction.create()
    private val giftAction = GiftAction.create()
    private val guardAction = GuardAction.create()
    private val photoAction = PhotoAction.create()
    private val phoneAction = PhoneAction.create()
    private val emptyAction = EmptyAction.create()

    /**
     * The order here is the display order of the actions.
     */
    val p2pActions: ArrayList<BaseAction> = arrayListOf(photoAction, guardAction, giftAction, phoneAction, emptyAction)

    /**
     * The same emptyAction instance appears twice in this list.
     */
    val chatP2pActions: ArrayList<BaseAction> = arrayListOf(photoAction, emptyAction, emptyAction)
}
