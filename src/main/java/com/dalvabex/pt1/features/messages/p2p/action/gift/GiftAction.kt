/*
 * Opens a gift picker from the one-to-one chat screen and sends the chosen gift as a custom
 * message. onClick collapses the chat fragment's input panel, reads the peer's id and name from
 * the hosting DDP2pMessageActivity, and shows P2pGiftBackPackDialog. The dialog's callbacks store
 * the last selected position and data type in fields, so the next opening starts from them. When
 * the dialog reports a product, it is wrapped as GiftMessage and then GiftAttachment, sent with a
 * text summary, and the dialog is dismissed.
 */
package com.dalvabex.pt1.features.messages.p2p.action.gift

import com.dalvabex.pt1.R
import android.content.Intent

import com.netease.nim.uikit.business.session.actions.BaseAction
import com.netease.nim.uikit.business.session.fragment.MessageFragment
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.dalvabex.pt1.domain.Product
import com.dalvabex.pt1.features.dialog.gift.DataType
import com.dalvabex.pt1.features.dialog.gift.P2pGiftBackPackDialog
import com.dalvabex.pt1.features.messages.p2p.DDP2pMessageActivity
import com.dalvabex.pt1.features.messages.p2p.action.P2pAction

/**
 * 礼物
 */
class GiftAction private constructor(private val p2PAction: P2pAction) :
    BaseAction(p2PAction.iconId, p2PAction.titleResId) {


    companion object {
        private const val iconId = R.drawable.ic_action_gift
        private const val titleId = R.string.action_gift
        fun create(): GiftAction = GiftAction(P2pAction(iconId, titleId))
    }

    /**
     * -1 means nothing picked yet; the dialog's position callback updates it.
     */
    private var giftSelectedPosition = -1
    private var selectDataType = DataType.SHOP

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick() {
        val fragments = activity.supportFragmentManager.fragments
        fragments.firstOrNull {
            it is MessageFragment
        }?.let {
            (it as MessageFragment).shouldCollapseInputPanel()
        }
        // The cast requires the action to be hosted by DDP2pMessageActivity, else it throws
        // ClassCastException.
        val targetId = (activity as DDP2pMessageActivity).targetId
        val targetName = (activity as DDP2pMessageActivity).targetName
        // Declared before show() so the send callback below can dismiss the dialog it came from.
        var giftPack :P2pGiftBackPackDialog ?= null
        giftPack = P2pGiftBackPackDialog.show(
            activity.supportFragmentManager, targetId,
            targetName,
            giftSelectedPosition,
            selectDataType,
            {
                giftSelectedPosition = it
            }, {
                selectDataType = it
            }
        ) { product, i, from, to ->
            val giftMessage = GiftMessage(
                product.icon,
                product.title,
                i,
                if (product is Product.NobleProduct) 1 else 0,
                from,
                to.first()
            )
            val giftAttachment = GiftAttachment(giftMessage)
            // Only the first recipient in `to` is used, as both the gift's receiver id and the
            // session id; isNoble above is 1 only for Product.NobleProduct.
            val message: IMMessage = MessageBuilder.createCustomMessage(to.first(), sessionType,
                "我送了你${giftMessage.giftCount}个${giftMessage.giftTitle}", giftAttachment
            )
            sendMessage(message)
            giftPack?.dismiss()
        }
    }
}
