package com.dalvabex.pt1.features.chatroom

/**
 * Waits for timerJob to complete, and returns at once when timerJob is null.
 */
suspend fun stopWarningTimer(timer: ChatRoomStateModel.WarningTimer) {
    timer.timerJob?.also {
        it.join()
    }
}
