/*
 * Opens the chat panel for a fixed user when invoked with any seat index. The request is posted to
 * a coroutine on the main thread.
 */
package com.dalvabex.pt1.features.chatroom.menus

import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.features.chatroom.ChatRoomFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 打开聊天面板的Action
 */
internal class OpenChatPanelAction(private val userInfo: ChatRoomUserInfo) : (SeatIdx) -> Unit {
    /**
     * The seat index is ignored. The panel always targets the user given at construction.
     */
    override fun invoke(p1: SeatIdx) {
        // 打开聊天面板
        CoroutineScope(Dispatchers.Main).launch { ChatRoomFragment.sendOpenChatPanel(userInfo) }
    }
}
