/*
 * Handles taps on push notifications whose custom action is "chatRoom" by taking roomId from the
 * message extras and routing the user toward that room. The route depends on the login state and
 * on the application's current activity. Where the room is not opened directly, the id is posted
 * through NotifyObserver so that an observer can pick it up later.
 */
package com.dalvabex.pt1.support.push

import android.content.Context
import com.dalvabex.pt1.FlowerLanguageApplication
import com.dalvabex.pt1.base.navigation.Navigator
import com.dalvabex.pt1.features.login.Login
import com.dalvabex.pt1.features.main.MainActivity
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage

class CustomerUmNotificationClickHandler(
    private val notifyObserver: NotifyObserver,
    private val navigator: Navigator,
    private val login: Login
) : UmengNotificationClickHandler() {

    override fun dealWithCustomAction(context: Context?, msg: UMessage) {
        context?.let {
            // A null or empty custom action ends handling with no navigation.
            val custom = msg.custom?.takeIf { custom -> custom.isNotEmpty() } ?: return
            dispatchChangeEvent(custom, context, msg)
        }
    }

    /**
     * Events other than "chatRoom" are ignored.
     */
    private fun dispatchChangeEvent(event: String, context: Context, msg: UMessage) {
        when (event) {
            "chatRoom" -> joinRoom(msg, context)
        }
    }

    private fun joinRoom(msg: UMessage, context: Context) {
        // A message without a roomId extra does nothing.
        msg.extra["roomId"]?.let { roomId ->
            val activity = (context.applicationContext as FlowerLanguageApplication).currentActivity
            if(login.isLoggedIn()) {
                // MainActivity is already showing, so the id is posted and main is reopened rather
                // than starting a new room screen.
                if (activity != null && activity is MainActivity) {
                    notifyObserver.notifyToChatRoom(roomId)
                    navigator.openMainActivity(activity)
                } else if (activity != null && activity !is MainActivity) {
                    navigator.joinChatRoom(activity, roomId)
                } else {
                    notifyObserver.notifyToChatRoom(roomId)
                    navigator.openHome(context)
                }
            } else {
                // The id is posted before login so it is still held when an observer attaches
                // after signing in.
                notifyObserver.notifyToChatRoom(roomId)
                navigator.openLogin(context)
            }
        }
    }
}
