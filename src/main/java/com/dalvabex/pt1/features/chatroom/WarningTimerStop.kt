package com.dalvabex.pt1.features.chatroom

/**
 * Cancels timerJob and waits for it to complete, and returns at once when timerJob is null.
 */
suspend fun stopWarningTimer(timer: ChatRoomStateModel.WarningTimer) {
    timer.timerJob?.also {
        it.cancel()
        it.join()
    }
}
