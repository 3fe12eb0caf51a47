/*
 * Carries a pending chat room id from push handling to a lifecycle-bound consumer. LiveData
 * replays its latest value to newly active observers, so an id posted earlier is still delivered.
 */
package com.dalvabex.pt1.support.push

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class NotifyObserver {
    private val chatRoomNotify = MutableLiveData<String?>()

    fun notifyToChatRoom(chatRoomId: String) {
        chatRoomNotify.postValue(chatRoomId)
    }

    fun observerChatRoomNotify(lifecycleOwner: LifecycleOwner, process: ((chatRoomId: String) -> Unit)) {
        chatRoomNotify.observe(lifecycleOwner, object : Observer<String?> {
            override fun onChanged(chatRoomId: String?) {
                chatRoomId?.let {
                    process(it)
                    // Resetting to null stops the same id from being processed again.
                    chatRoomNotify.postValue(null)
                }
            }
        })
    }
}
