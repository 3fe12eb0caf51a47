/*
 * Renders a chat message as a centred line of plain text. The content view shows message.content,
 * and the overrides turn off the avatar and bubble and place the item in the middle rather than on
 * a sender's side.
 */
package com.dalvabex.pt1.features.messages.p2p.action.lm

import android.widget.TextView

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter
import com.dalvabex.pt1.R

class TipViewHolder(adapter: BaseMultiItemFetchLoadAdapter<*, *>) : MsgViewHolderBase(adapter) {

    lateinit var tipContent: TextView
    override fun getContentResId(): Int {
        return R.layout.item_p2p_tip_message
    }

    override fun inflateContentView() {
        tipContent = findViewById<TextView>(R.id.tipContent)
    }

    override fun bindContentView() {
        // The string template turns a null content into the text "null" rather than failing.
        tipContent.text = "${message.content}"
    }

    override fun isShowHeadImage(): Boolean = false

    override fun leftBackground(): Int = R.drawable.bg_p2p_bubble_left

    override fun rightBackground(): Int = R.drawable.bg_p2p_bubble_right

    override fun isMiddleItem(): Boolean = true

    override fun isShowBubble(): Boolean = false

    override fun isReceivedMessage(): Boolean = false
}
