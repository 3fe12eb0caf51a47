/*
 * Shows chat room members as a paged list, one row per member, with avatar, nickname, tags and one
 * control button. The button's label, click action and visibility depend on the row's member type
 * and on whether the viewer is admin or owner, as read from chatRoomStateModel at bind time. The
 * host supplies the block and unblock actions through the two callback properties. Admin rows
 * instead open an authorize menu. Paging and diffing run through BasePagedListAdapter with the
 * callback at the bottom.
 */
package com.dalvabex.pt1.features.chatroom.members

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil

import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.inflateView
import com.dalvabex.pt1.base.extension.setInvisible
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.base.platform.BaseActivity
import com.dalvabex.pt1.base.platform.BasePagedListAdapter
import com.dalvabex.pt1.base.span.UserSpanBuilder
import com.dalvabex.pt1.domain.ChatRoomMemberType
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.features.chatroom.ChatRoomStateModel
import com.dalvabex.pt1.features.chatroom.menus.ChatRoomMenus

import kotlinx.android.synthetic.main.chat_room_member_normal_list_item.view.*

class ChatRoomMemberListAdapter(
    private val userTagDisplayHelper: UserSpanBuilder,
    private val chatRoomStateModel: ChatRoomStateModel
) :
    BasePagedListAdapter<ChatRoomUserInfo, ChatRoomMemberListAdapter.MemberViewHolder>(chatRoomMemberDiffCallback()) {

    // Both callbacks default to doing nothing. The row click handlers read these properties when
    // clicked, not at bind time, so assigning them later also reaches rows that are already bound.
    var itemBlockClickListener: (ChatRoomUserInfo) -> Unit = {}
    var itemUnBlockClickListener: (ChatRoomUserInfo) -> Unit= {}


    // itemType is ignored, so every row inflates the same layout.
    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): MemberViewHolder {
        return MemberViewHolder(parent.inflateView(R.layout.chat_room_member_normal_list_item))
    }

    inner class MemberViewHolder(itemView: View) : BaseViewHolder<ChatRoomUserInfo>(itemView) {
        override fun bind(item: ChatRoomUserInfo, itemClickListener: (ChatRoomUserInfo) -> Unit, position: Int) {
            // The listener is set again on every bind, so a recycled view always passes its
            // current item.
            itemView.setOnClickListener {
                itemClickListener(item)
            }

            item
                .avatar
                .loadAvatar(itemView.memberItemAvatar)

            itemView.memberItemNickName.text = item.nickName

            val tags = userTagDisplayHelper
                .buildChatRoomUserSpan(item, 12)

            itemView.memberItemTags.text = tags

            // The owner tag is hidden first on each bind because a recycled view may still show it
            // from an owner row. Only the Owner branch turns it back on.
            itemView.memberItemRoomOwnerTag.setInvisible()

            val memberType = item.memberType

            // Each branch sets the button's visibility itself, because recycled views keep
            // whatever state the last bind left.
            itemView.memberItemControlButton.apply {
                when (memberType) {
                    ChatRoomMemberType.Visitor -> {
                        text = "拉黑"
                        setOnClickListener {
                            itemBlockClickListener(item)
                        }

                        // The block button is shown only to admins, for example a visitor row seen
                        // by a non-admin has a hidden button.
                        if (chatRoomStateModel.isAdmin())
                            setVisible()
                        else
                            setInvisible()
                    }

                    ChatRoomMemberType.Admin -> {
                        text = "权限"
                        // The click casts the view's context to BaseActivity, so this adapter must
                        // be hosted in one.
                        setOnClickListener {
                            (itemView.context as BaseActivity)
                                .let { act ->
                                    ChatRoomMenus(act)
                                        .showAuthorizeMenu(item)
                                }
                        }
                        // Only the owner sees the authorize button on admin rows.
                        if (chatRoomStateModel.isOwner())
                            setVisible()
                        else
                            setInvisible()

                    }

                    ChatRoomMemberType.Blocked -> {
                        text = "洗白"
                        setOnClickListener {
                            itemUnBlockClickListener(item)
                        }

                        // The unblock button follows the same admin-only rule as blocking.
                        if (chatRoomStateModel.isAdmin())
                            setVisible()
                        else
                            setInvisible()

                    }

                    ChatRoomMemberType.Owner -> {
                        // The owner row gets no control button, only the owner tag.
                        setInvisible()
                        itemView
                            .memberItemRoomOwnerTag
                            .setVisible()
                    }
                }
            }

        }
    }
}

// Rows are the same member when the user ids match; a changed member type redraws the row.
private fun chatRoomMemberDiffCallback() = object : DiffUtil.ItemCallback<ChatRoomUserInfo>() {
    override fun areItemsTheSame(oldItem: ChatRoomUserInfo, newItem: ChatRoomUserInfo) = oldItem.userId == newItem.userId

    override fun areContentsTheSame(oldItem: ChatRoomUserInfo, newItem: ChatRoomUserInfo) =
        oldItem == newItem && oldItem.memberType == newItem.memberType
}
