/*
 * Handles the leave broadcast: when it arrives and the chat room state model is joined, the model
 * leaves its room. Dependencies are injected on every receive through the application's component.
 */
package com.dalvabex.pt1.features.chatroom

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalvabex.pt1.FlowerLanguageApplication
import com.dalvabex.pt1.util.AppLog
import javax.inject.Inject

class ChatRoomStateModelBroadcastReceiver : BroadcastReceiver() {
    companion object {
        const val ACTION_LEAVE = "ChatRoomStateModelBroadcastReceiver.ACTION_LEAVE"
    }

    @Inject
    lateinit var chatRoomStateModel: ChatRoomStateModel

    override fun onReceive(context: Context?, intent: Intent?) {
        AppLog.logInfo("Log.TAG_CHATROOM", "ChatRoomStateModelBroadcastReceiver action = ${intent?.action}")
        (FlowerLanguageApplication.appContext as FlowerLanguageApplication).appComponent.inject(this)
        if(context != null && intent != null) {
            when(intent.action) {
                ACTION_LEAVE -> {
                    if(chatRoomStateModel.isJoined) chatRoomStateModel.leaveRoom()
                }
            }
        }

    }
}
