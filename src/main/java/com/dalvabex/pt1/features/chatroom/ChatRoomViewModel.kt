/*
 * Tracks which chat room user is selected and keeps the donate panel state in step with it.
 * Selecting a user opens the panel for that user, and clearing closes it; both live values are set
 * together each time.
 */
package com.dalvabex.pt1.features.chatroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.shop.UmbrellaAPI
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.ChatRoomUserInfo
import com.dalvabex.pt1.features.chatroom.message.DonatePanelControl

class ChatRoomViewModel(
    umbrellaAPI: UmbrellaAPI
) : BaseViewModel() {
    val funds: MutableLiveData<DonatePanelControl> = MutableLiveData()
    private val selectedUser = MutableLiveData<ChatRoomUserInfo?>()
    val selectedUserData: LiveData<ChatRoomUserInfo?> = selectedUser

    init {
        // Gives funds a closed-panel value before any selection, so observers receive a state at
        // once.
        funds.value = DonatePanelControl(false)
    }

    fun clearSelection() {
        funds.value = DonatePanelControl(false)
        selectedUser.value = null
    }

    fun selectUser(user: ChatRoomUserInfo) {
        funds.value = DonatePanelControl(true, user)
        selectedUser.value = user
    }
}
