/*
 * Holds the state of the room-creating screen: the suggested titles as LiveData and the theme the
 * user has picked. `renewTitleTips` loads new suggestions into `titleTips` through `fetchAndShow`.
 * `createRoom` creates the room with the chosen theme, sets a flag on it, and then reads its
 * details to build a `ChatRoomEnterInfo`.
 */
package com.dalvabex.pt1.features.chatrooms

import androidx.lifecycle.MutableLiveData
import com.dalvabex.pt1.api.chatroom.HiveAPI
import com.dalvabex.pt1.api.chatroom.RoomCreateException
import com.dalvabex.pt1.api.sys.MetaData
import com.dalvabex.pt1.base.exception.Failure
import com.dalvabex.pt1.base.functional.Either
import com.dalvabex.pt1.base.functional.flatMap
import com.dalvabex.pt1.base.platform.BaseViewModel
import com.dalvabex.pt1.domain.ChatRoomTheme
import com.dalvabex.pt1.features.chatroom.ChatRoomEnterInfo
import com.dalvabex.pt1.features.login.Login

class ChatRoomCreatingViewModel(
        private val hiveAPI : HiveAPI,
        private val metaData: MetaData,
        private val login: Login
) : BaseViewModel() {

    val titleTips = MutableLiveData<List<String>>()
    var selectedTheme : ChatRoomTheme

    init {
        titleTips.value = emptyList()
        // Defaults to the first configured theme, or to `getDefaultTheme()` when `metaData` lists
        // none.
        selectedTheme = if (metaData.chatRoomThemes.isNotEmpty())
            metaData.chatRoomThemes[0]
        else ChatRoomTheme.getDefaultTheme()
    }

    fun renewTitleTips() {
        fetchAndShow(
                { hiveAPI.getRoomTitleTips() }
        ) { tips -> titleTips.value = tips }
    }

    fun createRoom(title: String): Either<Failure, ChatRoomEnterInfo> {
        val account = login.currentAccount
        return if (account != null) {
            // The chain stops at the first `Left`. The result of `setRoomFlag` is not inspected,
            // so only `createChatRoom` and `getRoomDetails` decide success.
            hiveAPI.createChatRoom(account, title, "", "", selectedTheme.id).flatMap { roomId ->
                hiveAPI.setRoomFlag(roomId, true, account)
                hiveAPI.getRoomDetails(roomId, account, "")
                        .flatMap { roomDetail ->
                            Either.Right(ChatRoomEnterInfo(roomId, roomDetail.externalRoomId, roomDetail.title, ""))
                        } }
        } else {
            // Without a logged-in account, no request is made and a `Left` is returned at once.
            Either.Left(RoomCreateException("请先登录再创建房间"))
        }
    }
}
