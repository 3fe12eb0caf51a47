/*
 * Supplies the NIM chat-room observer service as a no-argument function, fetching it from
 * NIMClient on every call.
 */
package com.dalvabex.pt1.support.nim

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver

private object ChatRoomServiceObserverProvider : () -> ChatRoomServiceObserver {
    override fun invoke(): ChatRoomServiceObserver {
        return NIMClient.getService(ChatRoomServiceObserver::class.java)
    }
}
