/*
 * Handles a failed chat-room user-info update as a (Failure) -> Unit function. It logs an error
 * with the room id, notify flag and the user's nickname, level, noble value and avatar, then
 * reports the failure message to TalkingData.
 */
package com.dalvabex.pt1.support.nim

import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog

private class UpdateUserInfoFailureHandler(
    private val roomId: String,
    private val needNotify: Boolean,
    private val userInfo: ChatRoomUserInfo
) : (Failure) -> Unit {

    override fun invoke(failure: Failure) {
        AppLog.logError("Log.TAG_NIMChatRoomMessageAPI", "NIM: updateUserInfo Failed, $failure: roomId=$roomId, needNotify=$needNotify, nick=${userInfo.nickName}, lv=${userInfo.lv}, vip=${userInfo.noble}, avatar=${userInfo.avatar}")
        TalkingDataHelper.reportIssue("更新用户聊天室信息失败", "更新用户聊天室信息失败：${failure.message}", failure = failure)
    }
}
