package com.dalvabex.pt1.features.chatroom.delegate

import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.features.chatroom.chat.ChatRoomChatDialog
import com.dalvabex.pt1.features.dialog.gift.ChatRoomGiftBackPackDialog
import com.dalvabex.pt1.features.dialog.gift.DataType
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.messages.conversation.ConversationViewModel
import com.dalvabex.pt1.support.dc.DataCollection

/**
 * The room's bottom panels: private chat (the conversation list, or the chat with one user) and
 * the gift panel.
 */
class RoomBottomMenuDelegate(
        private val navigator: Navigator,
        private val login: Login,
        private val conversationViewModel: ConversationViewModel
) : ChatRoomDelegate() {

    override fun onAttached() = Unit

    /**
     * With a user, opens the private chat with that user; without one, the room's chat panel.
     */
    fun openChatPanel(userInfo: ChatRoomUserInfo?) {
        if (userInfo != null && !login.isCurrentUser(userInfo.userId)) {
            navigator.openP2pChat(baseActivity, userInfo.userId, page = DataCollection.Page.ChatRoom)
        } else {
            ChatRoomChatDialog().show(chatRoomFragment.childFragmentManager, "ChatRoomChatDialog")
        }
    }

    fun openGiftPanel() {
        ChatRoomGiftBackPackDialog.show(chatRoomFragment.childFragmentManager, 0, DataType.SHOP, {}, {})
    }
}
