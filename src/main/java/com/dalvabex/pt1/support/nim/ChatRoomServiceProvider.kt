/*
 * Supplies the NIM ChatRoomService as a no-argument function, looking it up from NIMClient on
 * every invoke.
 */
package com.dalvabex.pt1.support.nim

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.chatroom.ChatRoomService

private object ChatRoomServiceProvider : () -> ChatRoomService {
    override fun invoke(): ChatRoomService {
        return NIMClient.getService(ChatRoomService::class.java)
    }
}
