/*
 * Lists the chat-room connection states, each with a Chinese description text meant for display.
 */
package com.dalvabex.pt1.features.chatroom.message

enum class ChatRoomOnlineStatus(val description: String) {

    LogedIn("连接已恢复"),

    Unlogin("网络连接中断，重连中……"),

    Kickout("被踢出聊天室"),

    KickoutByOtherClient("有其它客户端同时登录导致下线"),

    IMDisconnect("聊天室断线"),

    EnterChatRoomFailed("进入聊天室失败")
}
