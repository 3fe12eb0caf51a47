/*
 * Pages through chat rooms using a data source factory built from the API and the current account.
 * When a room is opened, it first enables the room and then publishes it in selectedRoom.
 */
package com.dalvabex.pt1.features.rooms

import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.chatroom.HiveAPI
import com.dalvabex.pt1.base.platform.BaseDataSourceViewModel
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.Account
import com.dalvabex.pt1.domain.ChatRoom
import com.dalvabex.pt1.features.login.Login

class ChatRoomsListViewModel(private val hiveAPI: HiveAPI, private val login: Login) :
    BaseDataSourceViewModel<ChatRoom, ChatRoomsListDataSourceFactory>() {

    /**
     * If no one is signed in, the factory gets Account.empty() rather than null.
     */
    override fun createFactory(): ChatRoomsListDataSourceFactory = ChatRoomsListDataSourceFactory(
        hiveAPI, login.currentAccount ?: Account.empty(), ViewModelFailureHandler()
    )

    // 点击进入自己的直播间, 需要先启动直播间
    val selectedRoom = MutableLiveData<ChatRoom>()

    fun openChatRoom(room: ChatRoom) {
        val account = login.currentAccount
        // Nothing happens unless a user is signed in, owns the room and the room is still
        // disabled. In every other case selectedRoom keeps its old value.
        if (account != null && login.isCurrentUser(room.creator.id) && !room.enabled) {
            fetchAndShow({ hiveAPI.enableChatRoom(room.id, account) }, {
                room.enabled = true
                selectedRoom.value = room
            })
        }
    }
}
