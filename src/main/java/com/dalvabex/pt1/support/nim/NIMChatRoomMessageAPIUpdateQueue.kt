/*
 * Writes one key/value entry into the current chat room's queue through the NIM chat-room service
 * and reports the outcome: a failure is logged at debug level and sent to TalkingData as an issue,
 * a success is logged and sent as a debug monitor event.
 */
package com.dalvabex.pt1.support.nim

import com.dalvabex.pt1.support.talkingdata.TalkingDataHelper
import com.dalvabex.pt1.util.AppLog

suspend fun NIMChatRoomMessageAPI.updateQueueAndReport(key: String, value: String) {

    val future = this.chatRoomService.updateQueue(this.chatRoomId, key, value)
    // The failure branch comes first and the success branch second; both only log and report, and
    // the function returns Unit, so the caller gets no result.
    call(future, "更新聊天室队列").foldBothSuspend({
        AppLog.logDebug("Log.TAG_NIMChatRoomMessageAPI", "update queue failed, roomId=$chatRoomId, key=$key, value=$value, failure=${it.message}")
        TalkingDataHelper.reportIssue(
                "NIMChatRoomMessageAPI.updateQueue",
                "roomId=$chatRoomId, key=$key",
                failure = it
        )
    }) {
        AppLog.logInfo("Log.TAG_NIMChatRoomMessageAPI", "update queue success, roomId=$chatRoomId, key=$key, value=$value")
        TalkingDataHelper.reportDebugMonitor(
                "NIMChatRoomMessageAPI.updateQueue",
                msg = "聊天室队列更新成功，key=$key"
        )
    }

}
