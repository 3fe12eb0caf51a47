/*
 * Renders a gift message bubble in the chat list. inflateContentView looks up the four views in
 * the layout named by getContentResId, and bindContentView then fills them from the message's
 * GiftAttachment, so inflation must run before binding.
 */
package com.dalvabex.pt1.features.messages.p2p.action.gift

import android.widget.ImageView
import android.widget.TextView
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.loadFromUrl
import com.dalvabex.pt1.base.extension.setGone
import com.dalvabex.pt1.base.extension.setVisible

/**
 * 礼物布局
 */
class GiftViewHolder(adapter: BaseMultiItemFetchLoadAdapter<*, *>) :
    MsgViewHolderBase(adapter) {
    override fun bindContentView() {
        // The cast requires this holder to be used only for messages whose attachment is a
        // GiftAttachment.
        val attachment = message.attachment as GiftAttachment
        val giftMessage = attachment.giftMessage
        giftIcon.loadFromUrl(giftMessage.giftUrl)
        giftTitle.text = giftMessage.giftTitle
        giftCount.text = "x${giftMessage.giftCount}"
        // The validity line appears only for noble gifts whose sender id equals the session id;
        // each gift adds 30 days, so a count of 3 shows 90.
        if (giftMessage.isNoble == 1 && message.sessionId == giftMessage.senderId){
            expires.setVisible()
            expires.text = "已生效，有效期增加${giftMessage.giftCount*30}天"
        }else{
            expires.setGone()
        }
    }

    override fun getContentResId(): Int = R.layout.item_p2p_gift_message

    override fun inflateContentView() {
        giftIcon = findViewById(R.id.giftIcon) as ImageView
        giftTitle = findViewById(R.id.giftTitle) as TextView
        giftCount = findViewById(R.id.giftCount) as TextView
        expires = findViewById(R.id.expires) as TextView
    }

    private lateinit var giftIcon: ImageView
    private lateinit var giftTitle: TextView
    private lateinit var expires: TextView
    lateinit var giftCount: TextView

    override fun leftBackground(): Int = R.drawable.bg_p2p_bubble_left

    override fun rightBackground(): Int = R.drawable.bg_p2p_bubble_right
}
