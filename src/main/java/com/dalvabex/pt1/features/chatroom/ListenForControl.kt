/*
 * Suspending loop that takes pairs from ChatRoomFragment's shared UI control channel until the
 * scope is cancelled. It handles each pair on the main dispatcher. The first element picks the
 * action, and the second element is passed only to openChatPanel.
 */
package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.base.extension.showShortToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.listenForControl(fragment: ChatRoomFragment) {
    // receive suspends until a pair arrives, so the loop waits instead of spinning, and
    // cancellation ends it.
    while (isActive) {
        ChatRoomFragment.uiControlChannel()
            .receive()
            .let { (first, second) ->
                withContext(Dispatchers.Main) {
                    // Any other control value is taken from the channel and ignored.
                    when (first) {
                        ChatRoomFragment.ChatRoomUIControl.OpenChatPanel -> {
                            fragment.roomBottomMenuDelegate.openChatPanel(second)
                        }
                        ChatRoomFragment.ChatRoomUIControl.OpenGiftPanel -> {
                            fragment.roomBottomMenuDelegate.openGiftPanel()
                        }
                        ChatRoomFragment.ChatRoomUIControl.OpenUserInfoPanel -> {
                            fragment.showShortToast("OpenUserInfoPanel not implemented")
                        }
                        else -> {
                        }
                    }
                }
            }
    }
}
