package com.dalvabex.pt1.features.chatroom.music

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.Music

/**
 * The songs found for the last search of the room's music search; null before any search.
 */
class ChatRoomMusicSearchViewModel(private val api: UmbrellaAPI) : BaseViewModel() {

    private val results = MutableLiveData<List<Music>?>()

    fun searchResults(): LiveData<List<Music>?> = results

    fun searchMusic(query: String) {
        fetchAndShow({ api.searchMusic(query) }) { results.value = it }
    }

    override fun reset() {
        results.value = null
    }
}
