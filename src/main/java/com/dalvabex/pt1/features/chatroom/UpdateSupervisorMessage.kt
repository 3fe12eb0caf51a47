/*
 * Shows a supervisor message in the sticky message view and schedules the view to hide after a
 * delay. Each new message restarts that delay.
 */
package com.dalvabex.pt1.features.chatroom

import android.widget.LinearLayout
import android.widget.TextView
import com.dalvabex.pt1.R
import com.dalvabex.pt1.base.extension.setVisible
import com.dalvabex.pt1.features.chatroom.message.ChatMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun ChatRoomFragment.updateSupervisorMessage(scope: CoroutineScope, chatMessage: ChatMessage) {
    // view!! throws if the fragment has no view, so this must only run while the view exists.
    val container = view!!.findViewById<LinearLayout>(R.id.stickyMessageView)
    val messageTextView = container.findViewById<TextView>(com.yalantis.ucrop.R.id.message)
    messageTextView.text = userTagDisplayHelper.buildMessageSpan(chatMessage)
    container.setVisible()
    // Cancel the previous hide timer before starting a new one
    supervisorTimerJob?.cancel()
    supervisorTimerJob = scope.launch { hideStickyMessageAfterDelay() }
    chatRoomStateModel.messageController.getSuperVisorLiveData().value = null
}
