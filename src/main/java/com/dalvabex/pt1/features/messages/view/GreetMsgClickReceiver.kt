/*
 * Handles a tap on the greeting notification by opening StrangerConversationFragment inside
 * FragmentContainerActivity.
 */
package com.dalvabex.pt1.features.messages.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalvabex.pt1.base.platform.FragmentContainerActivity
import com.dalvabex.pt1.features.messages.stranger.StrangerConversationFragment

class GreetMsgClickReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val greetIntent = FragmentContainerActivity.createIntent(context, StrangerConversationFragment::class.java, true, "打招呼")
        // A receiver's context is not an activity, so starting an activity from it requires
        // FLAG_ACTIVITY_NEW_TASK.
        greetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(greetIntent)
    }
}
