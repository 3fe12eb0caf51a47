/*
 * Exposes chat room categories for the rooms screen by mirroring the categories holder's LiveData,
 * and prepends the Mine category for a logged-in user.
 */
package com.dalvabex.pt1.features.rooms

import androidx.lifecycle.MediatorLiveData
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.ChatRoomCategory
import com.dalvabex.pt1.features.login.Login

class RoomsViewModel constructor(private val login: Login) : BaseViewModel() {

    val categories = MediatorLiveData<List<ChatRoomCategory>>()

    init {
        categories.addSource(
            MetaData.apiPolicy.getChatroomCategoriesHolder().liveData,
            ::handleChatRoomCategories
        )
    }

    private fun handleChatRoomCategories(list: List<ChatRoomCategory>) {
        val categories = mutableListOf<ChatRoomCategory>()
        // Login state is read only when the source emits, so Mine appears or disappears with the
        // next emission.
        if (login.isLoggedIn) {
            categories += ChatRoomCategory.Mine
        }
        categories.addAll(list)
        // postValue can be called from any thread. Values posted before delivery collapse to the
        // last one.
        this.categories.postValue(categories)
    }
}
