/*
 * Scroll listener that keeps the fragment's draggingMessage flag true while the user drags the
 * message list and for 1.5 seconds after it goes idle. draggingJob holds the pending reset.
 */
package com.dalvabex.pt1.features.chatroom

import androidx.recyclerview.widget.RecyclerView
import com.dalvabex.pt1.base.extension.launch
import kotlinx.coroutines.delay

class MessageListScrollListener(private val fragment: ChatRoomFragment) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                fragment.draggingJob?.cancel()
                // Keep the dragging flag for a while after scrolling stops
                fragment.draggingJob = fragment.launch {
                    delay(1500L)
                    fragment.draggingMessage = false
                }
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                // Cancelling here stops an earlier idle reset from clearing the flag during a new
                // drag.
                fragment.draggingJob?.cancel()
                fragment.draggingMessage = true
            }
        }
        super.onScrollStateChanged(recyclerView, newState)
    }
}
