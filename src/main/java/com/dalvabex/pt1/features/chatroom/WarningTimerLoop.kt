package com.dalvabex.pt1.features.chatroom

import com.dalvabex.pt1.features.chatroom.message.WarningNotification
import kotlinx.coroutines.delay

// Posts the patrol warning every ten minutes until the timer is stopped
internal suspend fun ChatRoomStateModel.runWarningLoop(timer: ChatRoomStateModel.WarningTimer) {
    while(!timer.isStopped) {
        // Skips posting while a warning is still pending, so they never pile up.
        if(!messageController.isWarningPending()) {
            messageController.addMessage(WarningNotification("24小时在线巡查，任何传播违法、违规、低俗、暴力等不良信息行为将会被封停账号。"))
        }
        // 10 × 60 × 1000 = 600000 ms.
        delay(10*60*1000L)
    }
}
