/*
 * Reopens the call screen from a notification tap, forwarding the broadcast's target id and Mode.
 */
package com.dalvabex.pt1.features.messages.p2p.action.lm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dalvabex.pt1.util.AppLog

class NotificationClickReceiver:BroadcastReceiver(){

    override fun onReceive(context: Context, intent: Intent) {
        val targetId = intent.getStringExtra("targetId")
        // A missing "model" extra makes this cast throw; a missing targetId fails at the !! below.
        val mode = intent.getSerializableExtra("model") as Mode
        AppLog.logInfo(VoiceCallServiceTag,"targetId====$targetId")
        VoiceCallActivity.start(context,targetId!!,mode)
    }
}
