package com.dalvabex.pt1.features.chatroom

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.dalvabex.pt1.domain.Seat

/**
 * Any seat change triggers a refresh of liveData; the seat value itself is ignored.
 */
class SeatRefreshObserver<T>(private val liveData: MediatorLiveData<T>) : Observer<Seat?> {
    override fun onChanged(t: Seat?) {
        // Re-publish the current value so observers refresh when a seat changes
        liveData.value = liveData.value
    }
}
