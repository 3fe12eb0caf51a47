/*
 * Holds a user's info and, when invoked, launches a coroutine on the main dispatcher that calls
 * ChatRoomFragment.sendOpenChatPanel for that user.
 */
package com.dalvabex.pt1.features.chatroom.menus

import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.features.chatroom.ChatRoomFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SendOpenChatPanelOption(private val userInfo: ChatRoomUserInfo) :
        (Unit) -> Unit {
    override fun invoke(it: Unit) {
        // Each call creates a new scope, and invoke returns before the panel call runs.
        CoroutineScope(Dispatchers.Main).launch {
            ChatRoomFragment.sendOpenChatPanel(userInfo)
        }
    }
}
