/*
 * Handles the broadcasts sent by the chat-room notification's buttons. ACTION_RETURN reopens the
 * room whose ID is carried in the intent extra, and ACTION_CLOSE leaves the room. Field injection
 * runs at the top of every onReceive, before any input is checked, so both fields are set
 * whichever branch follows.
 */
package com.dalvabex.pt1.features.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalvabex.pt1.FlowerLanguageApplication
import com.dalvabex.pt1.base.extension.empty
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.util.AppLog
import com.dalvabex.pt1.util.KeyboardUtils
import javax.inject.Inject

class ChatRoomNotificationClickReceiver : BroadcastReceiver() {

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var applicationContext: Context


    override fun onReceive(context: Context?, intent: Intent?) {
        AppLog.logInfo("Log.TAG_NOTIFICATION", "ChatRoomNotificationClickReceiver action = ${intent?.action}")

        (FlowerLanguageApplication.appContext as FlowerLanguageApplication).appComponent.inject(this)

        // A null context, intent or action ends the call with nothing done, though logging and
        // injection have already run.
        context ?: return
        intent ?: return
        val chatRoomId = intent.getStringExtra(INTENT_KEY_CHATROOM_ID)
        when (intent.action ?: return) {
            ACTION_RETURN -> {
                // A null or blank room ID makes the return action do nothing.
                chatRoomId?.takeIf { it.isNotBlank() }?.let {
                    // In the foreground the room opens on the current activity and returns. If the
                    // app is not in front, or there is no current activity, control falls through
                    // to the call that uses the receiver's context.
                    if (KeyboardUtils.isAppForeground()) {
                        (applicationContext as FlowerLanguageApplication).currentActivity?.let {
                            navigator.joinChatRoom(it, chatRoomId)
                            return
                        }
                    }
                    navigator.joinChatRoom(context, chatRoomId, String.empty(), true)
                }
            }
            ACTION_CLOSE -> {
                Navigator.leaveChatRoom(context)
            }
        }
    }

    companion object {
        const val INTENT_KEY_CHATROOM_ID = "ChatRoomNotificationClickReceiver.INTENT_KEY_CHATROOM_ID"

        /**
         * NotificationHelper sets these prefixed strings as the intent actions, which also keeps
         * the two PendingIntents distinct.
         */
        private const val ACTION_URI = "ChatRoomNotificationClickReceiver."
        const val ACTION_RETURN = ACTION_URI + "ACTION_RETURN"
        const val ACTION_CLOSE = ACTION_URI + "ACTION_CLOSE"
    }
}
