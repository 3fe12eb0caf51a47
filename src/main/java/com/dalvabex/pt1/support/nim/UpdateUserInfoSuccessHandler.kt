/*
 * Handles a successful chat-room user-info update as a (Unit) -> Unit function. It logs the room
 * id, notify flag and user profile fields, then sends a fixed success event to TalkingData's debug
 * monitor.
 */
package com.dalvabex.pt1.support.nim

import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog

private class UpdateUserInfoSuccessHandler(
    private val roomId: String,
    private val needNotify: Boolean,
    private val userInfo: ChatRoomUserInfo
) : (Unit) -> Unit {

    override fun invoke(it: Unit) {
        AppLog.logInfo("Log.TAG_NIMChatRoomMessageAPI", "NIM: updateUserInfo success: roomId=$roomId, needNotify=$needNotify, nick=${userInfo.nickName}, lv=${userInfo.lv}, vip=${userInfo.noble}, avatar=${userInfo.avatar}")
        TalkingDataHelper.reportDebugMonitor("更新用户聊天室信息成功")
    }
}
