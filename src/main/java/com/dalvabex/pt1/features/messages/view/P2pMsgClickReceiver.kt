package com.dalvabex.pt1.features.messages.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalvabex.pt1.features.messages.P2pSessionCustomization
import com.dalvabex.pt1.features.messages.p2p.DDP2pMessageActivity
import com.dalvabex.pt1.support.dc.DataCollection

/**
 * The tap target of a chat-message notification (showRespondedNotification): opens the one-to-one
 * chat with the sender named by the contactId extra.
 */
class P2pMsgClickReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val contactId = intent.getStringExtra("contactId") ?: return
        DDP2pMessageActivity.start(context, contactId, P2pSessionCustomization(), null, from = DataCollection.Page.Notification)
    }
}
