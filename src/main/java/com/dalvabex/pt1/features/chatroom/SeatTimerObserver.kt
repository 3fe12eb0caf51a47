/*
 * Forwards the host seat's timer from each seat-timer map update into a MediatorLiveData.
 */
package com.dalvabex.pt1.features.chatroom

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.dalvabex.pt1.domain.SeatIdx
import com.dalvabex.pt1.domain.SeatTimer
import com.dalvabex.pt1.domain.Time

class SeatTimerObserver(private val liveData: MediatorLiveData<Time>) : Observer<Map<SeatIdx, SeatTimer>> {
    override fun onChanged(t: Map<SeatIdx, SeatTimer>) {
        // A map without the host seat leaves the current value untouched.
        if(t.containsKey(SeatIdx.host())) {
            liveData.value = t[SeatIdx.host()]?.timer
        }
    }
}
