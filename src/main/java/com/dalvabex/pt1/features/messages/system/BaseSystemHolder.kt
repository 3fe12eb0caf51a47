package com.dalvabex.pt1.features.messages.system

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.R

/**
 * Row holder of the system conversation: inflates its layout and shows the time above the first
 * message of each time group.
 */
open class BaseSystemHolder(
    val systemConversationAdapter: SystemConversationAdapter,
    parent: ViewGroup,
    @LayoutRes layoutId: Int
) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {

    open fun bindView(systemGroupConversation: SystemGroupConversation) {
        val time = itemView.findViewById<TextView>(R.id.time)
        if (systemGroupConversation.isGroupStartPoint) {
            time.visibility = View.VISIBLE
            time.text = DateFormat.format("MM-dd HH:mm", systemGroupConversation.conversationMessage.time)
        } else {
            time.visibility = View.GONE
        }
    }
}
